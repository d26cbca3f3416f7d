/*
 * Binds each BasePlanModel of the given list to a grid cell with the room's picture, name and
 * formatted price, and opens PlanListActivity for that room's apartment id on tap. The list is
 * held, not copied, so a caller that changes it must call the adapter's notify methods. It must
 * not be null, since getItemCount reads its size.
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
import com.quabelor.aijiaw.activity.PlanListActivity;
import com.quabelor.aijiaw.model.BasePlanModel;
import com.quabelor.fresco.tool.FrescoTool;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 户型的房间; a room shows its chosen plan's price, and a tap lists the plans for that room
 */
public class ApartmentGridAdapter extends RecyclerView.Adapter<ApartmentGridAdapter.ViewHolder> {

    private Context mContext;
    private List<BasePlanModel> mApartmentList;
    /**
     * Rounds to whole units with no grouping, so a price of 12345.6 shows as ¥12346.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("¥###");

    public ApartmentGridAdapter(Context context, List<BasePlanModel> apartmentList) {
        mContext = context;
        mApartmentList = apartmentList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_apartment_grid, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Views are looked up once per holder here, so onBindViewHolder only sets content.
        holder.pic = (SimpleDraweeView) view.findViewById(R.id.fresco_apartment_pic);
        holder.name = (TextView) view.findViewById(R.id.tv_apartment_name);
        holder.price = (TextView) view.findViewById(R.id.tv_plan_price);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BasePlanModel model = mApartmentList.get(position);
        FrescoTool.displayImage(model.getApartmentPic(), holder.pic);
        holder.name.setText(model.getApartmentName());
        // A room without a chosen plan has no price.
        holder.price.setText(model.getPrice() > 0 ? mDecimalFormat.format(model.getPrice()) : "");
        // The listener is set again on every bind, so a recycled cell always opens the room it
        // currently shows; model is final so the inner class can read it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, PlanListActivity.class);
                i.putExtra(PlanListActivity.EXTRAS_APARTMENT_ID, model.getApartmentId());
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mApartmentList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView pic;
        private TextView name;
        private TextView price;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
