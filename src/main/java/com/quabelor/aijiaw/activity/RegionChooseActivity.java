/*
 * Shows a region picker list that combines a letter index, hot cities fetched from the server, and
 * provinces read from the local database. The letter, hot-city and display lists are handed to one
 * RegionAdapter at creation, so later changes only need notifyDataSetChanged. Hot cities arrive
 * from HttpService as models whose ids are looked up again in the database. Provinces are grouped
 * under letter headers on a worker thread, then copied into the displayed list on the UI thread.
 */
package com.quabelor.aijiaw.activity;

import android.os.Bundle;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.adapter.RegionAdapter;
import com.quabelor.aijiaw.custom.PinnedSectionListView;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.model.LocationModel;
import com.quabelor.aijiaw.utils.DbUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_region)
public class RegionChooseActivity extends BaseActivity {
    @ViewInject(R.id.lv_region)
    private PinnedSectionListView mRegionLV;
    /**
     * Given to the adapter: the letters A to Z plus a final clear entry, 27 items.
     */
    private List<String> mLetterList = new ArrayList<>();                          // 字母数据集合
    private List<LocationModel> mHotCityList = new ArrayList<>();               // 热门城市数据集合
    private List<LocationModel> mProvinceList = new ArrayList<>();          // 省份数据集合
    /**
     * The list the adapter shows; it is only changed on the UI thread through
     * resetLocationModelList.
     */
    private List<LocationModel> mRegionLevelList = new ArrayList<>();       // 当前显示的数据集合
    private RegionAdapter mRegionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mTitleText.setText(getString(R.string.region_choose));
        initData();
    }

    private void initData() {
        // Walks the char codes 'A' to 'Z' and adds each as a one-letter string.
        for (int i = 'A'; i <= 'Z'; i++) {
            mLetterList.add("" + (char) i);
        }
        mLetterList.add("清除");
        mRegionAdapter = new RegionAdapter(this, mLetterList, mHotCityList, mRegionLevelList);
        mRegionLV.setAdapter(mRegionAdapter);

        // 获取热门城市并显示
        fetchHotCity();
        // 设置省份的数据源
        setProvinceList();
    }

    // 获取热门城市并显示
    private void fetchHotCity() {
        mHttpCancel = HttpService.getHotCity(this, new HttpService.HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // Only the id of each returned model is used. The full row is read from the
                    // local database, and ids with no row are skipped.
                    for (int i = 0; i < ((List) result).size(); i++) {
                        int id = ((LocationModel) ((List) result).get(i)).getId();
                        LocationModel hotModel = DbUtils.getInstance(RegionChooseActivity.this).getDbManager()
                                .selector(LocationModel.class)
                                .where("id", "=", id).findFirst();
                        if (hotModel != null) {
                            mHotCityList.add(hotModel);
                        }
                    }
                    mRegionAdapter.cacheList(mHotCityList);
                    mRegionAdapter.notifyDataSetChanged();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String e) {

            }
        });
    }

    // 设置省份的数据源 , 并查询更新 UI
    private void setProvinceList() {
        // Builds the province list only once; later calls just show it again.
        if (mProvinceList.size() < 1) {
            // The database query runs off the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<LocationModel> tempList = new ArrayList<>();
                        // Index 0 is always this blank model, followed by the letter sections.
                        mProvinceList.add(new LocationModel()); // 首个空条目
                        tempList.addAll(DbUtils.getInstance(RegionChooseActivity.this).getDbManager()
                                .selector(LocationModel.class).where("parentId", "=", 0).findAll());
                        for (int i = 'A'; i <= 'Z'; i++) {  // 字母排序
                            LocationModel category = new LocationModel();
                            category.setType(1);
                            category.setName("" + (char) i);
                            mProvinceList.add(category);
                            boolean isContain = false;
                            for (LocationModel lm : tempList) {
                                // Matches on the first character of orderTag only, so a tag
                                // starting with "G" lands under the G header.
                                if (lm.getOrderTag().substring(0, 1).contains("" + (char) i)) {
                                    mProvinceList.add(lm);
                                    isContain = true;
                                }
                            }
                            // A header is kept only if at least one province followed it. With
                            // provinces only under A and G, the list is blank, A, its provinces,
                            // G, its provinces.
                            if (!isContain) {
                                mProvinceList.remove(category);  // 如果不包含此字母的地区，删除此字母
                            }
                        }
                        // mProvinceList is built on the worker thread, but the copy into the
                        // adapter's list must happen on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resetLocationModelList();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            resetLocationModelList();
        }
    }

    private void resetLocationModelList() {
        // Copies rather than swaps, so the adapter keeps the same list object it was given.
        mRegionLevelList.clear();
        mRegionLevelList.addAll(mProvinceList);
        mRegionAdapter.notifyDataSetChanged();
    }

}
