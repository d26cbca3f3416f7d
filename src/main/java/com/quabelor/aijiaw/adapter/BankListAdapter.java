/*
 * Shows each bank's logo, name and monthly rate with a checkbox, keeping one bank chosen at a time
 * by its position in mSelectedPos. Choosing a row updates that position, rebinds every row so only
 * its box stays ticked, and hands the BankModel to the ClickListener set through the base class.
 * The detail text starts BankDetailActivity with the bank and the total passed in at construction.
 */
package com.quabelor.aijiaw.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.activity.BankDetailActivity;
import com.quabelor.aijiaw.model.BankModel;
import com.quabelor.fresco.tool.FrescoTool;

import java.util.List;

/**
 * 分期付款的银行列表; a row chooses the bank through mClickListener, its detail text opens the
 * bank's loan details for the order's total
 */
public class BankListAdapter extends BaseRecyclerAdapter<BankListAdapter.ViewHolder> {

    private Context mContext;
    private List<BankModel> mBankList;
    private float mTotalPrice;
    /** The first bank is the order's default. */
    private int mSelectedPos;

    public BankListAdapter(Context context, List<BankModel> bankList, float totalPrice) {
        mContext = context;
        mBankList = bankList;
        mTotalPrice = totalPrice;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bank_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.check = (CheckBox) view.findViewById(R.id.cb_bank);
        holder.logo = (SimpleDraweeView) view.findViewById(R.id.fresco_bank_logo);
        holder.name = (TextView) view.findViewById(R.id.tv_bank_name);
        holder.fee = (TextView) view.findViewById(R.id.tv_bank_fee);
        holder.detail = (TextView) view.findViewById(R.id.tv_bank_detail);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final BankModel model = mBankList.get(position);
        FrescoTool.displayImage(model.getmICon(), holder.logo);
        holder.name.setText(model.getName());
        holder.fee.setText("月利率: " + model.getFee());
        holder.check.setChecked(position == mSelectedPos);
        // One listener serves both the row and its checkbox. Tapping an already ticked box toggles
        // it off, but the rebind from notifyDataSetChanged sets it back to position ==
        // mSelectedPos, so the choice cannot be cleared.
        View.OnClickListener chooseListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedPos = position;
                notifyDataSetChanged();
                // The listener is optional; without one, a choice only moves the tick.
                if (mClickListener != null) {
                    mClickListener.onClick(model);
                }
            }
        };
        holder.itemView.setOnClickListener(chooseListener);
        holder.check.setOnClickListener(chooseListener);
        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, BankDetailActivity.class);
                // putExtra needs BankModel to be Serializable or Parcelable; the float total goes
                // along under EXTRAS_TOTAL_COST.
                i.putExtra(BankDetailActivity.EXTRAS_BANK_MODEL, model);
                i.putExtra(BankDetailActivity.EXTRAS_TOTAL_COST, mTotalPrice);
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The bank list must not be null.
        return mBankList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox check;
        private SimpleDraweeView logo;
        private TextView name;
        private TextView fee;
        private TextView detail;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
