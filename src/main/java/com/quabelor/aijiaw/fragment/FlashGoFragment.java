/*
 * Home list that combines three independent requests for the cached area: properties, local
 * classic layouts and national classic layouts. fetchData resets the three completion flags,
 * clears the shared model list and installs a fresh adapter, then fires all three. Each success
 * adds its rows to mModels and refreshes the adapter, and the spinner stops only when all three
 * have succeeded, or at once on any failure. Each callback's captured adapter lets late answers
 * from a superseded round be dropped. A refresh gesture or a bundle with the refresh flag starts a
 * new round.
 */
package com.quabelor.aijiaw.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.activity.MainActivity;
import com.quabelor.aijiaw.adapter.FlashGoAdapter;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.model.ClassicLayoutModel;
import com.quabelor.aijiaw.model.FlashGoModel;
import com.quabelor.aijiaw.service.CacheService;
import com.quabelor.aijiaw.utils.FlashGoComparator;
import com.quabelor.aijiaw.utils.PageIndexManager;
import com.quabelor.coreOneUtil.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 楼盘、本地经典户型与全国经典户型的列表页
 */

@ContentView(R.layout.fragment_flash_go)
public class FlashGoFragment extends BaseFragment implements View.OnClickListener {
	public static String TAG = FlashGoFragment.class.getName();
	public static String BUNDLE_REFRESH_LOCATION = "com.quabelor.aijiaw.fragment.FlashGoFragment.refresh_location";

	@ViewInject(R.id.rv_vertical)
	private RecyclerView mRecyclerView;

	@ViewInject(R.id.swipe_refresh_widget)
	private SwipeRefreshLayout mRefreshLayout;

	private FlashGoAdapter mAdapter;
	private List<FlashGoModel> mModels = new ArrayList<>();
	private Callback.Cancelable mPropertyCallback;
	private Callback.Cancelable mNationalCallback;
	private Callback.Cancelable mClassicCallback;
	/**
	 * Passed to PageIndexManager for the property and national requests; the local classic request
	 * takes no such argument.
	 */
	private int mPropertyPageSize = 4;
	private int mNationalPageSize = 4;
	private boolean mIsRefresh;
	public boolean mIsNationalOk;
	public boolean mIsClassicOk;
	public boolean mIsPropertyOk;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	private void init() {
		mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mAdapter = new FlashGoAdapter(getActivity(), mModels);
		mRecyclerView.setAdapter(mAdapter);

		initListener();
		fetchData();
	}

