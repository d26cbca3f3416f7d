/*
 * Screen with a main list and a drawer holding two linked menus: types on the left and the
 * selected type's functions on the right. Two requests fill them, one for the main list data and
 * one for the menu tree, on creation and again two seconds after a pull-to-refresh. Drawer open
 * and close requests arrive as NotifyEvent through EventHub, and tapping a function starts
 * CustomDoorActivity with every function of the current type. Positions line up across lists: left
 * row i is entry i of indexList and baseMenuData, and right row k is entry k of indexChildList.
 */
package com.quabelor.aijiaw.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.activity.CustomDoorActivity;
import com.quabelor.aijiaw.adapter.CustomFragmentAdapter;
import com.quabelor.aijiaw.adapter.FurnitureDrawerAdapter;
import com.quabelor.aijiaw.custom.CustomDoorBase;
import com.quabelor.aijiaw.custom.DisPatchSwipeLayout;
import com.quabelor.aijiaw.event.EventCallBack;
import com.quabelor.aijiaw.event.EventHub;
import com.quabelor.aijiaw.event.NotifyEvent;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.model.CustomDoorFunction;
import com.quabelor.aijiaw.model.CustomMenuBase;
import com.quabelor.coreOneUtil.UIUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_customized)
public class CustomizedFragment extends BaseFragment implements View.OnClickListener {

    public static String TAG = CustomizedFragment.class.getName();
    private String[] main = new String[]{"卧室", "书房", "客房", "餐厅", "客餐厅"};
    private String[] second = new String[]{"整体衣柜", "整体衣柜", "整体衣柜", "整体衣柜", "整体衣柜"};
    private Context mContext;

    @ViewInject(R.id.menu_left)
    private ListView menuLeft;
    @ViewInject(R.id.menu_right)
    private ListView menuRight;
    @ViewInject(R.id.drawerLayout)
    private DrawerLayout drawerLayout;
    @ViewInject(R.id.layout_menu)
    private LinearLayout menuLayout;
    @ViewInject(R.id.custom_mainList)
    private ListView listView;
    private CustomFragmentAdapter adapter;

    //左侧菜单的列表
    private List<String> leftData = new ArrayList<>();
    /**
     * One map per function with the single key "title", which rightAdapter binds to
     * menu_right_title; it is the same object SimpleAdapter holds, so it is only cleared and
     * refilled, never replaced.
     */
    private List<HashMap<String, String>> rightData = new ArrayList<>();
    private int leftIndicator;
    private FurnitureDrawerAdapter leftAdapter;
    private SimpleAdapter rightAdapter;
    /**
     * Type objects in left-menu order; a left tap reads its title from here.
     */
    private List<CustomMenuBase> indexList = new ArrayList<>();
    private String currentTitle;    // 当前点击menu item的标题
    /**
     * Functions of the selected type, in the same order as rightData, so a right-menu position
     * indexes it directly.
     */
    private List<CustomDoorFunction> indexChildList = new ArrayList<>();
    private int count = 0;
    /**
     * Latest main-data and menu requests, kept so onDestroy can cancel them.
     */
    private Callback.Cancelable cancelabelMain;
    private Callback.Cancelable cancelableMenu;
    /**
     * Holds at most the one CustomDoorBase from the latest main-data response.
     */
    private List<CustomDoorBase> baseData = new ArrayList<>();
    /**
     * Replaced by each menu response rather than refilled, and read by left-menu taps.
     */
    private List<CustomMenuBase> baseMenuData = new ArrayList<>();
    private int currentChildId;
    @ViewInject(R.id.swipe_refresh_widget)
    private DisPatchSwipeLayout swipeRefreshLayout;

