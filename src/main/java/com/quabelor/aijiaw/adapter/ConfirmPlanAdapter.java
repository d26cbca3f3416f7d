/*
 * Lists the plans of an order with a picture, the apartment and plan names, and a price rounded to
 * whole units, such as 8999.5 shown as ¥9000. A tap opens DesignDetailActivity with the plan id,
 * the whole PlanDetailModel and EXTRAS_IS_FROM_ORDER set to true. A null list shows no rows.
 */
package com.quabelor.aijiaw.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.activity.DesignDetailActivity;
import com.quabelor.aijiaw.model.PlanDetailModel;
import com.quabelor.fresco.tool.FrescoTool;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 订单中的方案列表; a row opens the plan's detail, read-only since it comes from an order
 */
public class ConfirmPlanAdapter extends RecyclerView.Adapter<ConfirmPlanAdapter.ViewHolder> {

    private Context mContext;
    private List<PlanDetailModel> mPlanList;
    private DecimalFormat mDecimalFormat = new DecimalFormat("¥###");

    public ConfirmPlanAdapter(Context context, List<PlanDetailModel> planList) {
        mContext = context;
        mPlanList = planList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_confirm_plan, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.planPic = (SimpleDraweeView) view.findViewById(R.id.fresco_plan_pic);
        holder.planName = (TextView) view.findViewById(R.id.tv_apartment_plan_name);
        holder.planPrice = (TextView) view.findViewById(R.id.tv_plan_price);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PlanDetailModel model = mPlanList.get(position);
        FrescoTool.displayImage(model.getPic(), holder.planPic);
        // Apartment and plan names are joined by two spaces into one line.
        holder.planName.setText(model.getApartmentName() + "  " + model.getPlanName());
        holder.planPrice.setText(mDecimalFormat.format(model.getPrice()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, DesignDetailActivity.class);
                i.putExtra(DesignDetailActivity.EXTRAS_PLAN_ID, model.getPlanId());
                // Passing the model without a cast requires PlanDetailModel to be Serializable or
                // Parcelable for putExtra to accept it.
                i.putExtra(DesignDetailActivity.EXTRAS_PLAN_MODEL, model);
                // Marks the launch as coming from this order list; ApartmentPlanAdapter starts the
                // same screen without this extra.
                i.putExtra(DesignDetailActivity.EXTRAS_IS_FROM_ORDER, true);
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mPlanList == null ? 0 : mPlanList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView planPic;
        private TextView planName;
        private TextView planPrice;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
