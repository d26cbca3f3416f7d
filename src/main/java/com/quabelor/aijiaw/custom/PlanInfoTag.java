package com.quabelor.aijiaw.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tag bar above the plan detail pages: one tag per page of the detail ViewPager (0 pictures,
 * 1 item list, 2 web page). A tap reports the tag's position; the screen then turns the pager and
 * calls changBackGround to mark the tag of the page shown.
 */
public class PlanInfoTag extends LinearLayout {

    private static final String[] TAGS = {"图片详情", "商品清单", "方案介绍"};

    private final TextView[] mTags = new TextView[TAGS.length];
    private OnTagClickListener mOnTagClickListener;

    public interface OnTagClickListener {
        void onTagClick(int pos);
    }

    public PlanInfoTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < TAGS.length; i++) {
            final int pos = i;
            mTags[i] = new TextView(context);
            mTags[i].setText(TAGS[i]);
            mTags[i].setGravity(Gravity.CENTER);
            mTags[i].setTextSize(14);
            mTags[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) mOnTagClickListener.onTagClick(pos);
                }
            });
            addView(mTags[i], new LayoutParams(0, (int) (44 * dp), 1));
        }
        changBackGround(0);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    /** Marks the tag at pos as the selected one: white on orange, the others dark on white. */
    public void changBackGround(int pos) {
        for (int i = 0; i < mTags.length; i++) {
            mTags[i].setBackgroundColor(i == pos ? 0xFFF08519 : 0xFFFFFFFF);
            mTags[i].setTextColor(i == pos ? 0xFFFFFFFF : 0xFF333333);
        }
    }
}
