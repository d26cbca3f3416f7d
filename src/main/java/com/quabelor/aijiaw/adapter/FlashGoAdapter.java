/*
 * Feeds a RecyclerView whose rows each show one FlashGoModel as a titled section of four picture
 * tiles, plus an image carousel for classic-layout models that have carousel URLs.
 * onCreateViewHolder builds each row once, sizing the tile and name views and collecting them into
 * two index-aligned lists. onBindViewHolder fills those lists from the model's child list picked
 * by its type. Each tile gets an ItemClickListener that opens a screen for that child, while the
 * title bar and the more link share one listener that reads the model back from the view tag and
 * opens the full list for that type.
 */
package com.quabelor.aijiaw.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.activity.ApartmentLayoutActivity;
import com.quabelor.aijiaw.activity.DesignDetailActivity;
import com.quabelor.aijiaw.activity.NationalLayoutActivity;
import com.quabelor.aijiaw.activity.PropertyLayoutListActivity;
import com.quabelor.aijiaw.activity.PropertyListActivity;
import com.quabelor.aijiaw.constant.HttpConstant;
import com.quabelor.aijiaw.model.ClassicLayoutModel;
import com.quabelor.aijiaw.model.FlashGoModel;
import com.quabelor.aijiaw.model.LayoutApartmentModel;
import com.quabelor.aijiaw.model.NationalClassicLayout;
import com.quabelor.aijiaw.model.PropertyModel;
import com.quabelor.aijiaw.service.CacheService;
import com.quabelor.aijiaw.utils.ScreenUtils;
import com.quabelor.coreTwoUtil.GScreenUtils;
import com.quabelor.fresco.tool.FrescoTool;
import com.quabelor.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class FlashGoAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    /**
     * Backing list; the constructor swaps this empty list for the caller's own list, which
     * getItemCount and onBindViewHolder read directly, so a change to that list needs the usual
     * RecyclerView notify call.
     */
    private List<FlashGoModel> mModels = new ArrayList<>();
    /**
     * Overwritten at the start of every bind; no click handler reads it, since each gets its model
     * from a constructor argument, a captured local or a view tag.
     */
    private FlashGoModel mModel;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Tile width in pixels, worked out once in the constructor and applied to every picture view
     * by picFactory.
     */
    private int mChildItemWidth;
    private int mChildPicHeight;

    /**
     * Shared by the title bar and more link of every row; the model comes from the view tag set at
     * the end of onBindViewHolder, and its type picks the list screen to open.
     */
    private View.OnClickListener mMoreClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Logger.e("Aye", "" + view.getId());

            Intent intent = null;
            FlashGoModel flashGoModel = (FlashGoModel) view.getTag();
            switch (flashGoModel.getType()) {

                case FlashGoModel.TYPE_PROPERTY:
                    intent = new Intent(mContext, PropertyListActivity.class);
                    break;

                // A classic-layout section passes its property name and ID so the list screen
                // opens on that property.
                case FlashGoModel.TYPE_CLASSIC:
                    intent = new Intent(mContext, PropertyLayoutListActivity.class);
                    intent.putExtra(PropertyLayoutListActivity.EXTRAS_BUILDING_NAME,
                            ((ClassicLayoutModel) flashGoModel).getPropertyName());
                    intent.putExtra(PropertyLayoutListActivity.EXTRAS_PROPERTY_ID,
                            ((ClassicLayoutModel) flashGoModel).getPropertyID());
                    break;

                case FlashGoModel.TYPE_NATIONAL_CLASSIC:
                    intent = new Intent(mContext, NationalLayoutActivity.class);
                    break;
            }
            mContext.startActivity(intent);
        }
    };

    public FlashGoAdapter(Context context, List<FlashGoModel> models) {

        mContext = context;
        mModels = models;
        mInflater = LayoutInflater.from(context);
        // Screen width minus seven margins, halved; with a 1080 px screen and a 20 px margin that
        // is (1080 - 140) / 2 = 470 px wide, and the next step gives 470 * 10 / 16 = 293 px tall,
        // integer division dropping the fraction.
        mChildItemWidth = (GScreenUtils.getScreenWidth(mContext) -
                ScreenUtils.getDimen(mContext, R.dimen.screen_edge_mid_margin) * 7) / 2;

        mChildPicHeight = mChildItemWidth * 10 / 16;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.item_flash_go_fragment, parent, false);
        ViewHolder holder = new ViewHolder(view);

        holder.titleBar = (RelativeLayout) view.findViewById(R.id.rr_item_title_bar);
        holder.title = (TextView) view.findViewById(R.id.tv_list_title);
        holder.subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        holder.more = (TextView) view.findViewById(R.id.tv_more);

        holder.lopperLayout = (RelativeLayout) view.findViewById(R.id.rl_lopper);
        // The carousel box takes the width that ScreenUtils.getRemainsWidth returns for the mid
        // margin, and its height is then set to half that width.
        holder.lopperLayout.getLayoutParams().width = ScreenUtils.getRemainsWidth(
                mContext, R.dimen.screen_edge_mid_margin);
        holder.lopperLayout.getLayoutParams().height = holder.lopperLayout.getLayoutParams().width / 2;
        holder.lopperGroup = (ConvenientBanner) view.findViewById(R.id.custom_lopper_group);

        // Call order sets list order: frescoList index 0 to 3 holds the views with ids fresco_1 to
        // fresco_4, and nameList is filled the same way, so index i in both lists is the same tile
        // in every bind loop.
        picFactory(holder, holder.fresco_1, view, R.id.fresco_1);
        picFactory(holder, holder.fresco_2, view, R.id.fresco_2);
        picFactory(holder, holder.fresco_3, view, R.id.fresco_3);
        picFactory(holder, holder.fresco_4, view, R.id.fresco_4);

        nameFactory(holder, holder.name_1, view, R.id.tv_item_name_1);
        nameFactory(holder, holder.name_2, view, R.id.tv_item_name_2);
        nameFactory(holder, holder.name_3, view, R.id.tv_item_name_3);
        nameFactory(holder, holder.name_4, view, R.id.tv_item_name_4);

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast below relies on every holder having been made by onCreateViewHolder of this
        // adapter.
        mModel = mModels.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        // Every case reads exactly frescoList.size() (four) children. If a model has fewer, the
        // loop stops at IndexOutOfBoundsException, which is caught below. Tiles from that index on
        // and the banner are cleared here first, so they show and open nothing of an earlier bind
        // of this recycled holder.
        viewHolder.lopperLayout.setVisibility(View.GONE);
        for (int i = 0; i < viewHolder.frescoList.size(); i++) {
            FrescoTool.displayImage(null, viewHolder.frescoList.get(i));
            viewHolder.frescoList.get(i).setOnClickListener(null);
            viewHolder.nameList.get(i).setText(null);
        }
        try {
            switch (mModel.getType()) {

                case FlashGoModel.TYPE_PROPERTY:
                    // 快速通道的楼盘前四位
                    viewHolder.title.setText(CacheService.sAreaName);
                    viewHolder.subtitle.setVisibility(View.VISIBLE);

                    viewHolder.lopperLayout.setVisibility(View.GONE);

                    for (int i = 0; i < viewHolder.frescoList.size(); i++) {
                        FrescoTool.displayImage(mModel.getPropertyModels().get(i).getPic(),
                                viewHolder.frescoList.get(i));

                        viewHolder.frescoList.get(i).setOnClickListener(
                                new ItemClickListener(mModel,
                                        mModel.getPropertyModels().get(i)));

                        viewHolder.nameList.get(i).setText(
                                mModel.getPropertyModels().get(i).getName());
                    }
                    break;

                case FlashGoModel.TYPE_CLASSIC:
                    // 快速通道的经典户型前四位
                    final String info = ((ClassicLayoutModel) mModel).getPropertyLayoutName();
                    final String name = ((ClassicLayoutModel) mModel).getPropertyName();
                    final int id = ((ClassicLayoutModel) mModel).getPropertyLayoutID();

                    viewHolder.subtitle.setVisibility(View.GONE);
                    viewHolder.title.setText(((ClassicLayoutModel) mModel).getPropertyName() + "经典户型案例");

                    final List<String> carouseUrlList = ((ClassicLayoutModel) mModel).getCarouselurl();
                    // Pages and the banner listener are set only when there is at least one
                    // carousel URL. With an empty list the banner stays hidden.
                    if (carouseUrlList.size() > 0) {

                        viewHolder.lopperGroup.setPages(new CBViewHolderCreator<BannerViewHolder>() {
                            @Override
                            public BannerViewHolder createHolder() {
                                return new BannerViewHolder();
                            }
                        }, carouseUrlList);

                        // The page indicator and auto-turning every 3000 ms are added only for two
                        // or more pages; a single picture gets neither.
                        if (carouseUrlList.size() > 1) {
                            viewHolder.lopperGroup.setPageIndicator(new int[]{
                                    R.drawable.oval_white_view_pager_tag, R.drawable.oval_selected_view_pager_tag})
                                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                    .startTurning(3000);
                        }
                        viewHolder.lopperGroup.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {

                                Intent intent = new Intent(mContext, ApartmentLayoutActivity.class);
                                intent.putExtra(ApartmentLayoutActivity.EXTRAS_BUILDING_INFO, info);
                                intent.putExtra(ApartmentLayoutActivity.EXTRAS_BUILDING_NAME, name);
                                intent.putExtra(ApartmentLayoutActivity.EXTRAS_PROPERTY_LAYOUT_ID, id);
                                mContext.startActivity(intent);
                            }
                        });
                        viewHolder.lopperLayout.setVisibility(View.VISIBLE);
                    }

                    // Each tile's listener gets both the classic model and its apartment, since
                    // the detail screen takes names from the former and the product ID from the
                    // latter.
                    for (int i = 0; i < viewHolder.frescoList.size(); i++) {

                        FrescoTool.displayImage(
                                ((ClassicLayoutModel) mModel).getApartments().get(i).getImgUrl(),
                                viewHolder.frescoList.get(i));

                        viewHolder.frescoList.get(i).setOnClickListener(
                                new ItemClickListener(mModel,
                                        ((ClassicLayoutModel) mModel).getApartments().get(i)));

                        viewHolder.nameList.get(i).setText(
                                ((ClassicLayoutModel) mModel).getApartments().get(i).getApartmentName());
                    }
                    break;

                case FlashGoModel.TYPE_NATIONAL_CLASSIC:
                    // 全国经典户型案例
                    viewHolder.subtitle.setVisibility(View.GONE);
                    viewHolder.title.setText(R.string.national_classic_layout_review);
                    viewHolder.lopperLayout.setVisibility(View.GONE);
                    for (int i = 0; i < viewHolder.frescoList.size(); i++) {
                        // Only this case joins the image path onto HttpConstant.PIC_URL_PROTOCOL;
                        // the other two pass the pic value unchanged.
                        FrescoTool.displayImage(HttpConstant.PIC_URL_PROTOCOL +
                                        mModel.getNationalClassicLayouts().get(i).getPic(),
                                viewHolder.frescoList.get(i));

                        viewHolder.frescoList.get(i).setOnClickListener(
                                new ItemClickListener(mModel,
                                        mModel.getNationalClassicLayouts().get(i)));

                        viewHolder.nameList.get(i).setText(
                                mModel.getNationalClassicLayouts().get(i).getName());
                    }
                    break;
            }
        } catch (IndexOutOfBoundsException exception) {
            exception.printStackTrace();
        }

        // Set after the try block, so the title bar and more link still work when a tile loop
        // ended early on a short child list.
        viewHolder.titleBar.setTag(mModel);
        viewHolder.titleBar.setOnClickListener(mMoreClickListener);
        viewHolder.more.setTag(mModel);
        viewHolder.more.setOnClickListener(mMoreClickListener);
    }


    @Override
    public int getItemCount() {

        return mModels.size();
    }

    /**
     * Starts the Intent stored as the clicked view's tag; the cast needs that tag to be an Intent.
     */
    @Override
    public void onClick(View v) {

        mContext.startActivity((Intent) v.getTag());
    }

    /**
     * Finds the picture view by id, gives it the tile size from the constructor and appends it to
     * frescoList, so the call order decides its index.
     */
    private void picFactory(ViewHolder holder, SimpleDraweeView fresco, View view, int id) {

        SimpleDraweeView fresco1 = (SimpleDraweeView) view.findViewById(id);
        fresco1.getLayoutParams().width = mChildItemWidth;
        fresco1.getLayoutParams().height = mChildPicHeight;
        holder.frescoList.add(fresco1);
    }

    /**
     * setMinLines(2) keeps each name view at least two lines tall, even for a one-line name.
     */
    private void nameFactory(ViewHolder holder, TextView name, View view, int id) {

        TextView name1 = (TextView) view.findViewById(id);
        name1.setMinLines(2);
        holder.nameList.add(name1);
    }

    /**
     * After onCreateViewHolder, frescoList and nameList hold four entries each, filled by
     * picFactory and nameFactory.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout titleBar;
        private TextView title;
        private TextView subtitle;
        private TextView more;

        private RelativeLayout lopperLayout;
        private ConvenientBanner lopperGroup;

        private SimpleDraweeView fresco_1;
        private SimpleDraweeView fresco_2;
        private SimpleDraweeView fresco_3;
        private SimpleDraweeView fresco_4;

        private TextView name_1;
        private TextView name_2;
        private TextView name_3;
        private TextView name_4;

        private List<SimpleDraweeView> frescoList = new ArrayList<>();
        private List<TextView> nameList = new ArrayList<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Made anew for each tile on each bind, holding the row's model and one of its children; the
     * Intent is built at click time from the parent's type, which also decides what the child is
     * cast to.
     */
    private class ItemClickListener implements View.OnClickListener {

        private Intent mIntent;
        private FlashGoModel mParent;
        private FlashGoModel mChild;

        public ItemClickListener(FlashGoModel parent, FlashGoModel child) {

            mParent = parent;
            mChild = child;
        }

        @Override
        public void onClick(View v) {

            switch (mParent.getType()) {

                case FlashGoModel.TYPE_PROPERTY:
                    mIntent = new Intent(mContext, PropertyLayoutListActivity.class);
                    // 跳到楼盘的户型列表
                    mIntent.putExtra(PropertyLayoutListActivity.EXTRAS_PROPERTY_ID,
                            ((PropertyModel) mChild).getId());
                    mIntent.putExtra(PropertyLayoutListActivity.EXTRAS_BUILDING_NAME,
                            ((PropertyModel) mChild).getName());
                    break;

                case FlashGoModel.TYPE_CLASSIC:
                    mIntent = new Intent(mContext, DesignDetailActivity.class);
                    mIntent.putExtra(DesignDetailActivity.EXTRAS_BUILDING_NAME,
                            ((ClassicLayoutModel) mParent).getPropertyName());
                    mIntent.putExtra(DesignDetailActivity.EXTRAS_BUILDING_INFO,
                            ((ClassicLayoutModel) mParent).getPropertyLayoutName());
                    mIntent.putExtra(DesignDetailActivity.EXTRAS_PLAN_ID,
                            ((LayoutApartmentModel) mChild).getProductID());
                    break;

                // National layouts open ApartmentLayoutActivity with a fixed building name and the
                // layout ID and name of the child.
                case FlashGoModel.TYPE_NATIONAL_CLASSIC:
                    mIntent = new Intent(mContext, ApartmentLayoutActivity.class);
                    mIntent.putExtra(ApartmentLayoutActivity.EXTRAS_PROPERTY_LAYOUT_ID,
                            ((NationalClassicLayout) mChild).getLayoutId());
                    mIntent.putExtra(ApartmentLayoutActivity.EXTRAS_BUILDING_INFO,
                            ((NationalClassicLayout) mChild).getName());
                    mIntent.putExtra(ApartmentLayoutActivity.EXTRAS_BUILDING_NAME,
                            "全国经典户型欣赏");
                    break;
            }
            mContext.startActivity(mIntent);
        }
    }

    /**
     * Carousel page for ConvenientBanner: createView builds one image view and keeps it in mView,
     * and UpdateUI loads the page's URL into that view, so it needs createView to have run first
     * on the same holder.
     */
    static class BannerViewHolder implements Holder<String> {

        private SimpleDraweeView mView;

        @Override
        public View createView(Context context) {

            mView = new SimpleDraweeView(context);
            mView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            return mView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            FrescoTool.displayImage(data, mView);
        }
    }
}
