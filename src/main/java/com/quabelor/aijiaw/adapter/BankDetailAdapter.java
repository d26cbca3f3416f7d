/*
 * Fills a fixed table of six loan terms, each taking two cells. An even position shows the term in
 * months and the next odd position shows the payment for that term. Nothing is shown when no bank
 * model is given.
 */
package com.quabelor.aijiaw.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.model.BankModel;

import java.text.DecimalFormat;

/**
 * 银行还款表, two cells a row: the term and the monthly payment of the total cost at the bank's
 * monthly rate (等额本息)
 */
public class BankDetailAdapter extends RecyclerView.Adapter<BankDetailAdapter.ViewHolder> {

    private static final int[] TERMS = {12, 18, 24, 36, 48, 60};

    private Context mContext;
    private BankModel mBankModel;
    private float mTotalCost;
    private DecimalFormat mDecimalFormat = new DecimalFormat("¥###,###");

    public BankDetailAdapter(Context context, BankModel bankModel, float totalCost) {
        mContext = context;
        mBankModel = bankModel;
        mTotalCost = totalCost;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bank_detail, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.text = (TextView) view.findViewById(R.id.tv_bank_data);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Two positions share each term. For example, positions 4 and 5 both map to TERMS[2], 24
        // months, with 4 showing the label and 5 the payment.
        int monthly = TERMS[position / 2];
        if (position % 2 == 0) {
            holder.text.setText(monthly + "个月");
        } else {
            float fee = Float.valueOf(mBankModel.getFee());
            // Uses P·r·(1+r)^n / ((1+r)^n − 1), with the fee string parsed as the monthly rate r.
            // For example, a total of 12000 at 0.01 over 12 months gives about 1066.19, shown as
            // ¥1,066. A fee string that is not a number makes Float.valueOf throw.
            float monthPay = (mTotalCost * fee * (float) Math.pow((1 + fee), monthly)) / ((float) Math.pow((1 + fee), monthly) - 1);
            holder.text.setText("月供 " + mDecimalFormat.format(monthPay));
        }
    }

    @Override
    public int getItemCount() {
        // Twelve cells for the six terms, or zero when there is no bank, so onBindViewHolder never
        // reads a null model.
        return mBankModel == null ? 0 : TERMS.length * 2;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
