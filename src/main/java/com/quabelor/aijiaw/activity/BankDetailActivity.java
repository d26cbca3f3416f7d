/*
 * Shows the details of one bank loan offer. The bank model and total cost from the intent extras
 * feed a two-column grid adapter. Three feature texts and three condition texts are filled from
 * the model.
 */
package com.quabelor.aijiaw.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.adapter.BankDetailAdapter;
import com.quabelor.aijiaw.custom.ExStaggeredGridLayoutManager;
import com.quabelor.aijiaw.model.BankModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 银行信息详情
 */
@ContentView(R.layout.activity_bank_detail)
public class BankDetailActivity extends BaseActivity {

    public static final String EXTRAS_BANK_MODEL = "com.quabelor.aijiaw.activity_order_detail.bank.detail.bank";
    public static final String EXTRAS_TOTAL_COST = "com.quabelor.aijiaw.activity_order_detail.bank.detail.total.cost";
    @ViewInject(R.id.tv_feature_1)
    private TextView mFeature1;
    @ViewInject(R.id.tv_feature_2)
    private TextView mFeature2;
    @ViewInject(R.id.tv_feature_3)
    private TextView mFeature3;
    @ViewInject(R.id.tv_condition_1)
    private TextView mCondition1;
    @ViewInject(R.id.tv_condition_2)
    private TextView mCondition2;
    @ViewInject(R.id.tv_condition_3)
    private TextView mCondition3;
    @ViewInject(R.id.rv_data)
    private RecyclerView mDataRV;
    private BankDetailAdapter mBankDetailAdapter;
    //变量
    private float mTotalCost;
    private BankModel mBankModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mTitleText.setText(getString(R.string.bank_detail));
        // A missing extra gives -1, which is passed to the adapter unchanged.
        mTotalCost = getIntent().getFloatExtra(EXTRAS_TOTAL_COST, -1);
        mBankModel = (BankModel) getIntent().getSerializableExtra(EXTRAS_BANK_MODEL);
        // The adapter is built before the null check below, so it receives a null model when the
        // extra is absent.
        mBankDetailAdapter = new BankDetailAdapter(this, mBankModel, mTotalCost);
        // Two columns, vertical.
        mDataRV.setLayoutManager(new ExStaggeredGridLayoutManager(2, ExStaggeredGridLayoutManager.VERTICAL));
        mDataRV.setAdapter(mBankDetailAdapter);

        // Without a model, the six text views keep whatever text the layout gives them.
        if (mBankModel != null) {
            mFeature1.setText(mBankModel.getLoanFeture());
            mFeature2.setText(mBankModel.getLoanFeature2());
            mFeature3.setText(mBankModel.getLoanFeature3());
            mCondition1.setText(mBankModel.getLoanCondition());
            mCondition2.setText(mBankModel.getLoanCondition2());
            mCondition3.setText(mBankModel.getLoanCondition3());
        }
    }
}
