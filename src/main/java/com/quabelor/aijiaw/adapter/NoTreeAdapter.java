/*
 * Lists noTreeModel entries by name in rows whose background colour shows whether each one is
 * selected. getView reuses recycled rows through a ViewHolder kept in the row's tag. The holder
 * finds its child views only the first time each is asked for, then caches them.
 */
package com.quabelor.aijiaw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.model.noTreeModel;

import java.util.List;

public class NoTreeAdapter extends ArrayAdapter<noTreeModel> {
    private List<noTreeModel> data;
    private LayoutInflater layoutInflater;
    private Context mContext;

    public NoTreeAdapter(Context context, List<noTreeModel> objects) {
        // Resource id 0 is passed because getView is overridden and inflates its own row layout.
        super(context, 0, objects);
        this.data = objects;
        mContext=context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_bargain, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set a colour, so a recycled row never keeps the previous row's selection
        // colour.
        if (!(data.get(position).isSelect())){
            holder.getLayout().setBackgroundColor(mContext.getResources().getColor(R.color.unselectbg));
        }else{
            holder.getLayout().setBackgroundColor(mContext.getResources().getColor(R.color.selectbg));

        }
        holder.getTx().setText(data.get(position).getName());

        return convertView;
    }

    /**
     * Holds the row view and looks up the title and background child views lazily, so findViewById
     * runs at most once for each.
     */
    class ViewHolder {
        private View view;
        private TextView tx;
        private RelativeLayout layout;

        public ViewHolder(View view) {
            this.view = view;
        }

        public TextView getTx() {
            if (tx == null) {
                tx = (TextView) view.findViewById(R.id.title);
            }
            return tx;
        }
        public RelativeLayout getLayout() {
            if (layout == null) {
                layout = (RelativeLayout) view.findViewById(R.id.bg);
            }
            return layout;
        }
    }
}
