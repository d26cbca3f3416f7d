/*
 * Lists plain text names in an adapter-backed list where one row at a time is highlighted. The
 * selected position lives in mClickPos; a row click reports the position to the optional
 * OnItemClickListener, stores it, and calls notifyDataSetChanged so getView repaints every visible
 * row against the new selection.
 */
package com.quabelor.aijiaw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelor.aijiaw.R;

import java.util.ArrayList;
import java.util.List;

public class FurnitureDrawerAdapter extends BaseAdapter {


    private Context mContext;
    private List<String> mNameList = new ArrayList<>();
    /**
     * Starts at 0, so the first row shows as selected before any click; a value outside the list
     * highlights no row.
     */
    private int mClickPos;

    private OnItemClickListener mListener;

    public FurnitureDrawerAdapter(Context context, List<String> list) {

        mContext = context;
        mNameList = list;
    }

    @Override
    public int getCount() {

        return mNameList.size();
    }

    @Override
    public String getItem(int position) {

        return mNameList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled row keeps its ViewHolder in the view tag, so inflation happens once per row
        // view.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leftmenu, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position == mClickPos) {
            holder.getRootLayout().setBackgroundColor(mContext.getResources().getColor(R.color.selectbg));
        } else {
            holder.getRootLayout().setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
        }

        String name = mNameList.get(position);

        // A new listener is set on every getView call, so a recycled row reports its current
        // position, not the one it was first built for.
        holder.getRootLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (mListener != null) {
                    mListener.onClick(view, position);
                }
                mClickPos = position;
                notifyDataSetChanged();
            }
        });

        holder.getTextView().setText(name);
        return convertView;
    }

    private static class ViewHolder {

        private View view;
        private TextView mTextView;
        private LinearLayout mRootLayout;

        public ViewHolder(View view) {

            this.view = view;
        }

        /**
         * Both getters look their view up on first use and keep it in the holder field for later
         * calls.
         */
        public TextView getTextView() {

            if (mTextView == null) {
                mTextView = (TextView) view.findViewById(R.id.menu_left_title);
            }
            return mTextView;
        }

        public LinearLayout getRootLayout() {

            if (mRootLayout == null) {
                mRootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
            }
            return mRootLayout;
        }
    }

    public interface OnItemClickListener {

        void onClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        mListener = listener;
    }
}
