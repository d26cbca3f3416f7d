/*
 * Shows hot cities as a RecyclerView of name labels; tapping one makes it the current region and
 * returns to the main screen.
 */
package com.quabelor.aijiaw.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.activity.MainActivity;
import com.quabelor.aijiaw.activity.RegionChooseActivity;
import com.quabelor.aijiaw.model.LocationModel;
import com.quabelor.aijiaw.service.CacheService;

import java.util.List;

public class HotCityAdapter extends RecyclerView.Adapter<HotCityAdapter.ViewHolder> {

    private Context mContext;
    private List<LocationModel> mCityList;

    public HotCityAdapter(Context context, List<LocationModel> cityList) {

        mContext = context;
        mCityList = cityList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hot_city, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.cityName = (TextView) view.findViewById(R.id.tv_hot_city);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final LocationModel region = mCityList.get(position);
        // The click stores the region's name, id and model in CacheService's static fields before
        // MainActivity starts with EXTRAS_REFRESH_REGION set to true, so code there can read the
        // new region; FlashGoAdapter titles its property section with sAreaName. The constructor's
        // context must be the RegionChooseActivity, since it is cast and finished after the
        // launch.
        holder.cityName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, MainActivity.class);
                CacheService.sAreaName = region.getName();
                CacheService.sAreaId = region.getId();
                CacheService.sLocationModel = region;
                intent.putExtra(MainActivity.EXTRAS_REFRESH_REGION, true);
                mContext.startActivity(intent);
                ((RegionChooseActivity) mContext).finish();
            }
        });
        holder.cityName.setText(region.getName());
    }

    @Override
    public int getItemCount() {

        return mCityList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView cityName;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
