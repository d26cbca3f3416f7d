/*
 * Shows a list of image URLs, one wide picture per row, loaded through FrescoTool. Data arrives
 * through injectData, which swaps in the new list and redraws every row.
 */
package com.quabelor.aijiaw.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.utils.ScreenUtils;
import com.quabelor.coreTwoUtil.GScreenUtils;
import com.quabelor.fresco.tool.FrescoTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计方案,详情 adapter
 */
public class DesignDetailAdapter extends RecyclerView.Adapter<DesignDetailAdapter.ViewHolder> {

    private List<String> mPicUrls = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        View view = LayoutInflater.from(context).inflate(R.layout.item_plan_detail, parent, false);

        ViewHolder holder = new ViewHolder(view);

        holder.mPic = (SimpleDraweeView) view.findViewById(R.id.fresco);

        // Sizing depends only on the screen width, so it is done once per holder rather than on
        // each bind. The width is the screen less a mid margin on each side, and the height is
        // 10/13 of the screen width; for example 1080 gives 10800 / 13 = 830 after integer
        // division.
        holder.mPic.getLayoutParams().width = GScreenUtils.getScreenWidth(context) -
                ScreenUtils.getDimen(context, R.dimen.common_mid_margin) * 2;

        holder.mPic.getLayoutParams().height = GScreenUtils.getScreenWidth(context) * 10 / 13;

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        FrescoTool.displayImage(mPicUrls.get(position), holder.mPic);
    }

    @Override
    public int getItemCount() {
        return mPicUrls.size();
    }

    /**
     * The list is kept by reference, and notifyDataSetChanged makes every visible row rebind.
     */
    public void injectData(List list) {
        mPicUrls = list;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView mPic;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
