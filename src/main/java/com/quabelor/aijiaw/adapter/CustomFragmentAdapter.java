/*
 * Builds the rows of a custom-furniture home list from the first element of the list it is given.
 * The constructor takes the banner posters and the space types from that element and builds full
 * poster URLs. Row 0 shows an auto-turning banner and four shortcut buttons, and each later row
 * shows one space type with three furniture pictures in one of two layouts. Every row uses the
 * same layout and turns its top or bottom half on or off. All clicks start CustomDetailActivity,
 * CustomDoorActivity or WebViewActivity through the stored context. ViewHolder looks up child
 * views on first use and sizes some pictures from the screen width.
 */
package com.quabelor.aijiaw.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.activity.CustomDetailActivity;
import com.quabelor.aijiaw.activity.CustomDoorActivity;
import com.quabelor.aijiaw.activity.WebViewActivity;
import com.quabelor.aijiaw.constant.HttpConstant;
import com.quabelor.aijiaw.custom.CustomDoorBase;
import com.quabelor.aijiaw.model.CustomDoorFurniture;
import com.quabelor.aijiaw.model.CustomDoorSpaceType;
import com.quabelor.aijiaw.model.CustomDoorTopPoster;
import com.quabelor.aijiaw.utils.ScreenUtils;
import com.quabelor.coreTwoUtil.GScreenUtils;
import com.quabelor.fresco.tool.FrescoTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * getCount is overridden, so the number of rows comes from spaceTypes, not from the size of the
 * list handed to the superclass.
 */
public class CustomFragmentAdapter extends ArrayAdapter<CustomDoorBase> {

    private Context mContext;
    private int itemHeight;
    /**
     * Height in pixels given to the banner each time row 0 is bound.
     */
    private int posterHeight;
    private List<CustomDoorBase> data;
    /**
     * Stays null when the constructor gets a null or empty list, and getCount then reports no
     * rows.
     */
    private List<CustomDoorTopPoster> topPosters;
    private List<CustomDoorSpaceType> spaceTypes;
    /**
     * Package-private and created empty, then filled once in the constructor; the same list object
     * is handed to the banner on every header bind.
     */
    List<String> posterUrls = new ArrayList<>();
    private LayoutInflater mInflater;

    public CustomFragmentAdapter(Context context, List<CustomDoorBase> objects) {
        super(context, 0, objects);
        this.mContext = context;
        this.data = objects;
        itemHeight = GScreenUtils.getScreenHeight(mContext) * 2 / 5 + 32;
        // Integer math on a third of the screen height; for example, a 1920-pixel-high screen
        // gives 1920 * 1 / 3 = 640.
        posterHeight = GScreenUtils.getScreenHeight(mContext) * 1 / 3;
        mInflater = LayoutInflater.from(context);

        // With a null or empty list, both topPosters and spaceTypes stay null, so getCount returns
        // 0 and getView is never asked for a row.
        if (objects != null && objects.size() > 0) {
            // Only element 0 is read; any further elements of the list add nothing to the rows.
            topPosters = objects.get(0).getAdvertisementList();
            spaceTypes = objects.get(0).getSpaceTypeList();

            for (int i = 0; i < topPosters.size(); i++) {
                // posterUrls holds the full banner URLs in the same order as topPosters. The banner
                // click handler relies on that order.
                posterUrls.add(HttpConstant.PIC_URL_PROTOCOL + topPosters.get(i).getPIC());
            }
        }
    }

