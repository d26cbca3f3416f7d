/*
 * Shows property entries as picture cards in a two-column grid, each with a name, and opens the
 * layout list for a property when its card is tapped. The constructor works out the card width,
 * picture height and gap once from the screen size and dimension resources. onCreateViewHolder
 * applies that size to each new picture view, and onBindViewHolder sets the margins by position
 * before filling in the name and image from the model at that index. The model list is kept by
 * reference, so the item count follows whatever the caller later does to that list.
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
import com.quabelor.aijiaw.activity.PropertyLayoutListActivity;
import com.quabelor.aijiaw.listener.OnLoadMoreListener;
import com.quabelor.aijiaw.model.PropertyModel;
import com.quabelor.aijiaw.utils.ScreenUtils;
import com.quabelor.fresco.tool.FrescoTool;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 楼盘列表 适配器
 */
public class PropertyListAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    //=======================================view=======================================
    private Context mContext;

    //========================================item属性=======================================
    private List<PropertyModel> mModels = new ArrayList<>();
    private int mChildItemWidth;
    private int mChildPicHeight;
    private int mChildGapWidth;


    public PropertyListAdapter(Context context, List<PropertyModel> models, OnLoadMoreListener loadMoreListener) {
        mContext = context;
        mModels = models;
        mLoadMoreListener = loadMoreListener;

        // The card width is the screen width left after the edge margins, less four mid margins,
        // split between two columns. For example, 700 px remaining and a 20 px mid margin give
        // (700 - 80) / 2 = 310 px.
        mChildItemWidth = (ScreenUtils.getRemainsWidth(mContext, R.dimen.screen_edge_mid_margin) - ScreenUtils.getDimen(mContext, R.dimen.common_mid_margin) * 4) / 2;
        // Keeps a 16:10 picture ratio using integer division, so a 310 px width gives 3100 / 16 =
        // 193 px of height.
        mChildPicHeight = mChildItemWidth * 10 / 16;
        mChildGapWidth = ScreenUtils.getDimen(mContext, R.dimen.common_min_margin);
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_flash_go_fragment_inner, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.itemView = view;
        viewHolder.rootLayout = (RelativeLayout) view.findViewById(R.id.rl_item_root_layout);
        viewHolder.fresco = (SimpleDraweeView) view.findViewById(R.id.fresco);
        viewHolder.itemName = (TextView) view.findViewById(R.id.tv_item_name);

        // The size is set once per holder because every card has the same dimensions, and binding
        // never changes it.
        viewHolder.fresco.getLayoutParams().width = mChildItemWidth;
        viewHolder.fresco.getLayoutParams().height = mChildPicHeight;
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Both branches assign the margin because holders are recycled, and a holder reused from
        // the first row would otherwise keep its extra top gap. Positions 0 and 1 get twice the
        // gap on top.
        if (position < 2) {//第一行
            ((ViewGroup.MarginLayoutParams) viewHolder.rootLayout.getLayoutParams()).topMargin = mChildGapWidth * 2;
        } else {
            ((ViewGroup.MarginLayoutParams) viewHolder.rootLayout.getLayoutParams()).topMargin = 0;
        }
        // Odd positions (1, 3, 5 and so on) are the second card of each pair and get one gap on
        // the left and two on the right. Even positions mirror this, so the two single gaps
        // between a pair add up to the same double gap used at the outer edges.
        if (position % 2 != 0) {//偶数
            ((ViewGroup.MarginLayoutParams) viewHolder.rootLayout.getLayoutParams()).leftMargin = mChildGapWidth;
            ((ViewGroup.MarginLayoutParams) viewHolder.rootLayout.getLayoutParams()).rightMargin = mChildGapWidth * 2;
        } else {//奇数
            ((ViewGroup.MarginLayoutParams) viewHolder.rootLayout.getLayoutParams()).leftMargin = mChildGapWidth * 2;
            ((ViewGroup.MarginLayoutParams) viewHolder.rootLayout.getLayoutParams()).rightMargin = mChildGapWidth;
        }


        viewHolder.itemName.setText(mModels.get(position).getName());
        FrescoTool.displayImage(mModels.get(position).getPic(), viewHolder.fresco);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //楼盘跳楼层
                Intent intent = new Intent(mContext, PropertyLayoutListActivity.class);
                // The listener captures the bound position and reads that model only when tapped,
                // passing its id and name to the layout list screen.
                intent.putExtra(PropertyLayoutListActivity.EXTRAS_PROPERTY_ID, mModels.get(position).getId());
                intent.putExtra(PropertyLayoutListActivity.EXTRAS_BUILDING_NAME, mModels.get(position).getName());
                mContext.startActivity(intent);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Declares its own itemView, hiding the superclass field of the same name.
         * onCreateViewHolder fills this one, while holder.itemView in onBindViewHolder is read
         * through a RecyclerView.ViewHolder reference and so is the superclass field.
         */
        private View itemView;


        private RelativeLayout rootLayout;


        private SimpleDraweeView fresco;
        private TextView itemName;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    @Override
    public int getItemCount() {
        return mModels.size();
    }

}
