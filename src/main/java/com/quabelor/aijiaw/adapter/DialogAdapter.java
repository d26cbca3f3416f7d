/*
 * Supplies a list with one row per LocationModel, showing its name in the platform's simple
 * one-line layout. A null list yields no rows, and getItem returns the LocationModel itself.
 */
package com.quabelor.aijiaw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabelor.aijiaw.model.LocationModel;

import java.util.List;

/**
 * 地区选择对话框的Adapter, one area name a row
 */
public class DialogAdapter extends BaseAdapter {

    private Context mContext;
    private List<LocationModel> mAreaList;

    public DialogAdapter(Context context, List<LocationModel> areaList) {
        mContext = context;
        mAreaList = areaList;
    }

    @Override
    public int getCount() {
        return mAreaList == null ? 0 : mAreaList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAreaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is passed in; a recycled row is reused and just gets
        // the new name in text1.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mAreaList.get(position).getName());
        return convertView;
    }
}
