/*
 * Feeds a RecyclerView on the city-choosing screen with letter headings (id below 1) and tappable
 * regions. Tapping a region with children looks up those children by parentId and passes them,
 * with the tapped region, to the registered OnRegionItemClick so the host can show the next level.
 * Tapping a leaf puts the region in the result intent and finishes the hosting
 * RegionChooseActivity with RESULT_OK. A divider is drawn under each region unless a heading
 * follows it.
 */
package com.quabelor.aijiaw.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.activity.MainActivity;
import com.quabelor.aijiaw.activity.RegionChooseActivity;
import com.quabelor.aijiaw.model.LocationModel;
import com.quabelor.aijiaw.utils.DbUtils;

import java.util.List;

import org.xutils.ex.DbException;

/**
 * @describe 选择城市界面
 */
public class RegionLevelAdapter extends RecyclerView.Adapter<RegionLevelAdapter.ViewHolder> {
    //==============================View=====================================
    private Context mContext;

    //==============================Model=====================================
    private List<LocationModel> mLocationModels;

    //===========================接口回调===============================
    private OnRegionItemClick mOnRegionItemClick;


    //===========================内部类===============================
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout letterLayout;
        public TextView letter;
        public LinearLayout regionLayout;
        public TextView region;
        public View divider;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Until setOnRegionItemClick is called, a tap on a region with children runs the query and
     * then does nothing.
     */
    public RegionLevelAdapter(Context context, List<LocationModel> list) {
        mContext = context;
        mLocationModels = list;
    }


    @Override
    public RegionLevelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_region_level, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.letterLayout = (LinearLayout) view.findViewById(R.id.ll_letter);
        viewHolder.letter = (TextView) view.findViewById(R.id.tv_letter);
        viewHolder.regionLayout = (LinearLayout) view.findViewById(R.id.ll_region);
        viewHolder.region = (TextView) view.findViewById(R.id.tv_region);
        viewHolder.divider = view.findViewById(R.id.divider);


        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final LocationModel region = mLocationModels.get(position);
        // A non-positive id marks a heading. Every view is set in both branches because holders
        // are recycled and may have shown the other kind of row.
        if (region.getId() < 1) {
            holder.letterLayout.setVisibility(View.VISIBLE);
            holder.letter.setVisibility(View.VISIBLE);
            holder.regionLayout.setVisibility(View.GONE);
            holder.region.setVisibility(View.GONE);
            // Headings never show a divider.
            holder.divider.setVisibility(View.GONE);

            holder.letter.setText(region.getName());
        } else {
            holder.letterLayout.setVisibility(View.GONE);
            holder.letter.setVisibility(View.GONE);
            holder.regionLayout.setVisibility(View.VISIBLE);
            holder.region.setVisibility(View.VISIBLE);

            // A new listener is set on each bind, replacing the one left from the holder's
            // previous position.
            holder.regionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Children exist only when the flag is exactly 1; any other value is treated
                    // as a final choice.
                    if (mLocationModels.get(position).getIsExistChild() == 1) {
                        String config = region.getConfig();
                        try {
                            // The parent key is taken after the last comma of config, so
                            // "2,31,310" gives parentId = 310, and a config with no comma is
                            // parsed whole. A DbException is printed and the tap ends there.
                            List<LocationModel> list = DbUtils.getInstance(mContext)
                                    .getDbManager()
                                    .selector(LocationModel.class).
                                            where("parentId", "=", Integer.valueOf(config.substring(config.lastIndexOf(",") + 1, config.length())))
                                            .findAll();
                            if (mOnRegionItemClick != null) {
                                mOnRegionItemClick.onRegionItemClick(list, region);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Intent intent = new Intent(mContext, MainActivity.class);
                        // The intent is never started. It only carries the chosen region back to
                        // whoever launched RegionChooseActivity, and the casts below require the
                        // context to be that activity.
                        intent.putExtra(MainActivity.EXTRAS_REGION, region);
                        ((RegionChooseActivity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((RegionChooseActivity) mContext).finish();
                    }
                }
            });

            holder.region.setText(region.getName());
            // The divider is hidden only when a heading follows and the row is not one of the last
            // two. With 10 rows, row 3 followed by heading row 4 hides it. Row 8 shows it even if
            // row 9 is a heading, because 8 is not below 10 - 2. The last row also shows it, and
            // the short-circuit keeps get(position + 1) from reading past the end.
            if (!(position < mLocationModels.size() - 2 && mLocationModels.get(position + 1).getId() < 1)) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        return mLocationModels.size();
    }


    public void setOnRegionItemClick(OnRegionItemClick onRegionItemClick) {
        mOnRegionItemClick = onRegionItemClick;
    }

    //===========================接口回调===============================
    public interface OnRegionItemClick {
        /**
         * Receives the child regions found for the tapped region together with the tapped region
         * itself.
         */
        public void onRegionItemClick(List<LocationModel> list, LocationModel locationModel);
    }
}
