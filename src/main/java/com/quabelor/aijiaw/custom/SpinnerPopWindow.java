/*
 * Shows a white, focusable popup holding a ListView with one centred row per model, each showing
 * that model's getString() text. Tapping row n passes the view that opened the popup, n and the
 * model at n to the listener, then closes the popup. Rows use wrap_content height until
 * setItemHeight gives a pixel height.
 */
package com.quabelor.aijiaw.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉选择弹窗: 列出各项的 getString(), 点击一项后以触发弹窗的控件回调并关闭
 */
public class SpinnerPopWindow extends PopupWindow {

    private Context mContext;
    private View mEventView;
    private List<SpinnerModel> mModels;
    private SpinnerItemClickListener mListener;
    /**
     * Used directly as each row's layout height, so it holds either WRAP_CONTENT or a pixel
     * height.
     */
    private int mItemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private BaseAdapter mAdapter;

    public SpinnerPopWindow(Context context, View eventView, List<SpinnerModel> models, SpinnerItemClickListener listener) {
        super(context);
        mContext = context;
        mEventView = eventView;
        mModels = models;
        mListener = listener;

        ListView listView = new ListView(context);
        mAdapter = new SpinnerAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // The position indexes mModels directly because the adapter reads the same
                    // list. The list must not change while the popup is showing unless the adapter
                    // is notified.
                    mListener.onSpinnerItemClick(mEventView, position, mModels.get(position));
                }
                dismiss();
            }
        });

        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Together with the focusable flag and the background drawable, this lets a touch outside
        // the popup close it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * 每一项的高度(px)
     */
    public void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
        // Rebinds the shown rows so they pick up the new height at once.
        mAdapter.notifyDataSetChanged();
    }

    private class SpinnerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mModels.size();
        }

        @Override
        public Object getItem(int position) {
            return mModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row's id is simply its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views come only from this adapter, which has a single view type, so the
            // cast to TextView holds.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(mContext);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.DKGRAY);
            }
            // Set on every bind, not only on creation, so recycled rows also take the current
            // height.
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
            textView.setText(mModels.get(position).getString());
            return textView;
        }
    }

    /**
     * 可在弹窗中列出的项
     */
    public interface SpinnerModel {
        String getString();
    }

    /**
     * 选中一项; eventView 为触发弹窗的控件
     */
    public interface SpinnerItemClickListener {
        void onSpinnerItemClick(View eventView, int position, Object obj);
    }
}
