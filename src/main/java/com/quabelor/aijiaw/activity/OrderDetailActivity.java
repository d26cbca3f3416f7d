/*
 * Shows one order fetched by the id from the intent, works out its price breakdown, and lets the
 * user pay for it or ask for a refund. onCreate sets up the plan list, the two payment checkboxes
 * and a shared result dialog before the first fetch. Each successful fetch replaces
 * mOrderDetailModel and mState, parses the order time and re-renders, so renderData and confirm
 * read the latest response. confirm branches on mState: state 0 starts an Alipay or WeChat
 * payment, and state 1 within 30 days of the order time requests a refund. Payment and refund
 * outcomes open the dialog, and both its confirm button and an outside-touch cancel fetch the
 * order again.
 */
package com.quabelor.aijiaw.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.adapter.ConfirmPlanAdapter;
import com.quabelor.aijiaw.alipay.AlipayService;
import com.quabelor.aijiaw.alipay.PayResult;
import com.quabelor.aijiaw.custom.ConfirmDialog;
import com.quabelor.aijiaw.custom.FullyLinearLayoutManager;
import com.quabelor.aijiaw.fragment.FlashGoFragment;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.model.OrderDetailModel;
import com.quabelor.aijiaw.model.PlanDetailModel;
import com.quabelor.aijiaw.model.WXPayParameter;
import com.quabelor.aijiaw.utils.DateUtils;
import com.quabelor.aijiaw.wxapi.WeChatUtils;
import com.quabelor.coreOneUtil.UIUtil;
import com.quabelor.fresco.tool.FrescoTool;
import com.quabelor.log.Logger;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_detail)
public class OrderDetailActivity extends BaseActivity {
    /**
     * Intent extra keys. The open type falls back to TYPE_WAIT_FOR_PAY when the extra is absent,
     * and the order id is what every fetch requests.
     */
    public static String EXTRA_OPEN_TYPE = "com.quabelor.aijiaw.activity.OrderDetail.open.type";
    public static String EXTRA_ORDER_ID = "com.quabelor.aijiaw.activity.OrderDetail.order.id";

    public static final int TYPE_WAIT_FOR_PAY = 0;
    public static final int TYPE_PAYED = 1;

    /**
     * Holds the last successful response. It stays null until the first fetch succeeds, and
     * confirm checks for that before acting.
     */
    private OrderDetailModel mOrderDetailModel;
    private int mOpenType;
    private String mOrderId;
    /**
     * Order state as a numeric string ("0" unpaid, "1" paid, "2" refunding, per the branch
     * comments below), parsed with Integer.valueOf in both renderData and confirm.
     */
    private String mState;
    /**
     * Sum of the plan prices, rebuilt from zero on each render so repeated fetches do not add up.
     */
    private float mTotalPrice;
    /**
     * Parsed order time used for the 30-day refund window; it keeps its previous value if parsing
     * fails.
     */
    private Date mOrderTime;

    /**
     * Backing list shared with the adapter; fetches clear and refill it in place so the adapter
     * keeps the same reference.
     */
    private List<PlanDetailModel> mPlanList = new ArrayList<>();
    private ConfirmPlanAdapter mAdapter;

    private ConfirmDialog mConfirmDialog;

