/*
 * Lists the regions under one parent in a pinned-section list, mixing letter headings (id below 1)
 * with tappable regions. A region that has children is resolved to its child list from the
 * database, and that list is handed to OnRegionClickListener so the host decides how to show the
 * next level. A region without children becomes the current area in CacheService; MainActivity is
 * then started with the refresh flag and the hosting RegionDetailActivity is closed. Rows reuse
 * recycled views through a ViewHolder held in the view's tag.
 */
package com.quabelor.aijiaw.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.activity.MainActivity;
import com.quabelor.aijiaw.activity.RegionDetailActivity;
import com.quabelor.aijiaw.custom.PinnedSectionListView;
import com.quabelor.aijiaw.model.LocationModel;
import com.quabelor.aijiaw.service.CacheService;
import com.quabelor.aijiaw.utils.DbUtils;

import java.util.List;

import org.xutils.ex.DbException;

/**
 * @describe 地区分区详情
 */
public class RegionDetailAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    //===========================资源类===============================
    private Context mContext;

    //===========================数据类===============================
    private List<LocationModel> mLocationModels;
    /**
     * This may be null, in which case a tap on a region with children still runs the query but
     * nothing follows.
     */
    private OnRegionClickListener mListener;


    /**
     * The list is kept by reference, so changes to it appear only after notifyDataSetChanged.
     */
    public RegionDetailAdapter(Context context, List<LocationModel> list, OnRegionClickListener listener) {
        mLocationModels = list;
        mContext = context;
        mListener = listener;
    }

    //===========================继承于PinnedSectionListView接口的方法===============================
    @Override
    public int getItemViewType(int position) {
        // Two view types are declared, so ListView requires this value to be 0 or 1.
        return mLocationModels.get(position).getType();
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }


    @Override
    public int getCount() {
        return mLocationModels.size();
    }


    @Override
    public LocationModel getItem(int position) {
        return mLocationModels.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_region_detail, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.letterLayout = (LinearLayout) convertView.findViewById(R.id.ll_letter);
            viewHolder.letter = (TextView) convertView.findViewById(R.id.tv_letter);
            viewHolder.regionLayout = (LinearLayout) convertView.findViewById(R.id.ll_region);
            viewHolder.region = (TextView) convertView.findViewById(R.id.tv_region);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        final LocationModel region = mLocationModels.get(position);
        // A non-positive id marks a heading, which shows only its name and gets no listener. The
        // text views are toggled together with their layouts because a recycled view may have
        // shown the other kind of row.
        if (region.getId() < 1) {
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
                    // A region counts as having children only when the flag is exactly 1, and any
                    // other value takes the leaf branch.
                    if (region.getIsExistChild() == 1) {
                        String config = region.getConfig();
                        try {
                            // The parent key is the part of config after its last comma, so
                            // "3,40,512" queries parentId = 512, and a config with no comma is
                            // parsed whole. Only DbException is caught, and it is printed.
                            List<LocationModel> list = DbUtils.getInstance(mContext)
                                    .getDbManager()
                                    .selector(LocationModel.class).
                                            where("parentId", "=", Integer.valueOf(config.substring(config.lastIndexOf(",") + 1, config.length())))
                                            .findAll();
                            if (mListener != null) {
                                mListener.onRegionClick(list, region);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Intent intent = new Intent(mContext, MainActivity.class);
                        // The chosen area's name, id and model are written to static fields before
                        // MainActivity is started with the refresh extra.
                        CacheService.sAreaName = region.getName();
                        CacheService.sAreaId = region.getId();
                        CacheService.sLocationModel = region;
                        intent.putExtra(MainActivity.EXTRAS_REFRESH_REGION, true);
                        mContext.startActivity(intent);
                        ((RegionDetailActivity) mContext).finish();
                    }
                }
            });

            viewHolder.region.setText(region.getName());
        }

        return convertView;
    }


    //===========================内部类===============================
    public static class ViewHolder {
        public LinearLayout letterLayout;
        public TextView letter;
        public LinearLayout regionLayout;
        public TextView region;
    }


    //===========================接口回调===============================
    public interface OnRegionClickListener {
        /**
         * Receives the children found for the tapped region together with the tapped region
         * itself.
         */
        public void onRegionClick(List<LocationModel> list, LocationModel currentModel);
    }
}