    @Override
    public int getCount() {
        // One header row plus one row per space type. For example, 4 space types give 5 rows, and
        // row n (n ≥ 1) shows spaceTypes.get(n - 1).
        return topPosters != null && spaceTypes != null ? spaceTypes.size() + 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A recycled view may come from the header or from a body row, because both kinds use the
        // same layout. The visibility toggles below decide which half shows on each bind.
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_custompage, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position == 0) {
            holder.getLayoutTop().setVisibility(View.VISIBLE);
            holder.getLayoutBottom().setVisibility(View.GONE);

            // Top initialize
            holder.getLopperGroup().setPages(new CBViewHolderCreator<PosterViewHolder>() {
                @Override
                public PosterViewHolder createHolder() {
                    return new PosterViewHolder();
                }
            }, posterUrls)
                    .setPageIndicator(new int[]{R.drawable.oval_white_view_pager_tag, R.drawable.oval_selected_view_pager_tag})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .startTurning(3000)
                    .setParent(parent);
            // The banner height is written on each header bind, so a recycled view also gets
            // posterHeight.
            ViewGroup.LayoutParams params = holder.getLopperGroup().getLayoutParams();
            params.height = posterHeight;
            holder.getLopperGroup().setLayoutParams(params);

            holder.getLopperGroup().setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // This position is the banner page index, not the list row. It lines up with
                    // topPosters because posterUrls was filled from the same list in the same order.
                    CustomDoorTopPoster topPoster = topPosters.get(position);
                    // Only show types 0 and 1 are handled; any other number makes the click do
                    // nothing.
                    switch (Integer.valueOf(topPoster.getShowType())) {
                        case 0:
                            Intent detail = new Intent(mContext, CustomDetailActivity.class);
                            // Case 0 sends the poster's image ID under the "id" extra, the same
                            // key that ItemClickListener uses for furniture.
                            detail.putExtra("id", topPosters.get(position).getFlashIMGID());
                            mContext.startActivity(detail);
                            break;
                        case 1:
                            Intent i = new Intent(mContext, WebViewActivity.class);
                            i.putExtra(WebViewActivity.EXTRAS_URL, topPoster.getUrl());
                            i.putExtra(WebViewActivity.EXTRAS_TITLE, "活动详情");
                            mContext.startActivity(i);
                            break;
                    }
                }
            });

            // The four shortcut buttons get fresh listeners each time the header row is bound.
            setFourBtnEvent(holder);

        } else {
            holder.getLayoutTop().setVisibility(View.GONE);
            holder.getLayoutBottom().setVisibility(View.VISIBLE);

            // The row is shifted by one because row 0 is the header.
            holder.getHeadTitle().setText(spaceTypes.get(position - 1).getTypeName());

            // Names and pictures are written only when the furniture list has exactly three
            // entries. With any other count, this block is skipped and the views keep what they
            // already showed.
            if (spaceTypes.get(position - 1).getFurnitureList() != null && spaceTypes.get(position - 1).getFurnitureList().size() == 3) {
                CustomDoorFurniture model1 = spaceTypes.get(position - 1).getFurnitureList().get(0);
                CustomDoorFurniture model2 = spaceTypes.get(position - 1).getFurnitureList().get(1);
                CustomDoorFurniture model3 = spaceTypes.get(position - 1).getFurnitureList().get(2);
                // Rows 1, 3 and 6 use the layout with one tall picture on the left and two stacked
                // on the right, and every other body row uses the second layout. For example, row
                // 2 shows spaceTypes.get(1) in the second layout.
                if (position == 1 || position == 3 || position == 6) {

                    holder.getDynamic().setVisibility(View.VISIBLE);
                    holder.getType2Root().setVisibility(View.GONE);
                    holder.getTxLeft().setText(model1.getName());
                    // The first getLeftPic call on a holder also sizes the left picture and both
                    // right-hand boxes, so that sizing happens here or during the click setup
                    // below, whichever comes first.
                    FrescoTool.displayImage(model1.getPic(), holder.getLeftPic());
                    holder.getTxRightTop().setText(model2.getName());
                    FrescoTool.displayImage(model2.getPic(), holder.getRightTopPic());
                    holder.getTxRightBottom().setText(model3.getName());
                    FrescoTool.displayImage(model3.getPic(), holder.getRightBottomPic());

                } else {
                    holder.getDynamic().setVisibility(View.GONE);
                    holder.getType2Root().setVisibility(View.VISIBLE);
                    holder.getName_1().setText(model1.getName());
                    holder.getName_2().setText(model2.getName());
                    holder.getName_3().setText(model3.getName());
                    // As with getLeftPic, the first call to each of these getters sets that
                    // picture's size.
                    FrescoTool.displayImage(model1.getPic(), holder.getFresco_1());
                    FrescoTool.displayImage(model2.getPic(), holder.getFresco_2());
                    FrescoTool.displayImage(model3.getPic(), holder.getFresco_3());

                }
            }

            // The listener captures the final position argument, so a recycled view's button is
            // given a new listener for its current row on every bind.
            holder.getMore().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sub = new Intent(mContext, CustomDoorActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast succeeds only if the list object returned at runtime implements
                    // Serializable; otherwise a ClassCastException is thrown when the button is
                    // tapped.
                    bundle.putSerializable("list", (Serializable) spaceTypes.get(position - 1).getFunctionList());
                    bundle.putString("rootId", spaceTypes.get(position - 1).getTypeName());
                    // The type ID is parsed from its string form into the int sent as childId.
                    bundle.putInt("childId", Integer.valueOf(spaceTypes.get(position - 1).getTypeID()));
                    // The type code depends on the type name: Bargain for the special-offer
                    // section, Function otherwise. isFromBtn false tells the target this came from
                    // a list row, not from the fourth header button.
                    if (spaceTypes.get(position - 1).getTypeName().equals("特价专区")) {
                        bundle.putInt("type", CustomDoorActivity.Bargain);
                    } else {
                        bundle.putInt("type", CustomDoorActivity.Function);
                    }

                    bundle.putBoolean("isFromBtn", false);
                    sub.putExtras(bundle);
                    mContext.startActivity(sub);
                }
            });

            // Listeners go on the pictures of both layouts, even though only one layout is
            // visible. Each picture opens the detail page for the furniture shown in its slot.
            if (spaceTypes.get(position - 1).getFurnitureList() != null && spaceTypes.get(position - 1).getFurnitureList().size() == 3){
                holder.getFresco_1().setOnClickListener(new ItemClickListener(spaceTypes.get(position - 1).getFurnitureList().get(0).getID()));
                holder.getLeftPic().setOnClickListener(new ItemClickListener(spaceTypes.get(position - 1).getFurnitureList().get(0).getID()));
                holder.getFresco_2().setOnClickListener(new ItemClickListener(spaceTypes.get(position - 1).getFurnitureList().get(1).getID()));
                holder.getRightTopPic().setOnClickListener(new ItemClickListener(spaceTypes.get(position - 1).getFurnitureList().get(1).getID()));
                holder.getFresco_3().setOnClickListener(new ItemClickListener(spaceTypes.get(position - 1).getFurnitureList().get(2).getID()));
                holder.getRightBottomPic().setOnClickListener(new ItemClickListener(spaceTypes.get(position - 1).getFurnitureList().get(2).getID()));
            } else {
                // A reused view keeps no other row's furniture behind its pictures.
                holder.getFresco_1().setOnClickListener(null);
                holder.getLeftPic().setOnClickListener(null);
                holder.getFresco_2().setOnClickListener(null);
                holder.getRightTopPic().setOnClickListener(null);
                holder.getFresco_3().setOnClickListener(null);
                holder.getRightBottomPic().setOnClickListener(null);
            }

        }

        return convertView;
    }

    /**
     * Holder Class
     * */
    private class ViewHolder {
        private View view;
        private LinearLayout layoutTop;
        private RelativeLayout layoutBottom;
        private LinearLayout layoutLeft;
        private RelativeLayout layoutRightTop;
        private RelativeLayout layoutRightBottom;
        private TextView headTitle;
        private ConvenientBanner lopperGroup;
        private SimpleDraweeView leftPic;
        private SimpleDraweeView rightTopPic;
        private SimpleDraweeView rightBottomPic;
        private TextView txLeft;
        private TextView txRightTop;
        private TextView txRightBottom;
        private RelativeLayout dynamic;
        private RelativeLayout type_2_root;
        private SimpleDraweeView fresco_1;
        private SimpleDraweeView fresco_2;
        private SimpleDraweeView fresco_3;
        private TextView name_1;
        private TextView name_2;
        private TextView name_3;
        private TextView more;
        private TextView bt1;
        private TextView bt2;
        private TextView bt3;
        private TextView bt4;
        /**
         * Read once when the holder is created, and used by the picture getters to work out their
         * sizes.
         */
        private int screenWidth;
        private int gapWidth;

        public ViewHolder(View v) {
            view = v;
            screenWidth = GScreenUtils.getScreenWidth(mContext);
            gapWidth = ScreenUtils.getDimen(mContext, R.dimen.screen_edge_mid_margin);
        }

        /**
         * Each getter below looks up its view on first call and caches it in a field, and later
         * calls return the cached view.
         */
        public RelativeLayout getDynamic() {
            if (dynamic == null) {
                dynamic = (RelativeLayout) view.findViewById(R.id.layout_dynamic);
            }
            return dynamic;
        }

        public TextView getHeadTitle() {
            if (headTitle == null) {
                headTitle = (TextView) view.findViewById(R.id.title);
            }
            return headTitle;
        }

        public TextView getTxLeft() {
            if (txLeft == null) {
                txLeft = (TextView) view.findViewById(R.id.left_pic_title);
            }
            return txLeft;
        }

        public TextView getTxRightTop() {
            if (txRightTop == null) {
                txRightTop = (TextView) view.findViewById(R.id.right_pic_top_title);
            }
            return txRightTop;
        }

        public TextView getTxRightBottom() {
            if (txRightBottom == null) {
                txRightBottom = (TextView) view.findViewById(R.id.right_pic_bottom_title);
            }
            return txRightBottom;
        }

        public SimpleDraweeView getLeftPic() {
            if (leftPic == null) {
                leftPic = (SimpleDraweeView) view.findViewById(R.id.left_pic);
                // Half of what is left after seven gaps. For example, a 1080-pixel-wide screen
                // with a 20-pixel gap gives (1080 - 140) / 2 = 470 wide and 470 * 17 / 10 = 799
                // high.
                leftPic.getLayoutParams().width = (screenWidth - gapWidth * 7) / 2;
                leftPic.getLayoutParams().height = leftPic.getLayoutParams().width * 17 / 10;
                // Measuring with 0, 0 (an unspecified spec) lets the left box report the size it
                // wants, based on the picture params just set, before the right boxes are sized
                // from it.
                getLayoutLeft().measure(0, 0);
                getLayoutRightTop().getLayoutParams().width = getLayoutLeft().getMeasuredWidth();
                // Each right-hand box takes half of the left box's measured height minus one gap.
                // For example, a measured height of 799 with a 20-pixel gap gives (799 - 20) / 2 =
                // 389 with integer division.
                getLayoutRightTop().getLayoutParams().height = (getLayoutLeft().getMeasuredHeight() - gapWidth) / 2;
                getLayoutRightBottom().getLayoutParams().width = getLayoutLeft().getMeasuredWidth();
                getLayoutRightBottom().getLayoutParams().height = (getLayoutLeft().getMeasuredHeight() - gapWidth) / 2;
            }
            return leftPic;
        }

        public SimpleDraweeView getRightTopPic() {
            if (rightTopPic == null) {
                rightTopPic = (SimpleDraweeView) view.findViewById(R.id.right_pic_top);
            }
            return rightTopPic;
        }

        public SimpleDraweeView getRightBottomPic() {
            if (rightBottomPic == null) {
                rightBottomPic = (SimpleDraweeView) view.findViewById(R.id.right_pic_bottom);
            }
            return rightBottomPic;
        }

        public LinearLayout getLayoutTop() {
            if (layoutTop == null) {
                layoutTop = (LinearLayout) view.findViewById(R.id.list_top);
            }
            return layoutTop;
        }

        public RelativeLayout getLayoutBottom() {
            if (layoutBottom == null) {
                layoutBottom = (RelativeLayout) view.findViewById(R.id.list_bottom);
            }
            return layoutBottom;
        }

        public LinearLayout getLayoutLeft() {
            if (layoutLeft == null) {
                layoutLeft = (LinearLayout) view.findViewById(R.id.layout_left_pic);
            }
            return layoutLeft;
        }

        public RelativeLayout getLayoutRightTop() {
            if (layoutRightTop == null) {
                layoutRightTop = (RelativeLayout) view.findViewById(R.id.layout_right_top);
            }
            return layoutRightTop;
        }

        public RelativeLayout getLayoutRightBottom() {
            if (layoutRightBottom == null) {
                layoutRightBottom = (RelativeLayout) view.findViewById(R.id.layout_right_bottom);
            }
            return layoutRightBottom;
        }

        public ConvenientBanner getLopperGroup() {
            if (lopperGroup == null) {
                lopperGroup = (ConvenientBanner) view.findViewById(R.id.custom_lopper_group);
            }
            return lopperGroup;
        }

        public TextView getMore() {
            if (more == null) {
                more = (TextView) view.findViewById(R.id.more);
            }
            return more;
        }

        public TextView getBt1() {
            if (bt1 == null) {
                bt1 = (TextView) view.findViewById(R.id.bt1);
            }
            return bt1;
        }

        public TextView getBt2() {
            if (bt2 == null) {
                bt2 = (TextView) view.findViewById(R.id.bt2);
            }
            return bt2;
        }

        public TextView getBt3() {
            if (bt3 == null) {
                bt3 = (TextView) view.findViewById(R.id.bt3);
            }
            return bt3;
        }

        public TextView getBt4() {
            if (bt4 == null) {
                bt4 = (TextView) view.findViewById(R.id.bt4);
            }
            return bt4;
        }

        public RelativeLayout getType2Root() {
            if (type_2_root == null) {
                type_2_root = (RelativeLayout) view.findViewById(R.id.rl_type_2);
            }
            return type_2_root;
        }

        public SimpleDraweeView getFresco_1() {
            if (fresco_1 == null) {
                fresco_1 = (SimpleDraweeView) view.findViewById(R.id.fresco_pic_1);
                // The full-width picture leaves four gaps and keeps a 27:10 shape. For example,
                // 1080 - 80 = 1000 wide gives 1000 * 10 / 27 = 370 high.
                fresco_1.getLayoutParams().width = screenWidth - gapWidth * 4;
                fresco_1.getLayoutParams().height = fresco_1.getLayoutParams().width * 10 / 27;
            }
            return fresco_1;
        }

        public SimpleDraweeView getFresco_2() {
            if (fresco_2 == null) {
                fresco_2 = (SimpleDraweeView) view.findViewById(R.id.fresco_pic_2);
                // The two lower pictures share one row and are 13:10. With 1080 pixels and a
                // 20-pixel gap, each is (1080 - 140) / 2 = 470 wide and 470 * 10 / 13 = 361 high.
                fresco_2.getLayoutParams().width = (screenWidth - gapWidth * 7) / 2;
                fresco_2.getLayoutParams().height = fresco_2.getLayoutParams().width * 10 / 13;
            }
            return fresco_2;
        }

        public SimpleDraweeView getFresco_3() {
            if (fresco_3 == null) {
                fresco_3 = (SimpleDraweeView) view.findViewById(R.id.fresco_pic_3);
                fresco_3.getLayoutParams().width = (screenWidth - gapWidth * 7) / 2;
                fresco_3.getLayoutParams().height = fresco_3.getLayoutParams().width * 10 / 13;
            }
            return fresco_3;
        }

        public TextView getName_1() {
            if (name_1 == null) {
                name_1 = (TextView) view.findViewById(R.id.tv_name_1);
            }
            return name_1;
        }

        public TextView getName_2() {
            if (name_2 == null) {
                name_2 = (TextView) view.findViewById(R.id.tv_name_2);
            }
            return name_2;
        }

        public TextView getName_3() {
            if (name_3 == null) {
                name_3 = (TextView) view.findViewById(R.id.tv_name_3);
            }
            return name_3;
        }
    }


    /**
     * Each button opens a fixed destination that does not depend on the list data. bt1 and bt2
     * send only a type and rootId, so CustomDoorActivity gets no list or childId from them.
     */
    private void setFourBtnEvent(ViewHolder holder){
        holder.getBt1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent style = new Intent(mContext, CustomDoorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", CustomDoorActivity.Style);
                bundle.putString("rootId", "风格定制");
                style.putExtras(bundle);
                mContext.startActivity(style);
            }
        });
        holder.getBt2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sub = new Intent(mContext, CustomDoorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", CustomDoorActivity.CustomDoor);
                bundle.putString("rootId", "柜门定制");
                sub.putExtras(bundle);
                mContext.startActivity(sub);
            }
        });
        holder.getBt3().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed page in the in-app web view under a fixed title.
                Intent i = new Intent(mContext, WebViewActivity.class);
                i.putExtra(WebViewActivity.EXTRAS_URL, "http://m.storefront.example/wx/SPCustom.aspx");
                i.putExtra(WebViewActivity.EXTRAS_TITLE, "定制攻略");
                mContext.startActivity(i);
            }
        });
        holder.getBt4().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sub = new Intent(mContext, CustomDoorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", CustomDoorActivity.Bargain);
                // isFromBtn true tells the target that the tap came from this header button. A
                // body row's button that opens the same section sends false.
                bundle.putBoolean("isFromBtn", true);
                bundle.putString("rootId", "特价专区");
                sub.putExtras(bundle);
                mContext.startActivity(sub);
            }
        });
    }

    /**
     * Banner Holder Class
     *
     */
    class PosterViewHolder implements Holder<String> {
        /**
         * Each holder has one view; UpdateUI draws into the view made by createView, so createView
         * must run first on the same holder.
         */
        private SimpleDraweeView imageView;

        @Override
        public View createView(Context context) {
            imageView = new SimpleDraweeView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // The data is a full URL, already prefixed in the constructor, so it is passed to the
            // image loader as is.
            FrescoTool.displayImage(data, imageView);
        }
    }

    /**
     * Keeps the furniture ID it was built with and opens the detail page for that ID. A new
     * instance is made for each picture on each bind.
     */
    private class ItemClickListener implements View.OnClickListener {

        private String id;

        public ItemClickListener(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            // The ID is sent under the "id" extra, the same key that the banner's case 0 uses.
            Intent detail = new Intent(mContext, CustomDetailActivity.class);
            detail.putExtra("id", id);
            mContext.startActivity(detail);
        }

    }

}
