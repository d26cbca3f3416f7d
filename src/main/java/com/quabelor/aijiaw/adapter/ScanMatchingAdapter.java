/*
 * Binds a list of ScanModel items into a two-column grid of cards. Each card shows a name and a
 * picture that Fresco loads from HttpConstant.PIC_URL_PROTOCOL followed by the model's pic path.
 * The constructor computes the picture size once from screen metrics, and onCreateViewHolder
 * applies that size to every inflated picture. onBindViewHolder then sets the margins for each
 * position, the name and the image. Tapping a card opens ApartmentLayoutActivity with that item's
 * layout id and name. The adapter keeps the caller's list by reference, so edits to it show once
 * the adapter is notified.
 */
package com.quabelor.aijiaw.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.activity.ApartmentLayoutActivity;
import com.quabelor.aijiaw.constant.HttpConstant;
import com.quabelor.aijiaw.listener.OnLoadMoreListener;
import com.quabelor.aijiaw.model.ScanModel;
import com.quabelor.aijiaw.utils.ScreenUtils;
import com.quabelor.fresco.tool.FrescoTool;
import com.quabelor.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码装修界面
 */
public class ScanMatchingAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ScanModel> mModels = new ArrayList<>();


    private int mChildItemWidth;    //子 item 宽度
    private int mChildPicHeight;    //子 item 图片长度

    private int mChildGapWidth;

    public ScanMatchingAdapter(Context context, List<ScanModel> models, OnLoadMoreListener onLoadMoreListener) {
        this.mContext = context;
        this.mModels = models;
        this.mLoadMoreListener = onLoadMoreListener;

        // Takes the width left after screen_edge_mid_margin, subtracts four common_mid_margin gaps
        // and halves the result for two columns. For example, 1000 px remaining with a 20 px
        // margin gives (1000 - 80) / 2 = 460 px.
        mChildItemWidth = (ScreenUtils.getRemainsWidth(mContext, R.dimen.screen_edge_mid_margin) -  ScreenUtils.getDimen(mContext, R.dimen.common_mid_margin) * 4) / 2;

        // This is a 16:10 picture height computed in integer math, so a 460 px width gives 460 *
        // 10 / 16 = 287 px.
        mChildPicHeight = mChildItemWidth * 10 / 16;

        // Base gap unit that onBindViewHolder multiplies to build the top and side margins.
        mChildGapWidth = ScreenUtils.getDimen(mContext, R.dimen.common_min_margin);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_flash_go_fragment_inner, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.itemView = view;
        holder.rootLayout = (RelativeLayout)view.findViewById(R.id.rl_item_root_layout);
        holder.fresco = (SimpleDraweeView)view.findViewById(R.id.fresco);
        holder.itemName = (TextView) view.findViewById(R.id.tv_item_name);

        holder.fresco.getLayoutParams().width = mChildItemWidth;
        holder.fresco.getLayoutParams().height = mChildPicHeight;
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Copied into a final local so that the click listener can use the position bound here.
        final int current = position;
        ViewHolder viewHolder = (ViewHolder)holder;

        // The first two positions form the top row and get two gaps above them. Other positions
        // are reset to 0 because a recycled holder may still carry the top-row margin.
        if (position < 2) {

            ((ViewGroup.MarginLayoutParams)viewHolder.rootLayout.getLayoutParams()).topMargin = mChildGapWidth * 2;

        } else {
            ((ViewGroup.MarginLayoutParams)viewHolder.rootLayout.getLayoutParams()).topMargin = 0;
        }

        // Odd positions are the right column and even positions the left. The outer side gets two
        // gaps and the inner side one, so two neighbouring cards leave two gaps between them, the
        // same as at the screen edges.
        if (position % 2 != 0) {

            ((ViewGroup.MarginLayoutParams)viewHolder.rootLayout.getLayoutParams()).leftMargin = mChildGapWidth;
            ((ViewGroup.MarginLayoutParams)viewHolder.rootLayout.getLayoutParams()).rightMargin = mChildGapWidth * 2;


        } else {

            ((ViewGroup.MarginLayoutParams)viewHolder.rootLayout.getLayoutParams()).leftMargin = mChildGapWidth * 2;
            ((ViewGroup.MarginLayoutParams)viewHolder.rootLayout.getLayoutParams()).rightMargin = mChildGapWidth;
        }

        viewHolder.itemName.setText(mModels.get(position).getName());

        Logger.e("pic url " + mModels.get(position).getPic());
        FrescoTool.displayImage(HttpConstant.PIC_URL_PROTOCOL + mModels.get(position).getPic(), viewHolder.fresco);
        // 设置点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(mContext, ApartmentLayoutActivity.class);

                // The item is read again by its bound position when the card is tapped, so it must
                // still sit at that index in the list.
                i.putExtra(ApartmentLayoutActivity.EXTRAS_PROPERTY_LAYOUT_ID, Integer.valueOf(mModels.get(current).getLayoutid()));
                i.putExtra(ApartmentLayoutActivity.EXTRAS_BUILDING_NAME, mModels.get(current).getName());

                mContext.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    /**
     * Holds the child views found once in onCreateViewHolder, so binding does no view lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private RelativeLayout rootLayout;
        private SimpleDraweeView fresco;
        private TextView itemName;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
