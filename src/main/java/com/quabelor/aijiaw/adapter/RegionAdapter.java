/*
 * Drives a pinned-section list for choosing a region. Position 0 is a header row holding a
 * three-column hot city grid and a letter grid. Every other position is either a letter heading
 * (id below 1) or a tappable region. Tapping letters builds a prefix in mStringBuilder, queries
 * the database by orderTag and refills the shared hot city list in place, while "清除" restores the
 * copy saved through cacheList. Tapping a region looks up its children by parentId and either
 * opens the detail screen with them or shows a toast.
 */
package com.quabelor.aijiaw.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.activity.RegionDetailActivity;
import com.quabelor.aijiaw.custom.ExStaggeredGridLayoutManager;
import com.quabelor.aijiaw.custom.PinnedSectionListView;
import com.quabelor.aijiaw.model.LocationModel;
import com.quabelor.aijiaw.utils.DbUtils;
import com.quabelor.coreOneUtil.UIUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

/**
 * @describe 根据地区分的适配器
 */
public class RegionAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    //=================================View===========================================
    private Context mContext;

    //=================================定位相关===========================================
    private List<LocationModel> mHotCityList = new ArrayList<>();
    /**
     * Holds a copy of the default hot cities, filled only by cacheList and restored by the clear
     * entry. It starts empty, so clearing before cacheList has been called leaves the grid empty.
     */
    private List<LocationModel> mCacheList = new ArrayList<>();
    private List<String> mLetterList;
    private List<LocationModel> mProvinceList;
    private boolean mIsRefreshHotData;
    /**
     * Holds the letters tapped so far, in order, so tapping A and then B gives "AB". Only the
     * clear entry empties it.
     */
    private StringBuilder mStringBuilder = new StringBuilder();
    /**
     * The header label's text is kept here rather than only in the view, so a recycled or
     * re-created header row shows the current search when getView binds it again.
     */
    private String mSearchText = "热门";

    //=================================内部类===========================================
    private static class ViewHolder {
        public LinearLayout firstItem;
        public LinearLayout letterLayout;
        public TextView letter;
        public LinearLayout regionLayout;
        public TextView region;


        public RecyclerView recyclerView;
        /**
         * Each inflated row builds its own HotCityAdapter and LetterGridAdapter from the same list
         * objects, so refilling mHotCityList and calling notifyDataSetChanged updates the header
         * that is shown.
         */
        public HotCityAdapter hotCityAdapter;

        public GridView gridView;
        public TextView searchText;
        public LetterGridAdapter letterAdapter;
    }


    public RegionAdapter(Context context, List<String> letterList, List<LocationModel> hotCityList, List<LocationModel> list) {
        mContext = context;
        // The hot city list is kept by reference and later cleared and refilled in place, so the
        // caller's list changes as well.
        mHotCityList = hotCityList;
        mLetterList = letterList;
        mProvinceList = list;
    }


    @Override
    public int getCount() {
        return mProvinceList.size();
    }


    @Override
    public LocationModel getItem(int position) {
        return mProvinceList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Every inflated row carries the views for both the header and the ordinary rows, so a
        // recycled view can be switched between the two kinds by visibility alone.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_region, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.firstItem = (LinearLayout) convertView.findViewById(R.id.ll_first_item);

            viewHolder.recyclerView = (RecyclerView) convertView.findViewById(R.id.rv_hot_city);
            viewHolder.hotCityAdapter = new HotCityAdapter(mContext, mHotCityList);
            viewHolder.recyclerView.setLayoutManager(new ExStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            viewHolder.recyclerView.setAdapter(viewHolder.hotCityAdapter);
            viewHolder.gridView = (GridView) convertView.findViewById(R.id.gv_letter);
            viewHolder.searchText = (TextView) convertView.findViewById(R.id.tv_search_text);
            viewHolder.letterAdapter = new LetterGridAdapter(mContext, mLetterList);
            viewHolder.gridView.setAdapter(viewHolder.letterAdapter);
            // The listener is tied to this row's own label and hot city adapter, so a letter tap
            // updates the header it was created for.
            viewHolder.gridView.setOnItemClickListener(new LetterClickListener(viewHolder.searchText, viewHolder.hotCityAdapter));


            viewHolder.letterLayout = (LinearLayout) convertView.findViewById(R.id.ll_letter);
            viewHolder.letter = (TextView) convertView.findViewById(R.id.tv_letter);
            viewHolder.regionLayout = (LinearLayout) convertView.findViewById(R.id.ll_region);
            viewHolder.region = (TextView) convertView.findViewById(R.id.tv_region);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Position 0 is always shown as the header, whatever model sits at index 0, so that
        // model's name is never displayed.
        if (position == 0) {//第一个
            viewHolder.firstItem.setVisibility(View.VISIBLE);
            viewHolder.letterLayout.setVisibility(View.GONE);
            viewHolder.regionLayout.setVisibility(View.GONE);

            viewHolder.searchText.setText(mSearchText);

            // Refreshes the grid in case the hot city list changed while this header was off
            // screen.
            viewHolder.hotCityAdapter.notifyDataSetChanged();
        } else {//非第一个
            viewHolder.firstItem.setVisibility(View.GONE);


            final LocationModel region = mProvinceList.get(position);
            // A non-positive id marks a letter heading rather than a real region, so that row gets
            // no click listener.
            if (region.getId() < 1) {
                // The text views are toggled along with their layouts because the same view may
                // have shown the other kind of row before.
                viewHolder.letterLayout.setVisibility(View.VISIBLE);
                viewHolder.letter.setVisibility(View.VISIBLE);
                viewHolder.regionLayout.setVisibility(View.GONE);
                viewHolder.region.setVisibility(View.GONE);

                viewHolder.letter.setText(region.getName());
            } else {
                viewHolder.letterLayout.setVisibility(View.GONE);
                viewHolder.letter.setVisibility(View.GONE);
                viewHolder.regionLayout.setVisibility(View.VISIBLE);
                viewHolder.region.setVisibility(View.VISIBLE);

                viewHolder.regionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The parent key is the part of config after the last comma, so "1,12,345"
                        // queries parentId = 345, and a config with no comma is parsed whole. Only
                        // DbException is caught, and it is just printed.
                        String config = region.getConfig();
                        try {
                            List<LocationModel> list = DbUtils.getInstance(mContext)
                                    .getDbManager()
                                    .selector(LocationModel.class).
                                            where("parentId", "=", Integer.valueOf(config.substring(config.lastIndexOf(",") + 1, config.length())))
                                            .findAll();
                            // An empty result means the region has no dealers, which is reported
                            // with a toast instead of opening the detail screen.
                            if (list.size() > 0) {
                                Intent intent = new Intent(mContext, RegionDetailActivity.class);
                                intent.putExtra(RegionDetailActivity.EXTRAS_LOCATION_MODEL_LIST, (Serializable) list);
                                mContext.startActivity(intent);
                            } else {
                                UIUtil.toast(mContext, "该地区暂时没有经销商");
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                });

                viewHolder.region.setText(region.getName());
            }
        }

        return convertView;
    }


    /**
     * 字母点击事件
     */
    private class LetterClickListener implements AdapterView.OnItemClickListener {
        private TextView search;
        private HotCityAdapter adapter;

        public LetterClickListener(TextView search, HotCityAdapter adapter) {
            this.search = search;
            this.adapter = adapter;
        }

        /**
         * Each tap rebuilds the hot city list. "清除" empties the typed letters and restores the
         * cached list; any other entry appends its letter and loads models whose orderTag begins
         * with the accumulated string.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list is cleared before either branch runs, so a failed query leaves the grid
            // empty even though the label already shows the new letters.
            mHotCityList.clear();

            // The clear entry is recognised by its text, so it must appear in mLetterList as
            // exactly "清除".
            if (mLetterList.get(position).equals("清除")) {//清除内容
                mStringBuilder.delete(0, mStringBuilder.length());
                // mSearchText is reset as well as the label; otherwise the next bind of row 0
                // would bring back the old letters.
                mSearchText = "热门";
                search.setText(R.string.hot);
                mHotCityList.addAll(mCacheList);
                adapter.notifyDataSetChanged();
            } else {//点击了首字母
                // Letters accumulate, so after tapping "G" and then "Z" the query pattern becomes
                // "GZ%", narrowing the results with each tap.
                mStringBuilder.append(mLetterList.get(position));

                try {
                    mSearchText = mStringBuilder.toString();
                    search.setText(mStringBuilder.toString());
                    // The accumulated letters are the start of the tag, so "like" gets them with
                    // a trailing wildcard.
                    mHotCityList.addAll(DbUtils.getInstance(mContext).getDbManager().selector(LocationModel.class).where("orderTag", "like", mStringBuilder.toString() + "%").findAll());

                    adapter.notifyDataSetChanged();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // ==============================继承于PinnedSectionListView
    @Override
    public int getViewTypeCount() {
        // ListView requires each type returned by getItemViewType to lie between 0 and this count
        // minus 1, so every model's getType() must give 0 or 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the model, including at position 0, where the header is
        // shown instead of the model.
        return getItem(position).getType();
    }


    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Rows of type 1 stay pinned at the top while their section scrolls.
        return viewType == 1;
    }

    // =================================暴露给上层的API===========================================
    public void cacheList(List<LocationModel> hotCityList) {
        // Appends rather than replaces, so calling it twice doubles the entries restored by the
        // clear entry. It copies the elements, so clearing the hot city list afterwards leaves
        // this cache intact.
        mCacheList.addAll(hotCityList);
    }
}
