/*
 * Shows a list of letter strings as fixed-size grid cells whose width comes from the screen width,
 * so that seven cells and eight edge margins fill one row. getView inflates a cell only when no
 * recycled view is passed in and keeps its child views in a ViewHolder stored as the view's tag.
 * On every bind it sets the cell's layout params again, and it widens any entry containing "清除" to
 * two cells plus one gap.
 */
package com.quabelor.aijiaw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.utils.ScreenUtils;
import com.quabelor.coreTwoUtil.GScreenUtils;

import java.util.List;

/**
 * Project: aijiaW
 * Package: com.quabelor.aijiaw.adapter
 * Description: 字母网格展示
 */

public class LetterGridAdapter extends BaseAdapter {

  private List<String> mLetterList;
  private Context mContext;
  private int mItemWidth;
  private int mItemHeight;
  private AbsListView.LayoutParams mParams;

  public LetterGridAdapter(Context context, List<String> letterList) {
    mContext = context;
    mLetterList = letterList;
    // Integer division rounds down, so rows never overflow. For example, with a 1080 px screen and
    // a 20 px margin the width is (1080 - 160) / 7 = 131.
    mItemWidth = (GScreenUtils.getScreenWidth(mContext) -
        (ScreenUtils.getDimen(mContext, R.dimen.screen_edge_mid_margin) * 8)) / 7;
    // Multiplying before dividing keeps precision: 10 * 131 / 13 = 1310 / 13 = 100, so cells are a
    // little wider than tall.
    mItemHeight = 10 * mItemWidth / 13;
  }

  @Override
  public int getCount() {
    return mLetterList.size();
  }

  @Override
  public String getItem(int position) {
    return mLetterList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, final ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      // Because the view is inflated with no parent, the root's XML layout params are dropped, so
      // the params set further down are the only ones the cell has.
      convertView = LayoutInflater.from(mContext).inflate(R.layout.item_letter, null);
      holder = new ViewHolder();
      holder.letterLayout = (LinearLayout) convertView.findViewById(R.id.rl_letter);
      holder.letter = (TextView) convertView.findViewById(R.id.tv_letter);
      // The text height is set only at inflation, because a recycled cell keeps it.
      holder.letter.getLayoutParams().height = mItemHeight;
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // the "clear" item spans two cells plus the gap between them
    if (mLetterList.get(position).contains("清除")) {
      mParams = new AbsListView.LayoutParams(2 * mItemWidth +
          ScreenUtils.getDimen(mContext, R.dimen.screen_edge_mid_margin), mItemHeight);
    } else {
      mParams = new AbsListView.LayoutParams(mItemWidth, mItemHeight);
    }
    // The params are set on every bind because a recycled cell that last showed the double-width
    // clear item would otherwise keep that width.
    holder.letterLayout.setLayoutParams(mParams);
    holder.letter.setText(mLetterList.get(position));
    return convertView;
  }

  public static class ViewHolder {
    public LinearLayout letterLayout;

    public TextView letter;
  }
}