    /**
     * mContext must be set first because the requests started in initView use it; the menu
     * callback also uses leftAdapter and rightAdapter, which initView creates right after starting
     * that request.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        initView();
        initListener();

        // 注册公共事件
        EventHub.getInstance().registerBus();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        // 初始化swipe的样式
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // 初始化数据
        initData();
        initMenuData();
        // 初始化左侧listView
        initLeftListView();
        // 初始化右侧listView
        initRightListView();
    }

    private void initListener() {
        //  注册下拉刷新的事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 2000 ms after the pull; the spinner is stopped by the main-data
                // callback, whether it succeeds or fails, not by the menu request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                        initMenuData();
                    }
                }, 2000);
            }
        });
        // 注册打开与关闭左侧菜单的点击事件
        EventHub.getInstance().setEventListener(new EventCallBack() {
            @Override
            public void onToggle(NotifyEvent event) {

                if (event != null) {

                    // Toggles from the drawer's own state: choosing a function or a swipe may
                    // have opened or closed it since the last menu tap.
                    if (drawerLayout.isDrawerOpen(menuLayout)) {
                        drawerLayout.closeDrawer(menuLayout);
                    } else {
                        drawerLayout.openDrawer(menuLayout);
                    }
                }
            }
        });
    }

    private void initLeftListView() {
        leftAdapter = new FurnitureDrawerAdapter(getActivity(), leftData);
        menuLeft.setAdapter(leftAdapter);
        // Example: if the type at pos 2 has three functions, rightData and indexChildList both end
        // up with those three in the same order, and currentTitle becomes that type's name.
        leftAdapter.setOnItemClickListener(new FurnitureDrawerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                // 赋值当前的一级标题
                currentTitle = indexList.get(pos).getTypeName();

                if (rightData == null || indexChildList == null) {
                    return;
                }

                // Cleared in place so rightAdapter, which holds rightData, shows the new rows
                // after the notify below.
                rightData.clear();
                indexChildList.clear();

                for (int j = 0; j < baseMenuData.get(pos).getFunctionList().size(); j++) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("title", baseMenuData.get(pos).getFunctionList().get(j).getCategoryName());
                    rightData.add(map);
                    indexChildList.add(baseMenuData.get(pos).getFunctionList().get(j));
                }

                // 更新右侧listView
                rightAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initRightListView() {

        // Each row puts the "title" value of its map into menu_right_title.
        rightAdapter = new SimpleAdapter(getActivity(), rightData, R.layout.item_rightmenu,
                new String[]{"title"}, new int[]{R.id.menu_right_title});
        menuRight.setAdapter(rightAdapter);
        menuRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped row's function gives the child id; position indexes indexChildList
                // because that list was filled in the same loop as rightData.
                currentChildId = Integer.valueOf(indexChildList.get(position).getProductCategoryID());
                Intent sub = new Intent(mContext, CustomDoorActivity.class);
                Bundle bundle = new Bundle();
                // indexChildList is an ArrayList, so the cast succeeds; the receiver gets every
                // function of the type, with rootId carrying the type name and position the tapped
                // row.
                bundle.putSerializable("list", (Serializable) indexChildList);
                bundle.putString("rootId", currentTitle);
                bundle.putInt("childId", currentChildId);
                bundle.putInt("position", position);
                bundle.putInt("type", CustomDoorActivity.Function);
                sub.putExtras(bundle);
                // Closing the drawer before leaving means it is shut when the user comes back.
                drawerLayout.closeDrawer(menuLayout);
                mContext.startActivity(sub);
            }
        });
    }

    /**
     * Each success builds a new CustomFragmentAdapter around baseData and sets it on the list;
     * both outcomes end the refresh spinner.
     */
    private void initData() {

        cancelabelMain = HttpService.getCustomDoorData(mContext, new HttpService.HttpCallback() {

            @Override
            public void onSuccess(Object object) {
                CustomDoorBase customDoorBase = ((CustomDoorBase) object);
                if (baseData != null) {
                    baseData.clear();
                    baseData.add(customDoorBase);
                    adapter = new CustomFragmentAdapter(mContext, baseData);
                    listView.setAdapter(adapter);
                }

                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(String info) {

                UIUtil.toast(mContext, info);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * A non-empty response rebuilds both menus: the left one from every type, and the right one
     * from the first type's functions, with currentTitle set to the first type's name, so any
     * earlier left-menu choice is reset.
     */
    private void initMenuData() {

        cancelableMenu = HttpService.getRoomList(mContext, new HttpService.HttpCallback() {
            @Override
            public void onSuccess(Object object) {

                // The cast is unchecked; the response must be a list of CustomMenuBase.
                baseMenuData = (List<CustomMenuBase>) object;

                if (baseMenuData != null && baseMenuData.size() > 0) {

                    leftData.clear();
                    rightData.clear();
                    indexChildList.clear();
                    if (indexList != null) {
                        indexList.clear();
                    }

                    // 循环遍历所有的数据，获取一级目录的信息
                    for (int index = 0; index < baseMenuData.size(); index++) {
                        leftData.add(baseMenuData.get(index).getTypeName());
                        indexList.add(baseMenuData.get(index));
                    }

                    if (leftData.size() > 0) {
                        currentTitle = leftData.get(0);
                    }

                    for (int j = 0; j < baseMenuData.get(0).getFunctionList().size(); j++) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("title", baseMenuData.get(0).getFunctionList().get(j).getCategoryName());
                        rightData.add(map);
                        indexChildList.add(baseMenuData.get(0).getFunctionList().get(j));
                    }
                }

                // Runs even for an empty response, in which case the menu lists keep their
                // previous rows.
                leftAdapter.notifyDataSetChanged();
                rightAdapter.notifyDataSetChanged();

            }

            // A failed menu request leaves both menus as they were.
            @Override
            public void onFail(String info) {
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The singleton hub and the running requests would otherwise keep this fragment.
        EventHub.getInstance().unRegisterBus();
        EventHub.getInstance().setEventListener(null);
        if (cancelabelMain != null) {
            cancelabelMain.cancel();
        }
        if (cancelableMenu != null) {
            cancelableMenu.cancel();
        }
    }
}
