/*
 * Lists the plans chosen for an apartment layout with a checkbox each and keeps the ticked ones in
 * the public mSelectedList. That list starts empty, so no row is ticked until refreshData runs.
 * Every tick or untick changes the list and passes the whole of it to
 * ApartmentLayoutActivity.refreshQuote, so mContext must be that activity. Tapping a row opens
 * DesignDetailActivity with the plan's id and the model itself.
 */
package com.quabelor.aijiaw.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.activity.ApartmentLayoutActivity;
import com.quabelor.aijiaw.activity.DesignDetailActivity;
import com.quabelor.aijiaw.model.BasePlanModel;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 户型单品中已选的方案; each plan can be ticked for the quote, and a row opens the plan to edit it
 */
public class ApartmentPlanAdapter extends RecyclerView.Adapter<ApartmentPlanAdapter.ViewHolder> {

    private Context mContext;
    private List<BasePlanModel> mPlanList;
    /** 勾选的方案, read by ApartmentLayoutActivity for the order */
    public List<BasePlanModel> mSelectedList = new ArrayList<>();
    private DecimalFormat mDecimalFormat = new DecimalFormat("¥###");

    public ApartmentPlanAdapter(Context context, List<BasePlanModel> planList) {
        mContext = context;
        mPlanList = planList;
    }

    /**
     * Ticks every plan of the list again and refreshes the quote.
     */
    public void refreshData() {
        mSelectedList.clear();
        mSelectedList.addAll(mPlanList);
        // Rebinds every row so each box shows ticked. The context must be an
        // ApartmentLayoutActivity, or the cast that follows throws ClassCastException.
        notifyDataSetChanged();
        ((ApartmentLayoutActivity) mContext).refreshQuote(mSelectedList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_apartment_plan, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.select = (CheckBox) view.findViewById(R.id.cb_plan_select);
        holder.name = (TextView) view.findViewById(R.id.tv_apartment_name);
        holder.price = (TextView) view.findViewById(R.id.tv_plan_price);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BasePlanModel model = mPlanList.get(position);
        holder.name.setText(model.getApartmentName());
        holder.price.setText(mDecimalFormat.format(model.getPrice()));
        // The listener is removed first, so restoring a recycled row's state changes no selection.
        holder.select.setOnCheckedChangeListener(null);
        // contains uses BasePlanModel's equals, so a plan counts as ticked when an equal model is
        // in mSelectedList.
        holder.select.setChecked(mSelectedList.contains(model));
        holder.select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener fires only when the box really changes state, so each tick adds the
                // plan once. For example, unticking one of three ticked plans leaves two in the
                // list sent to refreshQuote.
                if (isChecked) {
                    mSelectedList.add(model);
                } else {
                    mSelectedList.remove(model);
                }
                ((ApartmentLayoutActivity) mContext).refreshQuote(mSelectedList);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, DesignDetailActivity.class);
                i.putExtra(DesignDetailActivity.EXTRAS_PLAN_ID, model.getPlanId());
                // The cast picks the Serializable putExtra overload and needs BasePlanModel to
                // implement Serializable at run time.
                i.putExtra(DesignDetailActivity.EXTRAS_PLAN_MODEL, (Serializable) model);
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the full plan list, not only the ticked plans.
        return mPlanList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox select;
        private TextView name;
        private TextView price;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