	private void initListener() {
		mRefreshLayout.setOnRefreshListener(this);
		// Returning true while refreshing consumes the touch, so the list cannot be scrolled or
		// tapped until the spinner stops.
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mRefreshLayout.isRefreshing();
			}
		});
	}

	/**
	 * Assumes the host activity is MainActivity, since it casts to it to show the area name.
	 */
	private void fetchData() {
		mIsNationalOk = false;
		mIsClassicOk = false;
		mIsPropertyOk = false;

		mModels.clear();

		((MainActivity) getActivity()).setRegionText(CacheService.sAreaName);

		// A new adapter object is what marks the earlier round's callbacks as stale, since each
		// compares the adapter it captured with mAdapter.
		mAdapter = new FlashGoAdapter(getActivity(), mModels);
		mRecyclerView.setAdapter(mAdapter);

		fetchIndexProperty();
		fetchIndexClassicLayout();
		fetchNationalClassicLayout();
	}

	private void fetchIndexProperty() {
		mIsPropertyOk = false;
		final FlashGoAdapter adapter = mAdapter;

		mPropertyCallback = HttpService.getIndexProperty(getActivity(), CacheService.sAreaId, new PageIndexManager(mPropertyPageSize), new HttpService.HttpCallback() {
			@Override
			public void onSuccess(Object object) {
				// The answer to an earlier fetchData, whose list was cleared since, adds nothing.
				if (adapter != mAdapter) {
					return;
				}
				if (((List) object).size() > 0) {

					FlashGoModel propertyModel = new FlashGoModel();
					propertyModel.setType(FlashGoModel.TYPE_PROPERTY);
					propertyModel.setPropertyModels((List) object);
					// Inserted at index 0, ahead of rows already present.
					mModels.add(0, propertyModel);
					mAdapter.notifyDataSetChanged();
				}

                mIsPropertyOk = true;

				disappearLoading();
			}

			@Override
			public void onFail(String info) {

				if (mRefreshLayout.isRefreshing()) {
					mRefreshLayout.setRefreshing(false);
				}
			}
		});

	}

	private void fetchIndexClassicLayout() {
		mIsClassicOk = false;
		final FlashGoAdapter adapter = mAdapter;

		mClassicCallback = HttpService.getIndexClassicLayout(getActivity(), CacheService.sAreaId, new HttpService.HttpCallback() {
			@Override
			public void onSuccess(Object object) {
				if (adapter != mAdapter) {
					return;
				}

				// An empty result still counts as done; the toast tells the user that this city's
				// plan is still being designed.
				if (((List<ClassicLayoutModel>) object).size() < 1) {
					UIUtil.toast(getActivity(), "该城市拎包入住方案正在设计中");
				}

				for (int i = 0; i < ((List<ClassicLayoutModel>) object).size(); i++) {
					ClassicLayoutModel model = ((List<ClassicLayoutModel>) object).get(i);
					// Layouts with no apartments are skipped; each one kept is added and the whole
					// list is re-sorted with FlashGoComparator, so rows already added by the other
					// two requests may move.
					if (model.getApartments().size() > 0) {
						mModels.add(model);

						Collections.sort(mModels, new FlashGoComparator());

						mAdapter.notifyDataSetChanged();
					}
				}

                mIsClassicOk = true;


				disappearLoading();

			}

			@Override
			public void onFail(String info) {

				if (mRefreshLayout.isRefreshing()) {
					mRefreshLayout.setRefreshing(false);
				}
			}
		});
	}

	private void fetchNationalClassicLayout() {
		mIsNationalOk = false;
		final FlashGoAdapter adapter = mAdapter;

		mNationalCallback = HttpService.getNationalClassicLayout(getActivity(), 0, new PageIndexManager(mNationalPageSize), new HttpService.HttpCallback() {
			@Override
			public void onSuccess(Object object) {
				if (adapter != mAdapter) {
					return;
				}
				if (((List) object).size() > 0) {

					FlashGoModel nationalModel = new FlashGoModel();
					nationalModel.setType(FlashGoModel.TYPE_NATIONAL_CLASSIC);
					nationalModel.setNationalClassicLayouts((List) object);
					// Appended after existing rows.
					mModels.add(nationalModel);
					mAdapter.notifyDataSetChanged();
				}

                mIsNationalOk = true;

				disappearLoading();
			}

			@Override
			public void onFail(String info) {

				if (mRefreshLayout.isRefreshing()) {
					mRefreshLayout.setRefreshing(false);
				}
			}
		});
	}

	private void disappearLoading() {
		// Example: property and classic succeed but national is still pending, so the spinner
		// stays; when national succeeds, all three flags are true and it stops. A failed request
		// leaves its flag false, which is why each onFail stops the spinner itself.
		if (mRefreshLayout.isRefreshing() && mIsPropertyOk && mIsNationalOk && mIsClassicOk) {
			mRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void receiveBundle() {
		super.receiveBundle();

		// Only a true value for BUNDLE_REFRESH_LOCATION starts a new round; a missing key reads as
		// false.
		mIsRefresh = getBundle().getBoolean(BUNDLE_REFRESH_LOCATION);

		if (mIsRefresh) {
			fetchData();
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onRefresh() {
		fetchData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the latest request of each kind; the fields hold no requests from earlier
		// rounds.
		if (mPropertyCallback != null) {
			mPropertyCallback.cancel();
		}
		if (mNationalCallback != null) {
			mNationalCallback.cancel();
		}
		if (mClassicCallback != null) {
			mClassicCallback.cancel();
		}
	}
}
