/*
 * Fills a two-column RecyclerView grid of picture cards from NationalClassicLayout models. Tapping
 * a card opens ApartmentLayoutActivity with that model's layout id and name. Card and picture
 * sizes are worked out once in the constructor and applied when each holder is created. Margins
 * depend on the position, so they are set again on every bind.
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
import com.quabelor.aijiaw.model.NationalClassicLayout;
import com.quabelor.aijiaw.utils.ScreenUtils;
import com.quabelor.fresco.tool.FrescoTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Project: aijiaw
 * Package: com.quabelor.aijiaw.adapter
 * Description: 标准户型Adapter
 */

public class NationalLayoutAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

  private List<NationalClassicLayout> mModels = new ArrayList<>();
  private Context mContext;
  private int mChildItemWidth;
  private int mChildPicHeight;
  private int mChildGapWidth;

  public NationalLayoutAdapter(Context context, List<NationalClassicLayout> models,
                               OnLoadMoreListener loadMoreListener) {
    mContext = context;
    mModels = models;
    // Stored in the field inherited from BaseRecyclerAdapter; this class does not call it itself.
    mLoadMoreListener = loadMoreListener;
    // The available width, less four mid margins, is split between two columns. For example, (1040
    // - 4 * 10) / 2 = 500.
    mChildItemWidth = (ScreenUtils.getRemainsWidth(mContext, R.dimen.screen_edge_mid_margin) -
        ScreenUtils.getDimen(mContext, R.dimen.common_mid_margin) * 4) / 2;
    // Gives the picture a 16:10 shape: 500 * 10 / 16 = 312, with the fraction dropped.
    mChildPicHeight = mChildItemWidth * 10 / 16;
    mChildGapWidth = ScreenUtils.getDimen(mContext, R.dimen.common_min_margin);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.item_flash_go_fragment_inner, parent, false);
    ViewHolder holder = new ViewHolder(view);
    // Fills the holder's own itemView field, which hides the inherited one; both point at the same
    // view because the constructor passes it to super.
    holder.itemView = view;
    holder.rootLayout = (RelativeLayout) view.findViewById(R.id.rl_item_root_layout);
    holder.fresco = (SimpleDraweeView) view.findViewById(R.id.fresco);
    holder.itemName = (TextView) view.findViewById(R.id.tv_item_name);
    holder.fresco.getLayoutParams().width = mChildItemWidth;
    holder.fresco.getLayoutParams().height = mChildPicHeight;
    return holder;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    ViewHolder viewHolder = (ViewHolder) holder;
    // Positions 0 and 1 form the top row, and only they get a top margin.
    if (position < 2) {
      ((ViewGroup.MarginLayoutParams) viewHolder.rootLayout.getLayoutParams()).topMargin = 2 * mChildGapWidth;
    } else {
      ((ViewGroup.MarginLayoutParams) viewHolder.rootLayout.getLayoutParams()).topMargin = 0;
    }
    // Odd positions are the right column and even positions the left column. With a gap of 5, the
    // cards get 10|card|5 and 5|card|10, so the middle gutter (5 + 5) matches the outer edges
    // (10).
    if (position % 2 != 0) {
      ((ViewGroup.MarginLayoutParams) viewHolder.rootLayout.getLayoutParams()).leftMargin = mChildGapWidth;
      ((ViewGroup.MarginLayoutParams) viewHolder.rootLayout.getLayoutParams()).rightMargin = 2 * mChildGapWidth;
    } else {
      ((ViewGroup.MarginLayoutParams) viewHolder.rootLayout.getLayoutParams()).leftMargin = 2 * mChildGapWidth;
      ((ViewGroup.MarginLayoutParams) viewHolder.rootLayout.getLayoutParams()).rightMargin = mChildGapWidth;
    }
    viewHolder.itemName.setText(mModels.get(position).getName());
    // The model's picture value is only a path here and needs the protocol prefix to form a
    // loadable URL.
    FrescoTool.displayImage(HttpConstant.PIC_URL_PROTOCOL + mModels.get(position).getPic(), viewHolder.fresco);
    // The listener is replaced on every bind. It captures the position from bind time and reads
    // the model again when the card is clicked.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(mContext, ApartmentLayoutActivity.class);
        intent.putExtra(ApartmentLayoutActivity.EXTRAS_PROPERTY_LAYOUT_ID,
            mModels.get(position).getLayoutId());
        intent.putExtra(ApartmentLayoutActivity.EXTRAS_BUILDING_INFO,
            mModels.get(position).getName());
        mContext.startActivity(intent);
      }
    });
  }

  @Override
  public int getItemCount() {
    return mModels.size();
  }

  /**
   * Its fields are filled by onCreateViewHolder, not by the constructor.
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
