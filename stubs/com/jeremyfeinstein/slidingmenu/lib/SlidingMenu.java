// Stand-in for the SlidingMenu library's com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (served
// by no registry): a content layout above a menu layout that slides in from the left (mode 0) or
// the right (mode 1). showMenu opens it; a tap on the content beside an open menu closes it; a
// sideways drag opens or closes it, from anywhere (touch mode 1), from the edge (0) or never (2).
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Slides the content sideways by mOpen times the menu width, with the menu lying still beneath it,
 * and decides drags in onInterceptTouchEvent before following them in onTouchEvent.
 */
public class SlidingMenu extends FrameLayout {

    private View mMenu;
    private View mContent;
    private int mMode;
    private int mTouchModeAbove;
    private int mShadowWidth;
    private Drawable mShadow;
    private int mBehindOffset;
    private int mBehindWidth = -1;
    private float mFadeDegree;
    /** How far the menu is open, 0 closed to 1 open. */
    private float mOpen;
    private float mOpenAtDown;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;
    private final int mEdge;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mEdge = (int) (48 * getResources().getDisplayMetrics().density);
    }

    public void setMode(int mode) {
        mMode = mode;
        requestLayout();
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        mShadow = ContextCompat.getDrawable(getContext(), resId);
    }

    /** The width of the content left showing beside the open menu. */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        mBehindWidth = -1;
        requestLayout();
    }

    public void setBehindWidth(int width) {
        mBehindWidth = width;
        requestLayout();
    }

    /** How much the menu is faded while it is only partly open, 0 to 1. */
    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
    }

    public void setMenu(int layoutId) {
        if (mMenu != null) removeView(mMenu);
        mMenu = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(mMenu, 0);
        setOpen(mOpen);
    }

    public void setContent(int layoutId) {
        if (mContent != null) removeView(mContent);
        mContent = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(mContent);
        setOpen(mOpen);
    }

    public View getMenu() {
        return mMenu;
    }

    public View getContent() {
        return mContent;
    }

    public void showMenu() {
        // Opens at once, unlike the library, whose showMenu slides the menu in with an animation.
        setOpen(1);
    }

    private int side() {
        // Any mode but 1 counts as a left menu, so mode 2, which means both sides in the library,
        // opens only on the left here.
        return mMode == 1 ? -1 : 1;
    }

    private int menuWidth() {
        return mBehindWidth >= 0 ? mBehindWidth : getWidth() - mBehindOffset;
    }

    private void setOpen(float open) {
        mOpen = Math.max(0, Math.min(1, open));
        if (mContent != null) mContent.setTranslationX(side() * mOpen * menuWidth());
        if (mMenu != null) {
            mMenu.setVisibility(mOpen > 0 ? VISIBLE : INVISIBLE);
            // The menu is faded by lowering its alpha, whereas the library darkens it with a black
            // overlay.
            mMenu.setAlpha(1 - mFadeDegree * (1 - mOpen));
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMenu != null) {
            LayoutParams params = (LayoutParams) mMenu.getLayoutParams();
            params.width = mBehindWidth >= 0 ? mBehindWidth : MeasureSpec.getSize(widthMeasureSpec) - mBehindOffset;
            params.gravity = mMode == 1 ? Gravity.RIGHT : Gravity.LEFT;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setOpen(mOpen);
    }

    /** Whether a touch at x lies on the content beside the open menu. */
    private boolean onContentBeside(float x) {
        return mOpen == 1 && (mMode == 1 ? x < getWidth() - menuWidth() : x > menuWidth());
    }

    private boolean canStartDrag(float x) {
        return mTouchModeAbove == 1 || (mTouchModeAbove == 0 && (mMode == 1 ? x > getWidth() - mEdge : x < mEdge));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mOpenAtDown = mOpen;
                mDragging = false;
                return onContentBeside(mDownX);
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                boolean sideways = Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY);
                boolean opening = side() * dx > 0;
                mDragging = sideways && (opening ? mOpen == 0 && canStartDrag(mDownX) : mOpen == 1);
                return mDragging;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onContentBeside(ev.getX());
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) mDragging = true;
                if (mDragging && menuWidth() > 0) setOpen(mOpenAtDown + side() * (ev.getX() - mDownX) / menuWidth());
                return true;
            case MotionEvent.ACTION_UP:
                // A release snaps straight to open or closed, with no settling animation as in the
                // library.
                setOpen(mDragging ? Math.round(mOpen) : 0);
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setOpen(Math.round(mOpen));
                mDragging = false;
                return true;
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShadow == null || mContent == null || mOpen == 0) return;
        int edge = (int) (mMode == 1 ? mContent.getRight() + mContent.getTranslationX() : mContent.getLeft() + mContent.getTranslationX());
        if (mMode == 1) mShadow.setBounds(edge, 0, edge + mShadowWidth, getHeight());
        else mShadow.setBounds(edge - mShadowWidth, 0, edge, getHeight());
        mShadow.draw(canvas);
    }
}
