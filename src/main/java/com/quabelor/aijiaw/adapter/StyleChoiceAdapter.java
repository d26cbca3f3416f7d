/*
 * Shows a vertical list of PlanModel design plans as cards, each with a picture, a name, a price,
 * a detail button and a choose button. The constructor fixes the picture size and the price format
 * once, and each holder gets the size when it is created. Binding fills in the text, the image and
 * both listeners for one position. The detail button opens DesignDetailActivity for that plan. The
 * choose button passes the plan id to the click listener inherited from BaseRecyclerAdapter, if
 * one is set. The load-more listener is stored in a field inherited from the same base class.
 */
package com.quabelor.aijiaw.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.activity.DesignDetailActivity;
import com.quabelor.aijiaw.listener.OnLoadMoreListener;
import com.quabelor.aijiaw.model.PlanModel;
import com.quabelor.aijiaw.utils.ScreenUtils;
import com.quabelor.coreTwoUtil.GScreenUtils;
import com.quabelor.fresco.tool.FrescoTool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 风格选择界面
 */
public class StyleChoiceAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    private List<PlanModel> mPlanModels = new ArrayList<>();
    /**
     * Public view references filled in by onCreateViewHolder. Binding uses all six of them, so
     * item_style_choice must contain every id looked up there.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public RelativeLayout rootLayout;
        public SimpleDraweeView planPic;
        public TextView planName;
        public TextView planPrice;
        public Button chooseBtn;
        public Button detailBtn;
    }

    private LayoutInflater mInflater;

    private int mPicWidth;

    private int mPicHeight;

    private DecimalFormat mDecimalFormat;

    public StyleChoiceAdapter(Context context, List<PlanModel> mPlanModels, OnLoadMoreListener onLoadMoreListener) {

        this.mContext = context;
        this.mPlanModels = mPlanModels;
        mInflater = LayoutInflater.from(mContext);
        // Full screen width minus four screen_edge_mid_margin units. For example, a 1080 px screen
        // with a 30 px margin gives 960 px.
        mPicWidth = GScreenUtils.getScreenWidth(mContext) - ScreenUtils.getDimen(mContext, R.dimen.screen_edge_mid_margin) * 4;

        // With a 960 px width this gives 960 * 10 / 12 = 800 px, with any fraction dropped by
        // integer division.
        mPicHeight = mPicWidth * 10 / 12;   // 按12 ：10 比例

        // Adds a ¥ prefix and prints no decimals or grouping separators. A price of 1234.5 becomes
        // ¥1234 under DecimalFormat's default half-even rounding.
        mDecimalFormat = new DecimalFormat("¥###");
        mLoadMoreListener =  onLoadMoreListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.item_style_choice, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.rootLayout = (RelativeLayout)view.findViewById(R.id.rl_root_layout);
        holder.planPic = (SimpleDraweeView) view.findViewById(R.id.fresco_plan_pic);
        holder.planName = (TextView)view.findViewById(R.id.tv_apartment_plan_name);
        holder.planPrice = (TextView) view.findViewById(R.id.tv_plan_price);
        holder.chooseBtn = (Button)view.findViewById(R.id.btn_choose);
        holder.detailBtn = (Button)view.findViewById(R.id.btn_detail);

        holder.planPic.getLayoutParams().width = mPicWidth;
        holder.planPic.getLayoutParams().height = mPicHeight;

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Final so that both button listeners act on the plan bound at this position. Rebinding
        // the holder replaces both listeners.
        final PlanModel model = mPlanModels.get(position);
        ViewHolder holder = (ViewHolder)viewHolder;

        if (position == 0) {

            ((ViewGroup.MarginLayoutParams)holder.rootLayout.getLayoutParams()).topMargin = ScreenUtils.getDimen(mContext, R.dimen.screen_edge_mid_margin);
        } else {
            // A recycled first card's holder drops that margin again.
            ((ViewGroup.MarginLayoutParams)holder.rootLayout.getLayoutParams()).topMargin = 0;
        }

        holder.planName.setText(model.getPlanName());
        holder.planPrice.setText(mDecimalFormat.format(model.getPrice()));

        FrescoTool.displayImage(model.getApartmentPic(), holder.planPic);

        holder.detailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, DesignDetailActivity.class);
                i.putExtra(DesignDetailActivity.EXTRAS_PLAN_ID, model.getPlanId());
                mContext.startActivity(i);
            }
        });

        holder.chooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping choose does nothing unless a listener has been set on the base adapter.
                if (mClickListener != null) {
                    mClickListener.onClick(model.getPlanId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPlanModels.size();
    }

}
