/*
 * Shows one of five product-customisation pages, chosen by the "type" extra. Style shows a
 * three-column grid of styles with its own pull-to-refresh. The other types use a sliding menu:
 * its side holds either a flat category list or a type/series tree, and its content lists
 * furniture. onCreate reads the extras, then initView builds the views and adapters, initListener
 * wires refresh and buttons, and getData starts the first request; that order matters because
 * requests and callbacks use the adapters and refresh layouts made in initView. HttpService
 * results replace or extend the shared lists mainData, styleData and leftData, which the adapters
 * display, and one PageIndexManager holds the paging state for whichever list is on screen.
 */
package com.quabelor.aijiaw.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.adapter.CustomDoorAdapter;
import com.quabelor.aijiaw.adapter.NoTreeAdapter;
import com.quabelor.aijiaw.adapter.StyleCustomAdapter;
import com.quabelor.aijiaw.adapter.TreeNodeHolder;
import com.quabelor.aijiaw.constant.Constant;
import com.quabelor.aijiaw.custom.SwipeRefreshLayout;
import com.quabelor.aijiaw.custom.SwipeRefreshLayoutDirection;
import com.quabelor.aijiaw.fragment.CustomizedFragment;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.model.CustomDoorFunction;
import com.quabelor.aijiaw.model.CustomFurniture;
import com.quabelor.aijiaw.model.CustomStyle;
import com.quabelor.aijiaw.model.CustomTreeFunction;
import com.quabelor.aijiaw.model.StyleCategoryModel;
import com.quabelor.aijiaw.model.noTreeModel;
import com.quabelor.aijiaw.utils.PageIndexManager;
import com.quabelor.coreTwoUtil.GScreenUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 定制活动
 */

@ContentView(R.layout.activity_customdoor)
public class CustomDoorActivity extends BaseActivity implements View.OnClickListener {
    //页面类型
    public static final int Style = 0;
    /**
     * Page types read from the "type" extra, which defaults to Style. Only Style uses the grid
     * page; every other value uses the sliding-menu layout, and CustomDoor is the only one that
     * shows the tree.
     */
    public static final int Function = 1;
    public static final int CustomDoor = 2;
    public static final int Bargain = 3;
    public static final int StyleCategory = 4;
    /**
     * 页面控件
     */
    @ViewInject(R.id.ll_region)
    private LinearLayout locateLayout;
    @ViewInject(R.id.tv_region)
    private TextView locateText;
    @ViewInject(R.id.head_title_small)
    private TextView headtitle;
    @ViewInject(R.id.custom_door_recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.title_leftImg)
    private ImageView leftBtn;
    @ViewInject(R.id.title_rightImg)
    private ImageView rightBtn;
    @ViewInject(R.id.bt4)
    private LinearLayout bt4;
    @ViewInject(R.id.slidingMenu)
    private SlidingMenu slidingMenu;
    /**
     * Refresh layout of the Style grid page; initListener wires it for every type, but initView
     * hides it for the sliding-menu types.
     */
    @ViewInject(R.id.custom_door_swipeRefreshLayout)
    private SwipeRefreshLayout StylePageRefreshLayout;
    @ViewInject(R.id.title)
    protected Toolbar toolbar;
    /**
     * Found inside the sliding menu's content in initCustomDoorView, so it stays null on the Style
     * page; code that touches it must run only for the other types.
     */
    private SwipeRefreshLayout mMenuSwipeRefreshLayout;
    private ImageView openDrawer;
    private RecyclerView menuRecyclerView;
    /**
     * 分页管理器
     */
    private PageIndexManager indexManager;
    /**
     * Holds the tree built by getDoorList and is shown only for CustomDoor; noTreeListView is
     * shown for the other menu types.
     */
    private RelativeLayout treeContainerView;
    private ListView noTreeListView;
    /*
      *网络请求
     */
    private org.xutils.common.Callback.Cancelable mainCancelable;
    /**
     * Handle of the side-category request; mainCancelable keeps the product, style or function
     * request. Each new request overwrites its field, so only the latest of each kind is held.
     */
    private org.xutils.common.Callback.Cancelable secondCancelable;
    private Context mContext;
    /**
     * One of the page-type constants; it decides the views built, the first request, and which
     * request a refresh or a side-list click makes.
     */
    private int type;

