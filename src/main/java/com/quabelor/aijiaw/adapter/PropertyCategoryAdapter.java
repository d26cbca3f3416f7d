/*
 * Shows layout types as a row of category buttons with exactly one selected. Each button gets its
 * position as a tag when it is created. A click compares that tag with mSelectedPos, stores the
 * new selection, redraws every item and reports the position to the listener. mSelectedPos starts
 * at 0, so the first category is selected until the user clicks another.
 */
package com.quabelor.aijiaw.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.model.LayoutTypeModel;
import com.quabelor.aijiaw.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Project: aijiaw
 * Package: com.quabelor.aijiaw.adapter
 * Description: 楼盘页面户型分类
 */

public class PropertyCategoryAdapter extends RecyclerView.Adapter<PropertyCategoryAdapter.ViewHolder>
    implements View.OnClickListener {

  private List<LayoutTypeModel> mTypeModels = new ArrayList<>();
  private Context mContext;
  private OnTypeClickListener mListener;
  /**
   * Defaults to 0, the first item.
   */
  private int mSelectedPos;

  public interface OnTypeClickListener {
    void onTypeClick(int position);
  }

  public PropertyCategoryAdapter(Context context, List<LayoutTypeModel> models,
                                 OnTypeClickListener listener) {
    mContext = context;
    mTypeModels = models;
    mListener = listener;
  }

  /**
   * Returning the position makes each position its own view type, so a holder is never reused for
   * another position. That lets onCreateViewHolder build the width and the position tag into the
   * view permanently.
   */
  @Override
  public int getItemViewType(int position) {
    return position;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.item_property_layout_category, parent, false);
    ViewHolder holder = new ViewHolder(view);
    holder.category = (TextView) view.findViewById(R.id.tv_category);
    // Only position 0 (view type 0) gets the wider first-button width.
    if (viewType < 1) {
      holder.category.getLayoutParams().
          width = ScreenUtils.getDimen(mContext, R.dimen.property_category_first_button);
    } else {
      holder.category.getLayoutParams().
          width = ScreenUtils.getDimen(mContext, R.dimen.property_category_other_button);
    }
    ((ViewGroup.MarginLayoutParams) holder.category.getLayoutParams()).
        leftMargin = ScreenUtils.getDimen(mContext, R.dimen.screen_edge_mid_margin);
    // The boxed position is stored here and unboxed again in onClick.
    holder.category.setTag(viewType);
    holder.category.setOnClickListener(this);
    return holder;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    LayoutTypeModel model = mTypeModels.get(position);
    holder.category.setText(model.getName());
    if (position == mSelectedPos) {
      holder.category.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
      holder.category.setBackgroundResource(R.drawable.property_category_button_selected);
    } else {
      holder.category.setTextColor(mContext.getResources().getColor(android.R.color.black));
      holder.category.setBackgroundResource(R.drawable.common_frame);
    }
  }

  @Override
  public int getItemCount() {
    return mTypeModels.size();
  }

  @Override
  public void onClick(View v) {
    // A click on the already selected button does nothing and fires no callback.
    if (mSelectedPos != (int) v.getTag()) {
      mSelectedPos = (int) v.getTag();
      // A full refresh is needed so that the previously selected button is redrawn as unselected.
      notifyDataSetChanged();
      if (mListener != null) {
        mListener.onTypeClick(mSelectedPos);
      }
    }
  }

  public int getSelectedPos() {
    return mSelectedPos;
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    private TextView category;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