    /**
     * Has no fraction digits, so amounts are rounded to whole units with DecimalFormat's default
     * half-even mode, e.g. 621.94 shows as ¥622.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("¥###");

    @ViewInject(R.id.tv_order_num) private TextView mOrderNum;
    @ViewInject(R.id.tv_consignee) private TextView mConsignee;
    @ViewInject(R.id.tv_tel_num) private TextView mTelNum;
    @ViewInject(R.id.tv_shipping_address) private TextView mShippingAddress;
    @ViewInject(R.id.tv_total_price) private TextView mTotalPay;
    @ViewInject(R.id.rv_plan_list) private RecyclerView mPlanRV;
    @ViewInject(R.id.tv_price_way) private TextView mPriceWay;
    @ViewInject(R.id.tv_installment_payment) private TextView mInstallmentPrice;
    @ViewInject(R.id.ll_down_payment_info) private LinearLayout mDownPaymentInfo;
    @ViewInject(R.id.rl_deposit) private RelativeLayout mDepositLayout;
    @ViewInject(R.id.custom_down_payment_radio) private TextView mRadio;
    @ViewInject(R.id.custom_repayment_term) private TextView mStaging;
    @ViewInject(R.id.tv_deposit_price) private TextView mDeposit;
    @ViewInject(R.id.tv_down_payment) private TextView mDownPayment;
    @ViewInject(R.id.tv_monthly_payment) private TextView mMonthlyPayment;
    @ViewInject(R.id.tv_pay_more) private TextView mPayMore;
    @ViewInject(R.id.tv_mortgage_price) private TextView mVoucher;
    @ViewInject(R.id.ll_bank) private RelativeLayout mBankLayout;
    @ViewInject(R.id.fresco_bank_logo) private SimpleDraweeView mBankLogo;
    @ViewInject(R.id.tv_refundMessage) private TextView mRefundMsg;
    @ViewInject(R.id.rl_insurance) private RelativeLayout mInsuranceLayout;
    @ViewInject(R.id.tv_insurance_price) private TextView mInsurance;
    @ViewInject(R.id.tv_insuranceExplain) private TextView mInsuranceExplain;
    @ViewInject(R.id.tv_pre_ic_explain) private TextView mPreExplain;
    @ViewInject(R.id.tv_after_ic_explain) private TextView mLastExplain;
    @ViewInject(R.id.fresco_ic_explain) private SimpleDraweeView mInsuranceLogo;
    @ViewInject(R.id.cb_alipay) private CheckBox mAliPay;
    @ViewInject(R.id.cb_wechat_pay) private CheckBox mWeChatPay;
    @ViewInject(R.id.rl_ali_pay) private RelativeLayout mAliLayout;
    @ViewInject(R.id.rl_wechat_pay) private RelativeLayout mWeChatLayout;
    @ViewInject(R.id.tv_post_plan) private TextView mConfirmBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleText.setText("拎包入住订单详情");
        // Extras must be read before the fetch at the end of onCreate, because that fetch needs
        // mOrderId.
        getIntentExtra();
        initPlanList();
        initCheckBox();

        // The dialog has to exist before any fetch, payment or refund callback can show it.
        initDialog();

        fetchOrderDetail();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refetches with the order id read in onCreate; the new intent's extras are not read here.
        fetchOrderDetail();
    }

    private void getIntentExtra() {
        mOpenType = getIntent().getIntExtra(EXTRA_OPEN_TYPE, TYPE_WAIT_FOR_PAY);
        mOrderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        Logger.e("Kestrel", mOrderId + "");
    }

    private void initPlanList() {
        mAdapter = new ConfirmPlanAdapter(this, mPlanList);
        mPlanRV.setLayoutManager(new FullyLinearLayoutManager(this));
        mPlanRV.setAdapter(mAdapter);
    }

    /**
     * Keeps the two boxes mutually exclusive. Checking Alipay unchecks WeChat, whose listener then
     * sets Alipay to true again. Alipay is already checked, so no further change fires and the
     * chain stops after one bounce.
     */
    private void initCheckBox() {
        mAliPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mWeChatPay.setChecked(!isChecked);
            }
        });
        mWeChatPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAliPay.setChecked(!isChecked);
            }
        });
    }

    /**
     * One dialog serves both payment and refund results. "查看订单" reloads the order, and "去首页" opens
     * MainActivity on the FlashGo fragment. Closing the dialog by touching outside counts as a
     * cancel and also reloads.
     */
    private void initDialog() {
        mConfirmDialog = new ConfirmDialog(this, R.style.ConfirmDialog);
        mConfirmDialog.setCanceledOnTouchOutside(true);
        mConfirmDialog.setConfirmBtn("查看订单", new ConfirmDialog.OnConfirmClick() {
            @Override
            public void onConfirm() {
                fetchOrderDetail();
                mConfirmDialog.dismiss();
            }
        });
        mConfirmDialog.setCancelBtn("去首页", new ConfirmDialog.OnCancelClick() {
            @Override
            public void onCancel() {
                Intent i = new Intent(OrderDetailActivity.this, MainActivity.class);
                // Clearing the task removes this activity and the rest of the back stack, so Back
                // cannot return to this order.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra(MainActivity.EXTRAS_OPEN_FRAGMENT, FlashGoFragment.TAG);
                startActivity(i);
                mConfirmDialog.dismiss();
            }
        });
        mConfirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                fetchOrderDetail();
                mConfirmDialog.dismiss();
            }
        });
    }

    private void fetchOrderDetail() {
        // The cancel handle overwrites any earlier one. On success the time is parsed and mState
        // is set before renderData, because renderData's button switch parses mState. A null
        // response leaves everything unchanged.
        mHttpCancel = HttpService.getOrderDetail(this, mOrderId, new HttpService.HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    mOrderDetailModel = (OrderDetailModel) o;
                    mState = mOrderDetailModel.getState();
                    setOrderTime();
                    renderData();
                    // The list is refilled after renderData, which reads plan prices from the
                    // model directly rather than from this list.
                    mPlanList.clear();
                    mPlanList.addAll(mOrderDetailModel.getPlanDetail());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String e) {
                UIUtil.toast(OrderDetailActivity.this, e);
            }
        });
    }

    private void setOrderTime() {
        try {
            // The server time must match this exact pattern; any other layout throws
            // ParseException, which is only printed.
            mOrderTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(mOrderDetailModel.getOrderTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void renderData() {
        if (mOrderDetailModel != null) {
            mOrderNum.setText(mOrderDetailModel.getOrderNo());
            mConsignee.setText(mOrderDetailModel.getUserName());
            mTelNum.setText(mOrderDetailModel.getPhone());
            mShippingAddress.setText(mOrderDetailModel.getAddress());

            mTotalPrice = 0;
            for (int i = 0; i < mOrderDetailModel.getPlanDetail().size(); i++) {
                mTotalPrice += mOrderDetailModel.getPlanDetail().get(i).getPrice();
            }

            // 分期
            if (mOrderDetailModel.getDownPayment() > 0 && mOrderDetailModel.getStaging() > 0 && mOrderDetailModel.getBankBase().getName() != null) {
                // Instalments apply only when the down-payment ratio and the term are both
                // positive and a bank name is present. The ratio is shown as a percent, e.g. 0.3
                // gives "30%".
                mRadio.setText(String.valueOf((int) (mOrderDetailModel.getDownPayment() * 100)) + "%");
                mStaging.setText(String.valueOf(mOrderDetailModel.getStaging()) + "个月");

                FrescoTool.displayImage(mOrderDetailModel.getBankBase().getmICon(), mBankLogo);
                mBankLayout.setVisibility(View.VISIBLE);

                // 先根据折扣以及期数计算出来月供
                float radio = Float.valueOf(mOrderDetailModel.getDownPayment());
                float fee = Float.valueOf(mOrderDetailModel.getBankBase().getFee());
                int monthly = Integer.valueOf(mOrderDetailModel.getStaging());
                float loan = mTotalPrice * (1 - radio);
                // Standard annuity payment on the financed part, loan·r·(1+r)^n/((1+r)^n−1), using
                // the bank fee as the monthly rate r. For example, a total of 10000 with ratio
                // 0.3, fee 0.01 and 12 months gives a loan of 7000 and about 621.94 a month. A fee
                // of 0 makes both the numerator and the denominator zero, which gives NaN.
                final float monthPay = (loan * fee * (float) Math.pow(1 + fee, monthly) / ((float) Math.pow(1 + fee, monthly) - 1));
                // The grand total rounds the monthly payment to a whole number before multiplying:
                // 622 × 12 + 3000 = 10464, so the extra cost shown below is 464.
                float installment = (float) Math.rint(monthPay) * monthly + mTotalPrice * radio;
                mInstallmentPrice.setText(mDecimalFormat.format(installment));
                mDownPayment.setText(mDecimalFormat.format(mTotalPrice * radio));
                mMonthlyPayment.setText(mDecimalFormat.format((monthPay)));
                mPayMore.setText(mDecimalFormat.format(installment - mTotalPrice));
            } else {
                // For full payment the total is shown truncated to an integer, without
                // mDecimalFormat, and the down-payment block is hidden.
                mPriceWay.setText("全款");
                mInstallmentPrice.setText(String.valueOf((int) mTotalPrice));
                mDownPaymentInfo.setVisibility(View.GONE);
            }

            // 订金
            if (mOrderDetailModel.getDeposit() > 0) {
                // A deposit of zero or less hides the whole deposit row.
                mDeposit.setText(String.valueOf(mOrderDetailModel.getDeposit()));
            } else {
                mDepositLayout.setVisibility(View.GONE);
            }
            mVoucher.setText("¥" + mOrderDetailModel.getVoucher());

            mRefundMsg.setText(mOrderDetailModel.getRefundMessage());

            // 保险: an order without insurance may carry an empty value.
            if (!TextUtils.isEmpty(mOrderDetailModel.getInsuranceMessage().getInsurance())
                    && Float.valueOf(mOrderDetailModel.getInsuranceMessage().getInsurance()) > 0) {
                // Reached only for a non-empty value above zero. Testing for emptiness first keeps
                // Float.valueOf from throwing NumberFormatException on an empty string.
                mInsurance.setText("¥" + mOrderDetailModel.getInsuranceMessage().getInsurance());
            } else {
                mInsuranceLayout.setVisibility(View.GONE);
            }

            mInsuranceExplain.setText(mOrderDetailModel.getInsuranceMessage().getInsuranceExplain());
            // ICExplain is read by position: index 0 is the text before the logo, 1 is the logo
            // image, and 2 is the text after it, so the list needs at least three entries.
            mPreExplain.setText(mOrderDetailModel.getInsuranceMessage().getICExplain().get(0));
            mLastExplain.setText(mOrderDetailModel.getInsuranceMessage().getICExplain().get(2));
            FrescoTool.displayImage(mOrderDetailModel.getInsuranceMessage().getICExplain().get(1), mInsuranceLogo);

            // 支付方式
            if (mOrderDetailModel.getDeposit() == 0 && mOrderDetailModel.getInsuranceMessage().getInsurance().equals("")) {
                // With no deposit and an empty insurance value, both payment rows are hidden.
                mAliLayout.setVisibility(View.GONE);
                mWeChatLayout.setVisibility(View.GONE);
            }
            mTotalPay.setText(mOrderDetailModel.getPrice());
            // Pre-selects the stored payment type (0 is Alipay, anything else WeChat); the
            // checkbox listeners then clear the other box.
            if (mOrderDetailModel.getPayType() == 0) {
                mAliPay.setChecked(true);
            } else {
                mWeChatPay.setChecked(true);
            }

            // A zero price means nothing is payable, so the button is disabled with a submitted
            // label whatever mState is.
            if (Float.valueOf(mOrderDetailModel.getPrice()) == 0) {
                mWeChatLayout.setVisibility(View.GONE);
                mAliPay.setVisibility(View.GONE);
                mConfirmBtn.setText("已提交");
                mConfirmBtn.setEnabled(false);
            } else {
                // States outside 0–2 keep whatever label the button already had.
                switch (Integer.valueOf(mState)) {
                    case 0:      //未支付
                        mConfirmBtn.setText("待付款");
                        break;
                    case 1:        //已支付
                        mConfirmBtn.setText("申请退款");
                        setPayWayVisible(mOrderDetailModel.getPayType());
                        break;
                    case 2:        //退款中
                        mConfirmBtn.setText("退款中");
                        setPayWayVisible(mOrderDetailModel.getPayType());
                        break;
                }
            }
        }
    }

    /**
     * Keeps only the row of the method used (0 is Alipay, otherwise WeChat) and hides both
     * checkboxes, so the paid method is shown but cannot be changed.
     */
    private void setPayWayVisible(int type) {
        if (type == 0)
            mWeChatLayout.setVisibility(View.GONE);
        else
            mAliLayout.setVisibility(View.GONE);

        mAliPay.setVisibility(View.GONE);
        mWeChatPay.setVisibility(View.GONE);
    }

    /**
     * Bound to the bottom button through xUtils event injection. If no order has been fetched yet,
     * it only shows a toast.
     */
    @Event(R.id.tv_post_plan)
    private void confirm(View view) {
        if (mOrderDetailModel == null) {
            UIUtil.toast(this, "订单获取失败");
        } else {
            if (Integer.valueOf(mState) == 0) {
                if (mAliPay.isChecked()) {
                    // Alipay receives the price string unchanged and reports back through
                    // mHandler, which shows the result dialog.
                    AlipayService.pay(this, mOrderDetailModel.getOrderNo(), mOrderDetailModel.getPrice(), 0, mHandler);
                } else {   //微信app支付
                    // Price is sent in cents, so "12.50" and "12.5" become "1250".
                    HttpService.getWeChatPayParameter(mOrderDetailModel.getOrderMessage(), mOrderDetailModel.getOrderNo(),
                            String.valueOf(Math.round(Double.valueOf(mOrderDetailModel.getPrice()) * 100)), WeChatUtils.getIp(this), 0, new HttpService.HttpCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    // Reached once the server accepts the amount computed above.
                                    // There Math.round absorbs double error in the ×100 step (0.29
                                    // × 100 is 28.999999999999996, which is sent as 29). The
                                    // returned parameters then launch the WeChat payment.
                                    WeChatUtils.setRequestFrom(1);
                                    WeChatUtils.weChatPay(OrderDetailActivity.this, (WXPayParameter) o);
                                }

                                @Override
                                public void onFail(String e) {
                                    UIUtil.toast(OrderDetailActivity.this, e);
                                }
                            });
                }
            }
            // Kept as a separate if rather than an else, but mState cannot be both 0 and 1 in one
            // call. A refund is requested only when DateUtils.daysBetween gives at most 30 days
            // since mOrderTime, so an older paid order does nothing on click.
            if (Integer.valueOf(mState) == 1 && DateUtils.daysBetween(mOrderTime, new Date()) <= 30){
                mHttpCancel = HttpService.refund(this, mOrderDetailModel.getOrderID(), new HttpService.HttpCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The refund response is a Boolean. False leaves the screen unchanged,
                        // while true opens the dialog, whose buttons reload the order.
                        if ((Boolean)o) {
                            mConfirmDialog.setTitle("退款成功");
                            mConfirmDialog.show();
                        }
                    }

                    @Override
                    public void onFail(String e) {

                    }
                });
            }
        }
    }

    /**
     * Built during construction on the main thread, so it uses that thread's looper and handles
     * Alipay results on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled, and its obj is the raw result string that PayResult
            // parses.
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();

                    // "9000" shows the success dialog, "8000" only a toast saying the result is
                    // being confirmed, and any other status the failure dialog.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mConfirmDialog.setTitle("已成功支付!");
                        mConfirmDialog.show();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(OrderDetailActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            mConfirmDialog.setTitle("支付失败，请重新提交");
                            mConfirmDialog.show();
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };
}
