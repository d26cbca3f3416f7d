package com.quabelor.aijiaw.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A spinner-like text box: it shows the chosen text with a drop-down arrow at its right end. The
 * screen opens a SpinnerPopWindow on click and writes the picked item back with setSpinnerText.
 */
public class MySpinner extends TextView {

    private final Paint mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mArrow = new Path();
    private final float mArrowSize;

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArrowSize = 6 * getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
        setClickable(true);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + (int) (mArrowSize * 3), getPaddingBottom());
    }

    public void setSpinnerText(String text) {
        setText(text);
    }

    public String getSpinnerText() {
        return getText().toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Grey when disabled, so a locked address reads as not editable.
        mArrowPaint.setColor(isEnabled() ? 0xFF666666 : 0xFFCCCCCC);
        float right = getWidth() - mArrowSize, middle = getHeight() / 2f;
        mArrow.reset();
        mArrow.moveTo(right - 2 * mArrowSize, middle - mArrowSize / 2);
        mArrow.lineTo(right, middle - mArrowSize / 2);
        mArrow.lineTo(right - mArrowSize, middle + mArrowSize / 2);
        mArrow.close();
        canvas.drawPath(mArrow, mArrowPaint);
    }
}
