/*
 * Shows each CustomFurniture with its picture, name and price. One isBargain flag, chosen at
 * construction, styles every row either as a red special-offer price or as a plain dark gray one.
 * Views are inflated with the passed Context, while the detail screen is started from the passed
 * Activity. A tap opens CustomDetailActivity for that item's id.
 */
package com.quabelor.aijiaw.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.activity.CustomDetailActivity;
import com.quabelor.aijiaw.model.CustomFurniture;
import com.quabelor.fresco.tool.FrescoTool;

import java.util.List;

/**
 * 定制家具列表; a row opens the furniture's detail, bargain rows show their price as a special offer
 */
public class CustomDoorAdapter extends RecyclerView.Adapter<CustomDoorAdapter.ViewHolder> {

    private Context mContext;
    private List<CustomFurniture> mData;
    private boolean mIsBargain;
    private Activity mActivity;

    public CustomDoorAdapter(Context context, List<CustomFurniture> data, boolean isBargain, Activity activity) {
        mContext = context;
        mData = data;
        mIsBargain = isBargain;
        mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_custom_furniture, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.pic = (SimpleDraweeView) view.findViewById(R.id.fresco_furniture_pic);
        holder.name = (TextView) view.findViewById(R.id.tv_furniture_name);
        holder.price = (TextView) view.findViewById(R.id.tv_furniture_price);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CustomFurniture model = mData.get(position);
        FrescoTool.displayImage(model.getPic(), holder.pic);
        holder.name.setText(model.getName());
        // The price is appended as its own string value with no DecimalFormat, unlike the other
        // adapters here; for example, a bargain price of 1299 reads 特价 ¥1299.
        holder.price.setText((mIsBargain ? "特价 ¥" : "¥") + model.getPrice());
        // Both branches set a color, so a recycled row always follows the adapter's flag.
        holder.price.setTextColor(mIsBargain ? Color.RED : Color.DKGRAY);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detail = new Intent(mActivity, CustomDetailActivity.class);
                // The id goes under the plain key "id", not a constant, so CustomDetailActivity
                // must read that exact key.
                detail.putExtra("id", model.getID());
                mActivity.startActivity(detail);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null.
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView pic;
        private TextView name;
        private TextView price;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
