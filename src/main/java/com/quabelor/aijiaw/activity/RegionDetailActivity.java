/*
 * Shows a letter-sectioned list of regions passed in by the caller and lets the user drill into a
 * region and back. The list arrives as a serialized extra and is grouped by addWord into
 * mLocationModels, which the adapter shares. Clicks reported by the adapter replace the content
 * with another list. Back returns to the original list before closing the screen.
 */
package com.quabelor.aijiaw.activity;

import android.os.Bundle;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.adapter.RegionDetailAdapter;
import com.quabelor.aijiaw.custom.PinnedSectionListView;
import com.quabelor.aijiaw.model.LocationModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_region_detail)
public class RegionDetailActivity extends BaseActivity implements RegionDetailAdapter.OnRegionClickListener {
    /**
     * Intent key; the caller must put a Serializable List of LocationModel under it, because
     * addWord iterates the list without a null check.
     */
    public static String EXTRAS_LOCATION_MODEL_LIST = "com.quabelor.aijiaw.activity.region.detail.location.model";
    @ViewInject(R.id.pv_region_detail)
    private PinnedSectionListView mPinnedSectionListView;

    private List<LocationModel> mLocationModels = new ArrayList<>();
    private List<LocationModel> mExtrasList;
    // adapter
    private RegionDetailAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleText.setText("地区选择");
        getIntentExtra();
        initList();
    }

    private void getIntentExtra() {
        mExtrasList = (List<LocationModel>) getIntent().getSerializableExtra(EXTRAS_LOCATION_MODEL_LIST);
    }

    private void initList() {
        mAdapter = new RegionDetailAdapter(this, mLocationModels, this);
        mPinnedSectionListView.setAdapter(mAdapter);
        addWord(mExtrasList);
    }

    /**
     * Appends to mLocationModels without clearing it, so onRegionClick and onBackPressed clear it
     * first. For each letter A to Z it adds a type 1 header, then the models whose orderTag starts
     * with that letter, and it removes the header again if none match.
     */
    private void addWord(List<LocationModel> locationModelList) {
        for (int i = 'A'; i <= 'Z'; i++){
            LocationModel category = new LocationModel();
            category.setName(""+(char)i);
            category.setType(1);
            mLocationModels.add(category);
            boolean isContain = false;
            for (LocationModel model : locationModelList) {
                if (model.getOrderTag().substring(0, 1).contains("" + (char) i)) {
                    mLocationModels.add(model);
                    isContain = true;
                }
            }
            // 如果不包含此字母的地区，删除此字母
            if (!isContain){
                mLocationModels.remove(category);
            }
            // The adapter is refreshed after each letter, 26 times per call.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRegionClick(List<LocationModel> regionList, LocationModel regionItem) {
        mLocationModels.clear();
        addWord(regionList);
    }

    @Override
    public void onBackPressed() {
        // The first list closes the screen; any other list, an empty one too, goes back to it.
        if (!mLocationModels.isEmpty() && mLocationModels.get(1).getParentId() == mExtrasList.get(0).getParentId()) {
            finish();
        } else {
            mLocationModels.clear();
            addWord(mExtrasList);
        }
    }
}
