/*
 * Builds its whole layout in code: a white, rounded column with a centred title, a one-pixel
 * divider and a row of two equal-width buttons. Callers fill in the title, the confirm button and,
 * if wanted, the cancel button before showing the dialog. Each button runs its callback when one
 * is given, then closes the dialog.
 */
package com.quabelor.aijiaw.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框: a title above a row of a cancel and a confirm button. The cancel button shows only
 * once setCancelBtn is called. Either button closes the dialog after its callback ran.
 */
public class ConfirmDialog extends Dialog {

    private TextView mTitle;
    private TextView mCancelBtn;
    private TextView mConfirmBtn;

    public interface OnConfirmClick {
        void onConfirm();
    }

    public interface OnCancelClick {
        void onCancel();
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Must come before setContentView, because window features cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Density converts dp to pixels. For example, at density 2 the 280 dp minimum width
        // becomes 560 px and the 8 dp corner radius becomes 16 px.
        float dp = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth((int) (280 * dp));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * dp);
        root.setBackground(background);

        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(16);
        mTitle.setTextColor(0xFF333333);
        mTitle.setPadding((int) (24 * dp), (int) (28 * dp), (int) (24 * dp), (int) (28 * dp));
        root.addView(mTitle);

        View divider = new View(context);
        divider.setBackgroundColor(0xFFDDDDDD);
        // The height of 1 is a raw pixel and is not scaled by density.
        root.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        mCancelBtn = newButton(context, 0xFF666666);
        mCancelBtn.setVisibility(View.GONE);
        mConfirmBtn = newButton(context, 0xFFF08519);
        // Zero width with weight 1 splits the row evenly. While the cancel button is GONE, the
        // confirm button takes the whole row.
        buttons.addView(mCancelBtn, new LinearLayout.LayoutParams(0, (int) (48 * dp), 1));
        buttons.addView(mConfirmBtn, new LinearLayout.LayoutParams(0, (int) (48 * dp), 1));
        root.addView(buttons);

        setContentView(root);
    }

    private static TextView newButton(Context context, int textColor) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(15);
        button.setTextColor(textColor);
        return button;
    }

    /**
     * Routes the title into the custom title view, since the window's own title bar was removed in
     * the constructor.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    /**
     * Until this is called, the confirm button has no text and no listener, so a tap does nothing.
     * Each call replaces the previous listener.
     */
    public void setConfirmBtn(String text, final OnConfirmClick listener) {
        mConfirmBtn.setText(text);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onConfirm();
                // Dismissing after the callback means the callback runs while the dialog is still
                // showing.
                dismiss();
            }
        });
    }

    public void setCancelBtn(String text, final OnCancelClick listener) {
        mCancelBtn.setText(text);
        mCancelBtn.setVisibility(View.VISIBLE);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCancel();
                dismiss();
            }
        });
    }
}