    /**
     * 需引入的适配器
     */
    private CustomDoorAdapter menuAdapter;

    /**
     * Adapter over leftData. Clicks change the select flags in leftData and then notify it; each
     * rebuild of leftData also notifies it.
     */
    private NoTreeAdapter noTreeAdapter;
    private StyleCustomAdapter styleAdapter;
    /**
     * 主界面数据实体
     */
    private List<CustomFurniture> mainData = new ArrayList<>();
    /**
     * Function entries from getFunctionList; getFunctionList rebuilds leftData from them, and its
     * first entry's category id becomes the first product list loaded.
     */
    private List<CustomDoorFunction> functionList = new ArrayList<>();
    /*
      *左侧列表数据实体
     */
    private List<noTreeModel> leftData = new ArrayList<>();
    /**
     * 风格
     */
    private List<CustomStyle> styleData = new ArrayList<>();
    /*
      *定制树数据
     */
    private int treeParentId;
    /**
     * With treeParentId, holds positions rather than ids of the highlighted series node: the
     * type's index under root and the series' index under that type. Both start at 0, so series 0
     * of type 0 counts as the previous selection on the first click.
     */
    private int treeChildId;
    /*
      *第二页分类
     */
    private String[] second = {"整体衣柜", "衣柜", "书桌", "茶几", "床头柜"};
    /*
      *第二页当前选中的子产品类别ID
     */
    private int currentChildId = 0;
    /*
      *功能定制传递过来的列表数据
     */
    private List<CustomDoorFunction> intentList = new ArrayList<>();
    /*
      *之前的选中位置
     */
    private int selectPosition = 0;
    /**
     * Read only for Bargain: true loads the function list and its first category, false loads
     * products for the childId extra directly.
     */
    private boolean isFromBtn;
    /**
     * 优惠款式自定义
     */
    private int styleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        mContext = this;
        // A single pager serves every list on the page, so it is reset whenever the list's source
        // changes (pull from top, side-list click, tree click).
        indexManager = new PageIndexManager(15);
        // Without extras every field keeps its default, so type stays 0 and the Style page is
        // shown.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            headtitle.setText(bundle.getString("rootId"));
            currentChildId = bundle.getInt("childId");//一级目录子项ID
            type = bundle.getInt("type", Style);
            selectPosition = bundle.getInt("position", 0);//之前的选中位置
            styleId = bundle.getInt("styleId", 0);//优惠款式自定义必传的StyleId
            intentList.clear();
            // The "list" extra is cast unchecked to a list of CustomDoorFunction;
            // initCustomDoorView turns its entries into the first side-list rows.
            if (bundle.getSerializable("list") != null) {
                intentList.addAll((List<CustomDoorFunction>) bundle.getSerializable("list"));//功能定制传递过来的列表数据
            }
            isFromBtn = bundle.getBoolean("isFromBtn");
        }
        // initView must run first: getData and the listeners use the adapters and refresh layouts
        // it creates.
        initView();
        initListener();
        getData();
    }

    @Override
    protected void onDestroy() {
        // mainData is cleared and both kept request handles are cancelled when the screen goes
        // away.
        super.onDestroy();
        if (mainData != null) {
            mainData.clear();
        }
        if (mainCancelable != null) {
            mainCancelable.cancel();
        }
        if (secondCancelable != null) {
            secondCancelable.cancel();
        }
    }

    /**
     * 初始化页面
     */
    private void initView() {
        // Function and StyleCategory build the same menu with plain-list side and normal adapter;
        // CustomDoor shows the tree; Bargain passes the bargain flag to the adapter. A type
        // outside 0 to 4 builds nothing, leaving the adapters null.
        switch (type) {
            case Style:
                StylePageRefreshLayout.setVisibility(View.VISIBLE);
                slidingMenu.setVisibility(View.GONE);
                initStyleCustomView();
                break;
            case Function:
                StylePageRefreshLayout.setVisibility(View.GONE);
                slidingMenu.setVisibility(View.VISIBLE);
                initCustomDoorView(false, false);
                break;
            case CustomDoor:
                StylePageRefreshLayout.setVisibility(View.GONE);
                slidingMenu.setVisibility(View.VISIBLE);
                initCustomDoorView(true, false);
                break;
            case Bargain:
                StylePageRefreshLayout.setVisibility(View.GONE);
                slidingMenu.setVisibility(View.VISIBLE);
                initCustomDoorView(false, true);
                break;
            case StyleCategory:
                StylePageRefreshLayout.setVisibility(View.GONE);
                slidingMenu.setVisibility(View.VISIBLE);
                initCustomDoorView(false, false);
                break;
        }
    }

    /**
     * 初始化监听器
     */

    private void initListener() {
        StylePageRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // Pull from the top resets paging and reloads the style grid, replacing it; pulling at the
        // bottom advances one page and appends.
        StylePageRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipeRefreshLayoutDirection direction) {
                switch (direction) {
                    case TOP:
                        indexManager.reset();
                        reFreshStyle(false);
                        break;
                    case BOTTOM:
                        indexManager.nextPage();
                        reFreshStyle(true);
                        break;
                }
            }
        });
        bt4.setOnClickListener(this);
        leftBtn.setOnClickListener(this);

    }

    /**
     * 获取数据
     */
    private void getData() {
        // Style and StyleCategory start through their refresh helpers, and Function and CustomDoor
        // through reFreshMainPage's delayed path. Bargain requests at once and so switches the
        // spinner on itself.
        switch (type) {
            case Style:
                reFreshStyle(false);
                break;
            case Function:
                reFreshMainPage(false);
                break;
            case CustomDoor:
                reFreshMainPage(false);
                break;
            case Bargain:
                mMenuSwipeRefreshLayout.setRefreshing(true);
                if (!isFromBtn) {
                    getMainList(type, currentChildId, false);//获取第一次进入的产品列表
                } else {
                    getFunctionList();//获取功能定制数据
                }
                break;
            case StyleCategory:
                reFreshStyleCategory(false);
                break;
        }
    }

    /**
     * Two main-thread runnables: the spinner shows after 100 ms, and the request starts after 2000
     * ms with whatever page indexManager then holds. isBottom is carried through to the callback
     * to choose between append and replace.
     */
    private void reFreshStyle(final boolean isBottom) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                StylePageRefreshLayout.setRefreshing(true);
            }
        }, 100);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getStyleList(isBottom);
            }
        }, 2000);

    }

    /**
     * Runs without the delays of the other refresh helpers. Each call, including load-more, also
     * asks for the categories again.
     */
    private void reFreshStyleCategory(final boolean isBottom) {
        StylePageRefreshLayout.setRefreshing(true);
        // Category 1 is requested until a click on the side list chooses another.
        getFurnitureListByStyleCategory(styleId, currentChildId == 0 ? 1 : currentChildId, isBottom);//默认加载类别1
        // The category reply rebuilds leftData with every select flag false, so a refresh clears
        // the side-list highlight.
        getStyleCategory();
    }

    /**
     * 定制柜、定制家具的刷新
     *
     * @param isBottom
     */
    private void reFreshMainPage(final boolean isBottom) {
        // The 2000 ms runnable reads type when it runs. For StyleCategory it hands over to
        // reFreshStyleCategory, which starts its own requests without further delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mMenuSwipeRefreshLayout.setRefreshing(true);
            }
        }, 100);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case Function:
                        getMainList(type, currentChildId, isBottom);
                        break;
                    case CustomDoor:
                    case Bargain:
                        // Load-more appends the next page of the series or category on screen;
                        // a pull from the top rebuilds the menu and loads its first entry.
                        if (isBottom) {
                            getMainList(type, currentChildId, true);
                        } else if (type == CustomDoor) {
                            getDoorList();
                        } else {
                            getFunctionList();
                        }
                        break;
                    case StyleCategory:
                        reFreshStyleCategory(isBottom);
                        break;
                }
            }
        }, 2000);
    }

    /**
     * 获取产品列表
     *
     * @param typeId
     * @param cargoId
     */
    private void getMainList(int typeId, int cargoId, final boolean isBottom) {
        // Sends the page type and category with the pager's current page. A null or empty reply
        // leaves mainData as it was: for example, load-more past the last page keeps the rows
        // already shown, and a refresh that returns nothing keeps the old rows. Both outcomes stop
        // the menu spinner.
        mainCancelable = HttpService.getFurnitureList(mContext, typeId, cargoId, indexManager, new HttpService.HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                List<CustomFurniture> list = (List<CustomFurniture>) o;
                if (list != null && list.size() > 0 && mainData != null) {
                    if (!isBottom) {
                        mainData.clear();
                        mainData.addAll(list);
                        menuAdapter.notifyDataSetChanged();
                    } else {
                        mainData.addAll(list);
                        menuAdapter.notifyDataSetChanged();
                        // Scrolls 300 pixels down so that some of the appended rows come into
                        // view.
                        menuRecyclerView.smoothScrollBy(0, 300);
                    }
                }
                mMenuSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(String str) {
                mMenuSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void getStyleList(final boolean isBottom) {
        // Same merge rule as getMainList, applied to styleData and the grid: replace on refresh,
        // append and scroll on load-more, keep the old items on an empty reply.
        mainCancelable = HttpService.getStyleList(mContext, indexManager, new HttpService.HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                List<CustomStyle> list = (List<CustomStyle>) o;
                if (list != null && list.size() > 0 && styleData != null) {
                    if (!isBottom) {
                        styleData.clear();
                        styleData.addAll(list);
                        styleAdapter.notifyDataSetChanged();
                    } else {
                        styleData.addAll(list);
                        styleAdapter.notifyDataSetChanged();
                        recyclerView.smoothScrollBy(0, 300);
                    }
                }
                StylePageRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(String str) {
                StylePageRefreshLayout.setRefreshing(false);

            }
        });
    }


    /**
     * 获取产品类别（左侧列表数据）
     */
    private void getStyleCategory() {
        // Each StyleCategoryModel becomes one side-list row whose id is its numeric ID as a
        // string; a click later parses that id back with Integer.valueOf. On failure the side list
        // keeps its previous rows.
        secondCancelable = HttpService.getStyleCategory(this, new HttpService.HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                List<StyleCategoryModel> list = (List<StyleCategoryModel>) o;
                // The categories replace the side list, so a refresh doesn't list them twice.
                if (list != null) {
                    leftData.clear();
                    for (int i = 0; i < list.size(); i++) {
                        noTreeModel model = new noTreeModel();
                        model.setId(String.valueOf(list.get(i).getID()));
                        model.setName(list.get(i).getName());
                        model.setSelect(false);
                        leftData.add(model);
                    }
                    noTreeAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFail(String str) {
            }
        });
    }

    /**
     * 根据风格，产品类别获取产品（优惠款式定制）
     *
     * @param styleId
     * @param category
     * @param isBottom
     */
    private void getFurnitureListByStyleCategory(int styleId, int category, final boolean isBottom) {
        // Merges into mainData like getMainList, keyed by style id and category instead of page
        // type. It also redraws the side list so a click's highlight shows alongside the new
        // products.
        mainCancelable = HttpService.getFurnitureListByStyleCategory(this, styleId, category, indexManager, new HttpService.HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                List<CustomFurniture> list = (List<CustomFurniture>) o;
                if (list != null && list.size() > 0 && mainData != null) {
                    if (!isBottom) {
                        mainData.clear();
                        mainData.addAll(list);
                        menuAdapter.notifyDataSetChanged();
                    } else {
                        mainData.addAll(list);
                        menuAdapter.notifyDataSetChanged();
                        menuRecyclerView.smoothScrollBy(0, 300);
                    }
                }
                noTreeAdapter.notifyDataSetChanged();
                mMenuSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(String str) {

            }
        });
    }

    /**
     * 获取预算、功能
     */


    private void getFunctionList() {

        // Rebuilds functionList and the side list from the reply, then loads the products of the
        // first function as if it had been clicked.
        mainCancelable = HttpService.getFunctionList(mContext, new HttpService.HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o != null && functionList != null) {
                    // The functions replace the side list, including the intent list's entries,
                    // which are the same special-offer functions.
                    functionList.clear();//先清空预算数据
                    functionList.addAll((List<CustomDoorFunction>) o);
                    leftData.clear();
                    for (int i = 0; i < functionList.size(); i++) {
                        noTreeModel model = new noTreeModel();
                        model.setId(functionList.get(i).getProductCategoryID());
                        model.setName(functionList.get(i).getCategoryName());
                        model.setSelect(false);
                        leftData.add(model);
                    }
                    noTreeAdapter.notifyDataSetChanged();
                    // An empty reply leaves the side list empty and starts no product request.
                    // Otherwise the first entry's category id must parse as an int for
                    // Integer.valueOf to succeed.
                    if (functionList.size() > 0) {
                        currentChildId = Integer.valueOf(functionList.get(0).getProductCategoryID());
                        getMainList(type, currentChildId, false);//获取第一条数据的产品列表
                    }
                }
            }

            @Override
            public void onFail(String str) {
            }
        });
    }

    /**
     * 获取定制柜数据
     */
    private void getDoorList() {
        // Builds a two-level tree. Each CustomTreeFunction becomes a type node whose item holds
        // its index, name and type id. Each series in its list becomes a child node holding its
        // index under that type, category name and product category id. Types without series get
        // no children.
        mainCancelable = HttpService.getDoorList(mContext, new HttpService.HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                List<CustomTreeFunction> treeFunctionList = (List<CustomTreeFunction>) o;
                if (treeFunctionList != null && treeFunctionList.size() > 0) {
                    TreeNode root = TreeNode.root();
                    for (int i = 0; i < treeFunctionList.size(); i++) {
                        TreeNodeHolder.IconTreeItem parentItem = new TreeNodeHolder.IconTreeItem(i, treeFunctionList.get(i).getTypeName(), treeFunctionList.get(i).getTypeID());
                        TreeNodeHolder parentHolder = new TreeNodeHolder(mContext, true);
                        TreeNode parentNode = new TreeNode(parentItem).setViewHolder(parentHolder);
                        if (treeFunctionList.get(i).getSeriesList() != null && treeFunctionList.get(i).getSeriesList().size() > 0) {
                            for (int j = 0; j < treeFunctionList.get(i).getSeriesList().size(); j++) {
                                TreeNodeHolder.IconTreeItem childItem = new TreeNodeHolder.IconTreeItem(j, treeFunctionList.get(i).getSeriesList().get(j).getCategoryName(), treeFunctionList.get(i).getSeriesList().get(j).getProductCategoryID());
                                TreeNode childNode = new TreeNode(childItem).setViewHolder(new TreeNodeHolder(mContext, false));
                                parentNode.addChild(childNode);
                            }
                        }
                        root.addChild(parentNode);
                    }
                    // Only the first type's first series is loaded at the start; if that type has
                    // no series, no product request is made even when later types have some.
                    if (treeFunctionList.get(0).getSeriesList() != null && treeFunctionList.get(0).getSeriesList().size() > 0) {
                        currentChildId = Integer.valueOf(treeFunctionList.get(0).getSeriesList().get(0).getProductCategoryID());
                        getMainList(type, currentChildId, false);//获取第一次进入的产品列表
                    }
                    // Each reply makes a new tree view, which replaces the previous one in the
                    // container below. treeParentId and treeChildId are kept, and the click
                    // handler looks these positions up in the new tree.
                    AndroidTreeView tView = new AndroidTreeView(mContext, root);
                    tView.setDefaultAnimation(true);
                    tView.setDefaultNodeClickListener(new TreeNode.TreeNodeClickListener() {
                        @Override
                        public void onClick(TreeNode node, Object value) {
                            // A type node, chosen say with the keyboard, only opens or closes its
                            // series; the tree does that after this listener.
                            if (node.getParent().isRoot()) {
                                return;
                            }
                            mMenuSwipeRefreshLayout.setRefreshing(true);//加载中
                            // Load-more then pages the chosen series from its first page.
                            currentChildId = Integer.valueOf(((TreeNodeHolder.IconTreeItem) value).id);
                            indexManager.reset();
                            getMainList(type, currentChildId, false);//选中哪个刷新哪个
                            // The clicked node is a series node. Its parent is a type node whose
                            // IconTreeItem pos is its index under root.
                            TreeNodeHolder.IconTreeItem parentLabel = (TreeNodeHolder.IconTreeItem) node.getParent().getValue();//获取选中节点的父节点对象值（可强转）
                            TreeNodeHolder oldChildHolder = null;
                            // Worked case: the previous selection is (type 0, series 0) and the
                            // user clicks series 2 under type 1. The parent position 1 differs
                            // from 0, so the old holder is read from root child 0, series 0. That
                            // holder is un-highlighted, the new one highlighted, and (1, 2)
                            // stored. A later click on series 0 of type 1 shares the parent and
                            // reads series 2 from the same node.
                            if (treeParentId == parentLabel.getPos()) {
                                //如果之前选中的节点父节点和当前点选择的父节点相同，说明当前选中节点的上一个选中节点也是同父节点下的子节点
                                //取出当前点击的前一个节点
                                oldChildHolder = (TreeNodeHolder) node.getParent().getChildren().get(treeChildId).getViewHolder();
                            } else {
                                //否则，就是不同父节点，通过其根节点取出之前选中的父节点，再取出其下之前选中子节点的viewHolder
                                oldChildHolder = (TreeNodeHolder) node.getRoot().getChildren().get(treeParentId).getChildren().get(treeChildId).getViewHolder();
                            }
                            oldChildHolder.setBackgroundColor(R.color.unselectbg);
                            ((TreeNodeHolder) node.getViewHolder()).setBackgroundColor(R.color.selectbg);
                            treeChildId = ((TreeNodeHolder.IconTreeItem) value).getPos();
                            treeParentId = parentLabel.getPos();
                        }
                    });
                    treeContainerView.removeAllViews();
                    treeContainerView.addView(tView.getView());
                }
            }

            @Override
            public void onFail(String str) {

            }
        });
    }

    /**
     * 初始化风格定制列表
     */
    private void initStyleCustomView() {
        // The adapter shares styleData, so getStyleList's clear/addAll followed by notify is
        // enough to redraw the grid.
        styleAdapter = new StyleCustomAdapter(mContext, styleData);
        recyclerView.setAdapter(styleAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * 初始化定制柜滑动菜单
     *
     * @param isCustom  是否是定制柜
     * @param isBargain 是否是优惠款式定制
     */
    private void initCustomDoorView(boolean isCustom, boolean isBargain) {
        //初始化滑动Menu
        slidingMenu.setMode(0);
        slidingMenu.setTouchModeAbove(1);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        //设置滑动菜单视图的宽度
        slidingMenu.setBehindOffsetRes(R.dimen.sliding_menu_offset);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setMenu(R.layout.leftmenu);
        slidingMenu.setContent(R.layout.include_centerframe);
        // The menu takes one third of the screen width plus 48; on a 1080-wide screen that is 360
        // + 48 = 408.
        slidingMenu.setBehindWidth(GScreenUtils.getScreenWidth(mContext) * 1 / 3 + 48);
        // 控制打开菜单的按钮
        openDrawer = (ImageView) slidingMenu.getContent().findViewById(R.id.opendrawer);
        openDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingMenu.showMenu();
            }
        });
        // Looked up inside the sliding menu's content. That is why this layout exists only on the
        // menu pages and not on the Style page.
        mMenuSwipeRefreshLayout = (SwipeRefreshLayout) slidingMenu.getContent().findViewById(R.id.mainSwipyRefreshLayout);
        mMenuSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // Pull from the top resets paging and rebuilds the list for the current type; a bottom
        // pull advances the pager and appends through reFreshMainPage.
        mMenuSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipeRefreshLayoutDirection direction) {
                switch (direction) {
                    case TOP:
                        indexManager.reset();
                        reFreshMainPage(false);
                        break;
                    case BOTTOM:
                        indexManager.nextPage();
                        reFreshMainPage(true);
                        break;
                }
            }
        });
        menuRecyclerView = (RecyclerView) slidingMenu.getContent().findViewById(R.id.mainrecyclerView);
        // Both branches share mainData and pass this activity; only the bargain flag differs, and
        // it is true only for Bargain.
        if (!isBargain) {
            this.menuAdapter = new CustomDoorAdapter(mContext, mainData, false, this);
        } else
            this.menuAdapter = new CustomDoorAdapter(mContext, mainData, true, this);

        menuRecyclerView.setAdapter(menuAdapter);
        menuRecyclerView.setHasFixedSize(true);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        menuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        /**
         * 侧滑栏树
         */
        noTreeListView = (ListView) slidingMenu.getMenu().findViewById(R.id.menulist);
        treeContainerView = (RelativeLayout) slidingMenu.getMenu().findViewById(R.id.tree_container);//树布局
        // Rows from the intent list appear before any request. For Bargain from the button,
        // getFunctionList later replaces them with its own rows.
        for (int i = 0; i < intentList.size(); i++) {
            noTreeModel model = new noTreeModel();
            model.setId(intentList.get(i).getProductCategoryID());
            model.setName(intentList.get(i).getCategoryName());
            model.setSelect(false);
            leftData.add(model);
        }
        noTreeAdapter = new NoTreeAdapter(mContext, leftData);
        noTreeListView.setAdapter(noTreeAdapter);
        noTreeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Refresh and load-more then page the chosen category from its first page.
                currentChildId = Integer.valueOf(leftData.get(position).getId());
                indexManager.reset();
                for (int i = 0; i < leftData.size(); i++) {
                    leftData.get(i).setSelect(false);
                }
                leftData.get(position).setSelect(true);
                noTreeAdapter.notifyDataSetChanged();
                // The position is captured for the runnable, which reads leftData 2 seconds later.
                // If the side list is rebuilt in that gap, it uses whatever entry is then at that
                // index.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMenuSwipeRefreshLayout.setRefreshing(true);
                    }
                }, 100);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // StyleCategory pages by the style id taken from the intent plus the
                        // clicked category; every other type pages by type and category.
                        if (type == StyleCategory) {
                            getFurnitureListByStyleCategory(styleId, Integer.valueOf(leftData.get(position).getId()), false);
                        } else
                            getMainList(type, Integer.valueOf(leftData.get(position).getId()), false);
                    }
                }, 2000);
            }
        });
        // CustomDoor is the only caller passing isCustom true, so only its page shows the tree;
        // the others show the flat list.
        if (isCustom) {
            treeContainerView.setVisibility(View.VISIBLE);
            noTreeListView.setVisibility(View.GONE);
        } else {
            noTreeListView.setVisibility(View.VISIBLE);
            treeContainerView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onClick(View v) {
        // bt4 is also registered with this listener, but only leftBtn is acted on here; it closes
        // the screen.
        if (v == leftBtn) {
            finish();
        }
    }

    /**
     * xUtils binds clicks on bt1 to this private method. It reopens MainActivity on the fragment
     * identified by CustomizedFragment's tag and finishes this screen.
     */
    @Event(value = R.id.bt1)
    private void GotoCustomDoor(View view) {
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra(MainActivity.EXTRAS_OPEN_FRAGMENT, CustomizedFragment.TAG);
        startActivity(i);
        finish();
    }

    @Event(value = R.id.bt2)
    private void GotoCustomService(View view) {
        // Opens the online-service page in WebViewActivity with the local-load flag set, then
        // finishes this screen.
        Intent i = new Intent(this, WebViewActivity.class);
        i.putExtra(WebViewActivity.EXTRAS_URL, "http://m.shop.example/wx/QiaoPage.aspx");
        i.putExtra(WebViewActivity.EXTRAS_IS_LOAD_LOCAL, true);
        i.putExtra(WebViewActivity.EXTRAS_TITLE, "在线客服");
        startActivity(i);
        finish();
    }

    @Event(value = R.id.img_cz)
    private void GotoCustomGuild(View view) {
        // Opens the customisation-process page in WebViewActivity without the local-load flag,
        // then finishes this screen.
        Intent i = new Intent(this, WebViewActivity.class);
        i.putExtra(WebViewActivity.EXTRAS_URL, "http://m.shop.example/WX/CustomPro_APP.aspx");
        i.putExtra(WebViewActivity.EXTRAS_TITLE, "定制流程");
        startActivity(i);
        finish();
    }
    @Event(value = R.id.tel)
    private void CallHotLines(View view) {
        // ACTION_CALL needs the call-phone permission. Without it startActivity throws
        // SecurityException, which is caught and printed, so the tap places no call.
        try {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + Constant.sHotLine));
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
    @Event(value = R.id.tel3)
    private void GotoMeasuringActivity(View view) {
        // Opens the measuring screen. Unlike bt1, bt2 and img_cz, it leaves this screen open, so
        // back returns here.
        Intent rule = new Intent(mContext, MeasuringActivity.class);
        startActivity(rule);
    }
}
