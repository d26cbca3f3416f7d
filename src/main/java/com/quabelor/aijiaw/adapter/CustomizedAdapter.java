/*
 * Drives an outer list whose first row is a header and whose other rows each host a nested
 * two-span staggered grid. The constructor derives the row width and inner height once, and
 * onCreateViewHolder inflates one layout that holds both the header views and the nested list.
 * onBindViewHolder then picks which of them to show by position. The header sizes four image cells
 * into equal columns, while every other row hands its model's child list to a
 * CustomizedInnerAdapter, vertical on even positions and horizontal on odd ones.
 */
package com.quabelor.aijiaw.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.custom.LopperGroup;
import com.quabelor.aijiaw.model.CustomizedModel;
import com.quabelor.aijiaw.utils.ScreenUtils;
import com.quabelor.coreTwoUtil.GAndroidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定制Adapter.
 */
public class CustomizedAdapter extends RecyclerView.Adapter<CustomizedAdapter.ViewHolder>{

     private Context mContext;
     private List<SimpleDraweeView> mVPList = new ArrayList<>();
     private LayoutInflater mLayoutInflater;
     private List<CustomizedModel> mModels = new ArrayList<>();
     /**
      * Filled by initFrescoRow each time a holder is created and keyed by view id, so each new
      * inflation replaces the entries recorded for the previous one.
      */
     private Map<Integer, SimpleDraweeView> mFrescoMap = new HashMap<>();
     /**
      * The four header image cells; initFrescoRow sizes each of them as one square column.
      */
     private int mFrescoIds[] = new int[]{ R.id.fresco_style_custom, R.id.fresco_guide_custom,
                                            R.id.fresco_door_custom, R.id.fresco_special_offer};

     //RecyclerView内部用
     private CustomizedInnerAdapter mAdapter;

     //左右margin各一个边界值
     private int mRestWidth;
     private int mRestHeight;

    public CustomizedAdapter(Context context, List<SimpleDraweeView> list, List<CustomizedModel> models){
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mVPList = list;
        mModels = models;

        //计算RecyclerView子view布局宽高
        mRestWidth = ScreenUtils.getRemainsWidth(mContext, R.dimen.screen_edge_min_margin);
        // Inner height is the row width less 50dp in pixels; for example a width of 1000 with 50dp
        // converting to 100 gives 900.
        mRestHeight = mRestWidth - GAndroidUtil.dpToPx(50, mContext);
    }

    @Override
    public CustomizedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_customized_fragment, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.rootLayout = (LinearLayout)view.findViewById(R.id.ll_root);
        viewHolder.looperGroup = (LopperGroup)view.findViewById(R.id.custom_lopper_group);
        viewHolder.customLayout = (LinearLayout)view.findViewById(R.id.ll_custom_bar);
        //初始化SimpleDraweeView属性
        initFrescoRow(view);
        viewHolder.innerRecyclerView = (RecyclerView)view.findViewById(R.id.rv_inner);
        viewHolder.moreButton = (Button)view.findViewById(R.id.btn_more);
        viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows a fixed toast; no row data is read.
                Toast.makeText(mContext, "viewHolder.moreButton", Toast.LENGTH_SHORT).show();
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomizedAdapter.ViewHolder holder, int position) {
        if(position == 0){
            // Row 0 is the header, and its height is 170dp plus one gap plus one column width.
            // With a remaining width of 1000 and a gap of 20, a column is (1000 - 3 * 20) / 4 =
            // 235, so the height is the 170dp value + 20 + 235.
            holder.rootLayout.getLayoutParams().width = mRestWidth;
            //平分空余空间,分配给四列
            holder.rootLayout.getLayoutParams().height = GAndroidUtil.dpToPx(170, mContext) +
                    ScreenUtils.getLayoutGap(mContext) + (ScreenUtils.getRemainsWidth(mContext,
                    R.dimen.screen_edge_min_margin) - ScreenUtils.getLayoutGap(mContext) * 3) / 4;
            holder.rootLayout.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
            // Visibility is set for every view in each branch because holders are recycled across
            // positions; a holder last bound as the header would otherwise keep its header views
            // in a grid row.
            holder.looperGroup.setVisibility(View.VISIBLE);
            holder.customLayout.setVisibility(View.VISIBLE);
            holder.innerRecyclerView.setVisibility(View.GONE);
        } else {
            // Every other row is a square of the remaining width, with its nested list shown in
            // place of the header views.
            holder.rootLayout.getLayoutParams().width = mRestWidth;
            holder.rootLayout.getLayoutParams().height = mRestWidth;
            holder.rootLayout.setBackgroundResource(R.drawable.btn_more);
            //偶数
            if(position % 2 == 0){
                holder.looperGroup.setVisibility(View.GONE);
                holder.customLayout.setVisibility(View.GONE);

                mAdapter = new CustomizedInnerAdapter(mContext, mModels.get(position).getChildModels(), mRestWidth, mRestHeight, 0);
                holder.innerRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                holder.innerRecyclerView.setAdapter(mAdapter);
            } else {
                holder.looperGroup.setVisibility(View.GONE);
                holder.customLayout.setVisibility(View.GONE);

                mAdapter = new CustomizedInnerAdapter(mContext, mModels.get(position).getChildModels(), mRestWidth, mRestHeight, 1);

                holder.innerRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
                holder.innerRecyclerView.setAdapter(mAdapter);
            }
            holder.innerRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        //第一行 view
        public LopperGroup looperGroup;
        public LinearLayout customLayout;
        //其他行 view
        public RecyclerView innerRecyclerView;
        public Button moreButton;
        public LinearLayout rootLayout;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Makes each header cell a square one column wide, (remaining width - 3 gaps) / 4 truncated by
     * integer division. It then sets a placeholder image and background and records the cell in
     * mFrescoMap.
     */
    private void initFrescoRow(View view){
        for(int i = 0; i < mFrescoIds.length; i++){
            SimpleDraweeView fresco = (SimpleDraweeView)view.findViewById(mFrescoIds[i]);
            //平分空余空间,分配给四列
            fresco.getLayoutParams().width = (ScreenUtils.getRemainsWidth(mContext,
                    R.dimen.screen_edge_min_margin) - ScreenUtils.getLayoutGap(mContext) * 3) / 4;
            fresco.getLayoutParams().height = (ScreenUtils.getRemainsWidth(mContext,
                    R.dimen.screen_edge_min_margin) - ScreenUtils.getLayoutGap(mContext) * 3) / 4;
            fresco.setImageResource(R.mipmap.ic_launcher);
            fresco.setBackgroundResource(R.drawable.btn_more);
            mFrescoMap.put(mFrescoIds[i], fresco);
        }
    }
}
