package com.yalantis.ucrop.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal ruler that draws a tick every INTERVAL pixels, shifts the ticks as the user drags,
 * and eases back to the last in-range offset when released past LIMIT_VALUE ticks.
 */
public class MyScaleView extends View {
    private Paint mPaint;
    private int mStartY, mWidth;
    /**
     * lastMoveX is the total drag offset in pixels, lastX is the previous touch x, and mLimitMoveX
     * is the latest offset that stayed within the limit, which is the target of a roll-back.
     */
    private int lastMoveX, lastX, mLimitMoveX;
    private static final int INTERVAL = 20;
    private static final int LIMIT_VALUE = 180;

    private static final int ROLL_BACK_DELAY = 10;
    private static final int MSG_RIGHT_ROLL_BACK = 0x01;
    private static final int MSG_LEFT_ROLL_BACK = 0x02;
    private int defaultValue;
    private int mRollBackDiffer;

    public MyScaleView(Context context) {
        super(context);
        init(context);
    }

    public MyScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        // Runs after setMeasuredDimension because initSize reads the measured width and height.
        initSize();
    }

    private int measureHeight(int heightMeasureSpec) {
        int resultHeight;
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Caps the height at 150 px when the parent only gives an upper bound.
        defaultValue = 150;
        switch (specModeHeight) {
            case MeasureSpec.EXACTLY:
                resultHeight = specSizeHeight;
                break;
            case MeasureSpec.AT_MOST:
                resultHeight = Math.min(specSizeHeight, defaultValue);
                break;
            default:
                resultHeight = specSizeHeight;
                break;
        }
        return resultHeight;
    }

    private int measureWidth(int widthMeasureSpec) {
        int resultWidth;
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With Integer.MAX_VALUE as the default, an AT_MOST width always resolves to the full spec
        // size.
        defaultValue = Integer.MAX_VALUE;
        switch (specModeWidth) {
            case MeasureSpec.EXACTLY:
                resultWidth = specSizeWidth;
                break;
            case MeasureSpec.AT_MOST:
                resultWidth = Math.min(specSizeWidth, defaultValue);
                break;
            default:
                resultWidth = specSizeWidth;
                break;
        }
        return resultWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division truncates toward zero, so dragging left by 45 px (lastMoveX = -45)
        // reports 2, and dragging right gives negative values.
        int currentValue = -lastMoveX / INTERVAL;
        if (moveScaleInterface != null) {
            moveScaleInterface.getValue(currentValue);
        }
        for (int i = 0; i < mWidth; i++) {
            // A tick falls where the scrolled position is a multiple of 20; with lastMoveX = 7,
            // ticks land at x = 7, 27, 47 and so on.
            if ((-lastMoveX + i) % INTERVAL == 0) {
                // Scrolled positions above 400000 are left without a tick.
                if ((-lastMoveX + i) > 400000){
                    continue;
                }
                // Each tick is 60 px tall, centred vertically on the view.
                canvas.drawLine(i, mStartY + 30, i, mStartY - 30, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels any roll-back still in progress, so the finger takes over at
                // once.
                mHandler.removeCallbacksAndMessages(null);
                lastX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getX();
                // Adds only the movement since the previous event, so the offset carries over
                // between gestures.
                lastMoveX = lastMoveX + moveX - lastX;
                // The offset counts as in range for -3619 to 3619 px, since 3620 / 20 = 181
                // exceeds 180.
                if (Math.abs(lastMoveX / INTERVAL) <= LIMIT_VALUE) {
                    mLimitMoveX = lastMoveX;
                }
                lastX = moveX;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Releasing within the limit leaves the scale where it is; only an over-drag
                // starts the roll-back.
                if (Math.abs(lastMoveX / INTERVAL) > LIMIT_VALUE) {
                    rollBack();
                }
                break;
        }
        return true;
    }

    private void initSize() {
        mStartY = getMeasuredHeight() / 2;
        mWidth = getMeasuredWidth();
    }

    private void rollBack() {
        if (lastMoveX > 0) {
            if (lastMoveX > mLimitMoveX) {
                // Stores the overshoot so the handler can size its steps; a drag that never
                // reached the limit's side keeps the old mLimitMoveX.
                mRollBackDiffer = lastMoveX - mLimitMoveX;
                mHandler.sendEmptyMessage(MSG_RIGHT_ROLL_BACK);
            }
        } else {
            if (lastMoveX < mLimitMoveX) {
                // For a left over-drag both offsets are negative, so the magnitudes are subtracted
                // to get a positive distance.
                mRollBackDiffer = Math.abs(lastMoveX) - Math.abs(mLimitMoveX);
                mHandler.sendEmptyMessage(MSG_LEFT_ROLL_BACK);
            }
        }
    }

    // Steps the scale back towards the last offset within the limit.
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_RIGHT_ROLL_BACK) {
                // Steps a tenth of the overshoot, at least 1 px, every 10 ms; an overshoot of 50
                // px moves 5 px per step and takes 10 steps, then snaps exactly onto mLimitMoveX.
                lastMoveX -= Math.max(1, mRollBackDiffer / 10);
                if (lastMoveX > mLimitMoveX) {
                    sendEmptyMessageDelayed(MSG_RIGHT_ROLL_BACK, ROLL_BACK_DELAY);
                } else {
                    lastMoveX = mLimitMoveX;
                }
                invalidate();
            } else {
                // Mirror of the right case, moving the offset upward toward the negative limit.
                lastMoveX += Math.max(1, mRollBackDiffer / 10);
                if (lastMoveX < mLimitMoveX) {
                    sendEmptyMessageDelayed(MSG_LEFT_ROLL_BACK, ROLL_BACK_DELAY);
                } else {
                    lastMoveX = mLimitMoveX;
                }
                invalidate();
            }
        }
    };

    public void reset() {
        // The next draw then reports a value of 0 to the listener.
        lastMoveX = 0;
        invalidate();
    }

    public interface MoveScaleInterface {
        /**
         * Called from every onDraw with the current tick count, so it fires on each frame during
         * drags and roll-backs.
         */
        void getValue(int v);
    }

    public void setMoveScaleInterface(MoveScaleInterface moveScaleInterface) {
        this.moveScaleInterface = moveScaleInterface;
    }

    /**
     * Stays null until set, and onDraw skips the callback in that case.
     */
    private MoveScaleInterface moveScaleInterface;
}
