/*
 * Runs the order confirmation screen for the plans passed in the starting intent. It collects
 * delivery details and a payment plan, posts the order, and then charges the deposit and insurance
 * through Alipay or WeChat Pay. On creation it fills the location pickers from the local location
 * table and requests pay info from the server; only when that arrives are the payment choices
 * enabled and full payment, deposit and insurance preselected. Check-box listeners keep the paired
 * options exclusive, keep mActualPayMoney equal to the checked extras, and recompute the
 * installment figures through setInstallmentInfo. The post button validates the form, posts the
 * order once, locks editing and pays if money is due; later presses only retry payment.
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
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.adapter.BankListAdapter;
import com.quabelor.aijiaw.adapter.BaseRecyclerAdapter;
import com.quabelor.aijiaw.adapter.ConfirmPlanAdapter;
import com.quabelor.aijiaw.alipay.AlipayService;
import com.quabelor.aijiaw.alipay.PayResult;
import com.quabelor.aijiaw.custom.ConfirmDialog;
import com.quabelor.aijiaw.custom.FullyLinearLayoutManager;
import com.quabelor.aijiaw.custom.MySpinner;
import com.quabelor.aijiaw.custom.SpinnerPopWindow;
import com.quabelor.aijiaw.fragment.FlashGoFragment;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.model.BankModel;
import com.quabelor.aijiaw.model.CommodityModel;
import com.quabelor.aijiaw.model.InstallmentModel;
import com.quabelor.aijiaw.model.LocationModel;
import com.quabelor.aijiaw.model.OrderDataModel;
import com.quabelor.aijiaw.model.PayInfoModel;
import com.quabelor.aijiaw.model.PlanDetailModel;
import com.quabelor.aijiaw.model.PostOrderModel;
import com.quabelor.aijiaw.model.WXPayParameter;
import com.quabelor.aijiaw.service.CacheService;
import com.quabelor.aijiaw.utils.DbUtils;
import com.quabelor.aijiaw.utils.RegUtils;
import com.quabelor.aijiaw.utils.ScreenUtils;
import com.quabelor.aijiaw.wxapi.WeChatUtils;
import com.quabelor.coreOneUtil.UIUtil;
import com.quabelor.coreTwoUtil.GScreenUtils;
import com.quabelor.fresco.tool.FrescoTool;
import com.quabelor.log.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_confirm_order)
public class OrderConfirmActivity extends BaseActivity {

    /**
     * Key for the float product price read in init. It is the base of the full-payment text, the
     * bank list adapter and every installment figure.
     */
    public static final String EXTRAS_PRICE = "com.quabelor.aijiaw.activity_order_detail.order.confirm.price";
    /**
     * Key for the serializable List<PlanDetailModel> that init casts unchecked. Callers must
     * supply it, since getOrderData walks it with no null check.
     */
    public static final String EXTRAS_PLAN_LIST = "com.quabelor.aijiaw.activity_order_detail.order.confirm.plan.list";
    /**
     * Boolean extra read in onNewIntent; true marks the order as paid and locks the form.
     */
    public static final String EXTRA_PAY_STATE = " com.quabelor.aijiaw.activity.orderConfirm.pay.state";
    @ViewInject(R.id.custom_province_spinner)
    private MySpinner mProvinceSpinner;
    @ViewInject(R.id.custom_city_spinner)
    private MySpinner mCitySpinner;
    @ViewInject(R.id.custom_area_spinner)
    private MySpinner mAreaSpinner;
    @ViewInject(R.id.et_consignee)
    private EditText mConsigneeET;
    @ViewInject(R.id.et_birthday_input)
    private EditText mTelNumET;
    @ViewInject(R.id.et_shipping_address)
    private EditText mShippingAddress;
    private SpinnerPopWindow mSpinnerPopWindow;
    /**
     * Provinces are loaded once in init. City and area lists are filled lazily from the chosen
     * parent and cleared whenever that parent changes, so an emptied list means it must be
     * reloaded.
     */
    private List<LocationModel> mProvinceList = new ArrayList<>();
    private List<LocationModel> mCityList = new ArrayList<>();
    private List<LocationModel> mAreaList = new ArrayList<>();
    @ViewInject(R.id.rv_plan_list)
    private RecyclerView mPlanRV;
    private ConfirmPlanAdapter mPlanAdapter;
    private DecimalFormat mDecimalFormat;
    @ViewInject(R.id.tv_full_payment_text)
    private TextView mFullPaymentText;
    @ViewInject(R.id.tv_installment_text)
    private TextView mInstallmentText;
    @ViewInject(R.id.tv_deposit_price)
    private TextView mDepositPrice;
    @ViewInject(R.id.tv_insurance_price)
    private TextView mInsurancePrice;
    @ViewInject(R.id.tv_mortgage_price)
    private TextView mMortgagePrice;


    @ViewInject(R.id.tv_refundMessage)
    private TextView mRefundMessage;
    @ViewInject(R.id.tv_insuranceExplain)
    private TextView mInsuranceExplain;

    @ViewInject(R.id.tv_pre_ic_explain)
    private TextView mPreExplain;
    @ViewInject(R.id.tv_after_ic_explain)
    private TextView mAfterExplain;
    @ViewInject(R.id.fresco_ic_explain)
    private SimpleDraweeView mInsuranceLogo;


    @ViewInject(R.id.custom_down_payment_radio)
    private MySpinner mDownPaymentRadio;
    @ViewInject(R.id.custom_repayment_term)
    private MySpinner mRepaymentTerm;

    @ViewInject(R.id.tv_total_price)
    private TextView mTotalPrice;
    @ViewInject(R.id.tv_down_payment)
    private TextView mDownPayment;
    @ViewInject(R.id.tv_monthly_payment)
    private TextView mMonthlyPayment;
    @ViewInject(R.id.tv_pay_more)
    private TextView mPayMore;

    @ViewInject(R.id.ll_down_payment_rate)
    private LinearLayout mDownPaymentRate;
    @ViewInject(R.id.ll_down_payment_data)
    private LinearLayout mDownPaymentData;


    @ViewInject(R.id.cb_full_payment)
    private CheckBox mFullPaymentCB;
    @ViewInject(R.id.rv_bank_list)
    private RecyclerView mBankRV;
    private BankListAdapter mBankListAdapter;
    @ViewInject(R.id.cb_installment)
    private CheckBox mInstallmentCB;

    @ViewInject(R.id.cb_deposit)
    private CheckBox mDepositCheck;
    @ViewInject(R.id.cb_insurance)
    private CheckBox mInsuranceCheck;

    @ViewInject(R.id.cb_alipay)
    private CheckBox mAlipay;
    @ViewInject(R.id.rl_alipay)
    private RelativeLayout mAliLayout;

    @ViewInject(R.id.cb_wechat_pay)
    private CheckBox mWechatPay;
    @ViewInject(R.id.rl_wechat_pay)
    private RelativeLayout mWechatLayout;

    @ViewInject(R.id.tv_post_plan)
    private TextView mPostPlan;
    private PostOrderModel mPostOrderModel;
    /**
     * Price from the intent. It feeds the full-payment label and the loan calculation, but it is
     * never added to the amount actually charged.
     */
    private float mExtraPrice;
    /**
     * Running sum of the checked deposit and insurance amounts. This is the sum that pay()
     * charges, and a value of 0 means the order is only submitted, not paid.
     */
    private float mActualPayMoney;
    /**
     * Current picker selections. A province is needed before the city list opens, and a city is
     * required to post.
     */
    private LocationModel mProvinceLocation;
    private LocationModel mCityLocation;
    private LocationModel mAreaLocation;
    private List<PlanDetailModel> mPlanList = new ArrayList<>();
    /**
     * The name and value arrays run in parallel by index. The popup position is used directly as
     * an index into the value arrays, so their lengths and order must stay matched.
     */
    private String[] mDownPaymentNames = new String[]{"20%", "30%", "40%", "50%", "60%"};
    private String[] mInstallmentNames = new String[]{"12个月", "18个月", "24个月", "36个月", "48个月", "60个月"};
    private float[] mDownPaymentValues = new float[]{0.2f, 0.3f, 0.4f, 0.5f, 0.6f};
    private int[] mInstallmentValues = new int[]{12, 18, 24, 36, 48, 60};
    /**
     * Spinner models built in init from the parallel arrays, in the same order, so a popup
     * position maps back to the same value index.
     */
    private List<InstallmentModel> mDownPayments = new ArrayList<>();
    private List<InstallmentModel> mInstallments = new ArrayList<>();
    /**
     * Default indices 1 (0.3, "30%") and 3 (36 months). setPayInfoData writes these same indices
     * into mOrderDataModel, so the labels shown match the values used in the calculation.
     */
    private int mDownPaymentIndex = 1;
    private int mInstallmentIndex = 3;
    private List<BankModel> mBankList = new ArrayList<>();
    /**
     * Holds the chosen bank id and fee, the down-payment ratio and the term, all as strings, plus
     * the DetailData list built by getOrderData.
     */
    private OrderDataModel mOrderDataModel = new OrderDataModel();
    private PayInfoModel mPayInfoModel;
    private ConfirmDialog mConfirmDialog;
    /**
     * Records the tapped bank's id and fee, then recomputes the installment figures with the
     * current ratio and term.
     */
    private BaseRecyclerAdapter.ClickListener mBankChooseListener =
            new BaseRecyclerAdapter.ClickListener() {
                @Override
                public void onClick(Object obj) {
                    mOrderDataModel.setLoan(String.valueOf(((BankModel) obj).getId()));
                    mOrderDataModel.setFee(((BankModel) obj).getFee());
                    setInstallmentInfo(mExtraPrice, mOrderDataModel.getDownPayment(),
                            mOrderDataModel.getFee(), mOrderDataModel.getStaging());
                }
            };
    /**
     * Shared by four boxes to make two exclusive pairs: full payment with installment, and Alipay
     * with WeChat Pay.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener
            = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_full_payment:
                    // CompoundButton notifies only on a real state change, so the two boxes bounce
                    // once and stop. Checking installment unchecks full payment, whose callback
                    // sets installment to true (no change) and shows the loan panels. Because a
                    // click toggles, unchecking installment rechecks full payment, so exactly one
                    // stays checked.
                    mInstallmentCB.setChecked(!isChecked);
                    if (isChecked) {
                        mDownPaymentData.setVisibility(View.GONE);
                        mDownPaymentRate.setVisibility(View.GONE);
                        mBankRV.setVisibility(View.GONE);
                    } else {
                        mDownPaymentData.setVisibility(View.VISIBLE);
                        mDownPaymentRate.setVisibility(View.VISIBLE);
                        mBankRV.setVisibility(View.VISIBLE);
                    }
                    // Recomputes on every full-payment change so the installment total and monthly
                    // figure are current when the panels become visible.
                    setInstallmentInfo(mExtraPrice, mOrderDataModel.getDownPayment(),
                            mOrderDataModel.getFee(), mOrderDataModel.getStaging());
                    break;
                case R.id.cb_installment:
                    mFullPaymentCB.setChecked(!isChecked);
                    break;
                case R.id.cb_alipay:
                    mWechatPay.setChecked(!isChecked);
                    break;
                case R.id.cb_wechat_pay:
                    mAlipay.setChecked(!isChecked);
                    break;
            }
        }
    };
    /**
     * Attached to both the deposit and insurance boxes. Each box's tag is its amount as a Float;
     * checking adds it and unchecking subtracts it. Example: deposit 500 and insurance 200 both
     * checked give 700, shown as ¥700.
     */
    private CompoundButton.OnCheckedChangeListener mDepositCheckListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Tags are set only in setPayInfoData, so before pay info arrives a toggle
                    // leaves the total unchanged.
                    if (buttonView.getTag() != null) {
                        mActualPayMoney += isChecked
                                ? (float) buttonView.getTag() : -(float) buttonView.getTag();
                        mTotalPrice.setText(mDecimalFormat.format(mActualPayMoney));
                    }
                    // The payment-method rows are shown only while at least one extra is checked,
                    // which is when there is something to charge.
                    if (mDepositCheck.isChecked() || mInsuranceCheck.isChecked()) {
                        mAliLayout.setVisibility(View.VISIBLE);
                        mWechatLayout.setVisibility(View.VISIBLE);
                    } else {
                        mAliLayout.setVisibility(View.GONE);
                        mWechatLayout.setVisibility(View.GONE);
                    }
                }
            };

    /**
     * Dispatches popup picks by the id of the view that opened the popup. The location cases store
     * the LocationModel; the installment cases store the position.
     */
    private SpinnerPopWindow.SpinnerItemClickListener mItemClickListener =
            new SpinnerPopWindow.SpinnerItemClickListener() {
                @Override
                public void onSpinnerItemClick(View eventView, int position, Object obj) {
                    switch (eventView.getId()) {
                        case R.id.custom_province_spinner:
                            mProvinceLocation = (LocationModel) obj;
                            ((MySpinner) eventView).setSpinnerText(mProvinceLocation.getName());
                            // A new province invalidates the city and area. Their text, cached
                            // lists and selections are cleared so the next open reloads children
                            // of the new province, and postOrder cannot send a stale city.
                            mCitySpinner.setSpinnerText("");
                            mCityList.clear();
                            mCityLocation = null;
                            mAreaSpinner.setSpinnerText("");
                            mAreaList.clear();
                            mAreaLocation = null;
                            break;
                        case R.id.custom_city_spinner:
                            mCityLocation = (LocationModel) obj;
                            ((MySpinner) eventView).setSpinnerText(mCityLocation.getName());
                            // A new city invalidates only the area, so that list is cleared and
                            // reloaded on the next open.
                            mAreaSpinner.setSpinnerText("");
                            mAreaList.clear();
                            mAreaLocation = null;
                            break;
                        case R.id.custom_area_spinner:
                            mAreaLocation = (LocationModel) obj;
                            ((MySpinner) eventView).setSpinnerText(mAreaLocation.getName());
                            break;
                        case R.id.custom_down_payment_radio:
                            // The position indexes mDownPaymentValues directly, relying on
                            // mDownPayments being built in the same order. The value is stored as
                            // a string because setInstallmentInfo parses it back.
                            mDownPaymentIndex = position;
                            mOrderDataModel.setDownPayment(String.valueOf(mDownPaymentValues[mDownPaymentIndex]));
                            setInstallmentInfo(mExtraPrice, mOrderDataModel.getDownPayment(),
                                    mOrderDataModel.getFee(), mOrderDataModel.getStaging());
                            Logger.e("Zed", String.valueOf(((InstallmentModel) obj).getValue()));
                            break;
                        case R.id.custom_repayment_term:
                            // Same pattern for the term. For example, position 2 stores "24".
                            mInstallmentIndex = position;
                            mOrderDataModel.setStaging(String.valueOf(mInstallmentValues[mInstallmentIndex]));
                            setInstallmentInfo(mExtraPrice, mOrderDataModel.getDownPayment(),
                                    mOrderDataModel.getFee(), mOrderDataModel.getStaging());
                            Logger.e("Zed", String.valueOf(((InstallmentModel) obj).getValue()));
                            break;
                    }
                }
            };

    /**
     * Set true by an Alipay "9000" result or by the onNewIntent extra. Once true, postOrder
     * ignores presses and the dialog handlers show the paid label.
     */
    private boolean mIsPaySuccess;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mIsPaySuccess = true;
                        mConfirmDialog.setTitle("已成功支付!");
                        mConfirmDialog.show();
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // The pending case changes no state. The post button still reads as
                            // before, so a later press retries payment on the same order number.
                            Toast.makeText(OrderConfirmActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败
                            mConfirmDialog.setTitle("支付失败，请重新提交");
                            mConfirmDialog.show();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extra defaults to false. A false value does not reset a paid state already shown,
        // but it does overwrite mIsPaySuccess.
        mIsPaySuccess = intent.getBooleanExtra(EXTRA_PAY_STATE, false);
        if (mIsPaySuccess) {
            // Locks the same fields as after posting, and also disables both payment methods so
            // nothing more can be charged.
            interceptEdit();
            mPostPlan.setText("支付成功");
            mAlipay.setEnabled(false);
            mWechatPay.setEnabled(false);
            Toast.makeText(this, "订单已支付成功, 信息将不可修改", Toast.LENGTH_LONG).show();
        } else if (mPostOrderModel != null) {
            mPostPlan.setText("支付");
        }
    }

    private void init() {
        mTitleText.setText(getString(R.string.confirm_order));
        // The logged-in user's area takes precedence over the cached area id for prefilling the
        // pickers.
        if (CacheService.getUserModel(this) != null) {
            setLocationData(CacheService.getUserModel(this).getAreaID());
        } else {
            setLocationData(CacheService.sAreaId);
        }
        // The no-user branch builds the address from the spinner texts, so it must run after
        // setLocationData has filled them. A user with a null address leaves the field empty.
        if (CacheService.getUserModel(this) != null) {
            if (CacheService.getUserModel(this).getAddress() != null) {
                mShippingAddress.setText(CacheService.getUserModel(this).getAddress());
            }
        } else {
            mShippingAddress.setText(mProvinceSpinner.getSpinnerText() + mCitySpinner.getSpinnerText()
                    + mAreaSpinner.getSpinnerText());
        }

        // Defaults to 0 when the extra is missing, which makes every figure ¥0.
        mExtraPrice = getIntent().getFloatExtra(EXTRAS_PRICE, 0);
        // Yen prefix, thousands grouping and no fraction digits. For example, 12345.6 is shown as
        // ¥12,346.
        mDecimalFormat = new DecimalFormat("\u00a5###,###");
        mFullPaymentText.setText("全款: " + mDecimalFormat.format(mExtraPrice));
        // Runs before initListener attaches the listeners, so WeChat Pay is not touched here.
        mAlipay.setChecked(true);
        mBankListAdapter = new BankListAdapter(OrderConfirmActivity.this, mBankList, mExtraPrice);
        mBankRV.setLayoutManager(new FullyLinearLayoutManager(OrderConfirmActivity.this));
        mBankRV.setAdapter(mBankListAdapter);
        // The payment choices need the banks, deposit and insurance of the pay info, so they open
        // only in setPayInfoData.
        mFullPaymentCB.setEnabled(false);
        mInstallmentCB.setEnabled(false);
        mDepositCheck.setEnabled(false);
        mInsuranceCheck.setEnabled(false);
        // Asynchronous. setPayInfoData fills the banks and re-enables the boxes only on success;
        // on failure they stay disabled and unchecked.
        fetchPayInfo();
        mPlanList = (List<PlanDetailModel>) getIntent().getSerializableExtra(EXTRAS_PLAN_LIST);
        mPlanAdapter = new ConfirmPlanAdapter(OrderConfirmActivity.this, mPlanList);
        mPlanRV.setLayoutManager(new FullyLinearLayoutManager(OrderConfirmActivity.this));
        mPlanRV.setAdapter(mPlanAdapter);
        // Must follow the assignment of mPlanList above, since it reads the plans to build
        // DetailData.
        getOrderData();


        // Builds popup models from the parallel arrays so the popup positions match the value
        // indices.
        for (int i = 0; i < mDownPaymentNames.length; i++) {
            InstallmentModel downPaymentModel = new InstallmentModel();
            downPaymentModel.setName(mDownPaymentNames[i]);
            downPaymentModel.setValue(mDownPaymentValues[i]);
            mDownPayments.add(downPaymentModel);
        }
        for (int i = 0; i < mInstallmentNames.length; i++) {
            InstallmentModel installmentModel = new InstallmentModel();
            installmentModel.setName(mInstallmentNames[i]);
            installmentModel.setValue(mInstallmentValues[i]);
            mInstallments.add(installmentModel);
        }
        // Top-level entries have parentId 0. A DbException is only printed, leaving the empty list
        // from the field initializer.
        try {
            mProvinceList = DbUtils.getInstance(this).getDbManager()
                    .selector(LocationModel.class).where("parentId", "=", 0).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The dialog must exist before any payment result or post callback calls setTitle and show
        // on it.
        initDialog();
        initListener();
    }

    /**
     * Walks up parentId links from the given id to fill up to three pickers. A province id
     * (parentId 0) fills only the province. A city id fills the province and city. A district id
     * fills all three, but only if all three rows are found; any missing ancestor leaves the
     * pickers unset.
     */
    private void setLocationData(int areaID) {
        try {
            LocationModel smallPlace = DbUtils.getInstance(this).getDbManager()
                    .selector(LocationModel.class).where("id", "=", areaID).findFirst();
            if (smallPlace != null) {
                if (smallPlace.getParentId() > 0) {
                    LocationModel midPlace = DbUtils.getInstance(this).getDbManager()
                            .selector(LocationModel.class).where("id", "=", smallPlace.getParentId()).findFirst();
                    if (midPlace != null) {
                        if (midPlace.getParentId() > 0) {
                            LocationModel bigPlace = DbUtils.getInstance(this).getDbManager()
                                    .selector(LocationModel.class).where("id", "=", midPlace.getParentId()).findFirst();
                            if (bigPlace != null) {
                                mProvinceSpinner.setSpinnerText(bigPlace.getName());
                                mCitySpinner.setSpinnerText(midPlace.getName());
                                mAreaSpinner.setSpinnerText(smallPlace.getName());
                                mProvinceLocation = bigPlace;
                                mCityLocation = midPlace;
                                mAreaLocation = smallPlace;
                            }
                        } else {
                            mProvinceSpinner.setSpinnerText(midPlace.getName());
                            mCitySpinner.setSpinnerText(smallPlace.getName());
                            mProvinceLocation = midPlace;
                            mCityLocation = smallPlace;
                        }
                    }
                } else {
                    mProvinceSpinner.setSpinnerText(smallPlace.getName());
                    mProvinceLocation = smallPlace;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void initDialog() {
        mConfirmDialog = new ConfirmDialog(OrderConfirmActivity.this, R.style.ConfirmDialog);
        // An outside touch cancels the dialog, which runs the OnCancelListener below instead of
        // either button.
        mConfirmDialog.setCanceledOnTouchOutside(true);
        mConfirmDialog.setConfirmBtn("查看订单", new ConfirmDialog.OnConfirmClick() {
            @Override
            public void onConfirm() {
                // Labels the post button by state: paid, posted with money due ("支付", press to pay
                // again), or posted with nothing due ("已提交").
                if (mIsPaySuccess) {
                    mPostPlan.setText("已支付");
                    mAlipay.setEnabled(false);
                    mWechatPay.setEnabled(false);
                    Toast.makeText(OrderConfirmActivity.this, "订单已支付成功, 信息将不可修改", Toast.LENGTH_LONG).show();
                } else if (mPostOrderModel != null && mActualPayMoney > 0) {
                    mPostPlan.setText("支付");
                } else if (mPostOrderModel != null && mActualPayMoney == 0) {
                    mPostPlan.setText("已提交");
                }
                mConfirmDialog.dismiss();
            }
        });
        mConfirmDialog.setCancelBtn("去首页", new ConfirmDialog.OnCancelClick() {
            @Override
            public void onCancel() {
                // Clearing the task removes this screen from the back stack. The extra asks
                // MainActivity to open the FlashGoFragment tab.
                Intent i = new Intent(OrderConfirmActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra(MainActivity.EXTRAS_OPEN_FRAGMENT, FlashGoFragment.TAG);
                startActivity(i);
                mConfirmDialog.dismiss();
            }
        });
        // Same labeling as the confirm button, but it leaves the payment methods enabled.
        mConfirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mIsPaySuccess) {
                    mPostPlan.setText("已支付");
                    Toast.makeText(OrderConfirmActivity.this, "订单已支付成功, 信息将不可修改", Toast.LENGTH_LONG).show();
                } else if (mPostOrderModel != null && mActualPayMoney > 0) {
                    mPostPlan.setText("支付");
                } else if (mPostOrderModel != null && mActualPayMoney == 0) {
                    mPostPlan.setText("已提交");
                }
            }
        });
    }

    /**
     * Builds one map per plan for the DetailData field of the order. The area id here comes from
     * the cached area, not from the picker.
     */
    private void getOrderData() {
        mOrderDataModel.setAreaId(String.valueOf(CacheService.sAreaId));
        String[] detailKey = new String[]{"DetailID", "DetailName", "DetailPrices"};
        String[] ornamentsKey = new String[]{"OrnamentsID", "OrnamentsName", "OrnamentsPrices"};
        String[] renovationKey = new String[]{"RenovationID", "RenovationName", "RenovationPrices"};
        List<Map> detailDataList = new ArrayList<>();
        for (int i = 0; i < mPlanList.size(); i++) {
            PlanDetailModel detailModel = mPlanList.get(i);
            // LinkedHashMap keeps insertion order, so ProductID comes first in the posted JSON.
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("ProductID", detailModel.getPlanId());
            assembleCommodityData((List) detailModel.getDetail().getDetailList(), map, detailKey);
            assembleCommodityData((List) detailModel.getOrnaments().getOrnamentsList(), map, ornamentsKey);
            assembleCommodityData((List) detailModel.getRenovation().getRenovationList(), map, renovationKey);
            detailDataList.add(map);
        }
        mOrderDataModel.setDetailDataModels(detailDataList);
    }

    /**
     * Joins the items' ids, names and prices into three comma-separated strings, with no trailing
     * comma, and stores them under the three given keys. For example, ids 3 and 7 give "3,7". An
     * empty list stores empty strings.
     */
    private void assembleCommodityData(List<CommodityModel> list, Map<String, Object> map, String[] key) {
        StringBuilder idBuilder = new StringBuilder();
        StringBuilder nameBuilder = new StringBuilder();
        StringBuilder priceBuilder = new StringBuilder();
        for (int j = 0; j < list.size(); j++) {
            if (j < list.size() - 1) {
                idBuilder.append(list.get(j).getIdString() + ",");
                nameBuilder.append(list.get(j).getPostName() + ",");
                priceBuilder.append(list.get(j).getPrice() + ",");
            } else {
                idBuilder.append(list.get(j).getIdString());
                nameBuilder.append(list.get(j).getPostName());
                priceBuilder.append(list.get(j).getPrice());
            }
        }
        map.put(key[0], idBuilder.toString());
        map.put(key[1], nameBuilder.toString());
        map.put(key[2], priceBuilder.toString());
    }

    private void fetchPayInfo() {
        mHttpCancel = HttpService.getPlayInfo(OrderConfirmActivity.this, CacheService.sAreaId, new HttpService.HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // The model is stored before setPayInfoData runs, so the setInstallmentInfo guard
                // passes when the check changes inside it fire.
                mPayInfoModel = (PayInfoModel) o;
                setPayInfoData(mPayInfoModel);
            }

            @Override
            public void onFail(String e) {
                // Posting still works after a failure: the extras stay unchecked, so Deposit and
                // Insurance are sent as "0", no installment is sent, and nothing is charged.
                UIUtil.toast(OrderConfirmActivity.this, e);
            }
        });
    }

    /**
     * Expects at least one bank and an ICExplain list of at least three entries: text at 0, an
     * image source at 1 and text at 2. Its setChecked calls rely on the listeners from
     * initListener to update the totals and layout.
     */
    private void setPayInfoData(PayInfoModel model) {
        mBankList.addAll(model.getBank());
        mBankListAdapter.notifyDataSetChanged();
        // Preselects the first bank, matching the adapter's first row.
        mOrderDataModel.setLoan(String.valueOf(mBankList.get(0).getId()));
        mOrderDataModel.setFee(model.getBank().get(0).getFee());
        // Uses the same indices as mDownPaymentIndex and mInstallmentIndex, so the labels and
        // values agree before the user touches the spinners.
        mOrderDataModel.setDownPayment(String.valueOf(mDownPaymentValues[1]));
        mOrderDataModel.setStaging(String.valueOf(mInstallmentValues[3]));
        mFullPaymentCB.setEnabled(true);
        mInstallmentCB.setEnabled(true);
        mDepositCheck.setEnabled(true);
        mInsuranceCheck.setEnabled(true);
        // Fires the shared listener. It hides the loan panels and runs setInstallmentInfo, which
        // now passes its guard because the fields above are set.
        mFullPaymentCB.setChecked(true);
        mDepositPrice.setText("\u00a5" + model.getDeposit());
        mInsurancePrice.setText("\u00a5" + model.getInsuranceMessage().getInsurance());
        mMortgagePrice.setText("\u00a5" + model.getVoucher());

        mRefundMessage.setText(model.getRefundMessage());
        mInsuranceExplain.setText(model.getInsuranceMessage().getInsuranceExplain());

        mPreExplain.setText((CharSequence) model.getInsuranceMessage().getICExplain().get(0));
        FrescoTool.displayImage(model.getInsuranceMessage().getICExplain().get(1), mInsuranceLogo);
        mAfterExplain.setText((CharSequence) model.getInsuranceMessage().getICExplain().get(2));
        // Tags are set before checking so the deposit listener adds each amount. Float.valueOf
        // throws if the server strings are not numeric.
        mDepositCheck.setTag(Float.valueOf(model.getDeposit()));
        mInsuranceCheck.setTag(Float.valueOf(model.getInsuranceMessage().getInsurance()));
        // Each call fires the listener once, moving mActualPayMoney from 0 to deposit plus
        // insurance and showing the payment rows.
        mDepositCheck.setChecked(true);
        mInsuranceCheck.setChecked(true);
    }

    private void initListener() {
        mBankListAdapter.setClickListener(mBankChooseListener);
        mFullPaymentCB.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mInstallmentCB.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mDepositCheck.setOnCheckedChangeListener(mDepositCheckListener);
        mInsuranceCheck.setOnCheckedChangeListener(mDepositCheckListener);
        mAlipay.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mWechatPay.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    /**
     * Computes a level-payment loan on the unpaid share of the price, treating fee as the
     * per-month rate, and fills the installment labels. Without pay info, the strings it parses
     * are not yet set.
     */
    private void setInstallmentInfo(float totalPrice, String radioText, String feeText, String monthlyText) {
        // The bank's fee and the terms are set with the pay info; the terms' pickers show before it.
        if (mPayInfoModel == null) {
            return;
        }
        // Parses the string values stored in mOrderDataModel; all three are set together in
        // setPayInfoData.
        float radio = Float.valueOf(radioText);
        float fee = Float.valueOf(feeText);
        int monthly = Integer.valueOf(monthlyText);

        // Example: price 100000, ratio 0.3, fee 0.005, term 36. The loan is 70000, (1.005)^36 is
        // about 1.1967, and the monthly payment is about 350 × 6.084 ≈ 2129.5. A fee of 0 makes
        // both numerator and denominator zero, so monthPay becomes NaN.
        float loan = totalPrice * (1 - radio);
        // 等额本息月供
        float monthPay = (loan * fee * (float) Math.pow((1 + fee), monthly)) / ((float) Math.pow((1 + fee), monthly) - 1);
        // The monthly payment is rounded to a whole unit before multiplying. In the example: 2130
        // × 36 + 30000 = 106680 in total, and the extra cost shown below is 6680.
        float installment = (float) Math.rint(monthPay) * monthly + totalPrice * radio;
        mInstallmentText.setText("分期付款: " + mDecimalFormat.format(installment));
        mDownPayment.setText(mDecimalFormat.format(totalPrice * radio));
        mMonthlyPayment.setText(mDecimalFormat.format(monthPay));
        mPayMore.setText(mDecimalFormat.format(installment - totalPrice));
        // Refreshes the spinner labels from the current indices, so they also show correctly on
        // the first calculation.
        mDownPaymentRadio.setSpinnerText(mDownPaymentNames[mDownPaymentIndex]);
        mRepaymentTerm.setSpinnerText(mInstallmentNames[mInstallmentIndex]);
    }

    @Event(R.id.custom_province_spinner)
    private void showProvinceList(View eventView) {
        // The raw cast lets the location list be passed where SpinnerModel items are expected.
        showSpinnerWindow(eventView, (List) mProvinceList);
    }

    @Event(R.id.custom_city_spinner)
    private void showCityList(View eventView) {
        // The city list depends on the province id, so it cannot open without one.
        if (mProvinceLocation == null) {
            UIUtil.toast(OrderConfirmActivity.this, "请先选择省份");
        } else {
            try {
                // Reloads only when the list is empty. It is cleared on a province change, so a
                // cached list always belongs to the current province.
                if (mCityList.size() == 0) {
                    mCityList = DbUtils.getInstance(OrderConfirmActivity.this).getDbManager()
                            .selector(LocationModel.class).where("parentId", "=", mProvinceLocation.getId()).findAll();
                }
                showSpinnerWindow(eventView, (List) mCityList);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Event(R.id.custom_area_spinner)
    private void showAreaList(View eventView) {
        if (mProvinceLocation == null) {
            UIUtil.toast(OrderConfirmActivity.this, "请先选择省份");
        } else if (mCityLocation == null) {
            UIUtil.toast(OrderConfirmActivity.this, "请先选择城市");
        } else {
            try {
                if (mAreaList.size() == 0) {
                    mAreaList = DbUtils.getInstance(OrderConfirmActivity.this).getDbManager()
                            .selector(LocationModel.class).where("parentId", "=", mCityLocation.getId()).findAll();
                }
                showSpinnerWindow(eventView, (List) mAreaList);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Location popup sizing: the width is 3/4 of the screen width, and the height is 2/3 of the
     * screen width, not the height. A new window is created on every open, replacing the previous
     * reference.
     */
    private void showSpinnerWindow(View eventView, List<SpinnerPopWindow.SpinnerModel> list) {
        mSpinnerPopWindow = new SpinnerPopWindow(OrderConfirmActivity.this, eventView, list, mItemClickListener);
        mSpinnerPopWindow.setWidth(GScreenUtils.getScreenWidth(OrderConfirmActivity.this) * 3 / 4);
        mSpinnerPopWindow.setHeight(GScreenUtils.getScreenWidth(OrderConfirmActivity.this) * 2 / 3);
        mSpinnerPopWindow.setItemHeight(ScreenUtils.getDimen(OrderConfirmActivity.this, R.dimen.common_item_height));
        // Centered on the screen, with the vertical offset taken from the city spinner's top plus
        // a margin.
        mSpinnerPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0,
                ScreenUtils.getDimen(OrderConfirmActivity.this, R.dimen.common_mid_margin) + mCitySpinner.getTop());
    }

    @Event(R.id.custom_down_payment_radio)
    private void showDownPaymentRadio(View eventView) {
        showInstallmentSpinnerWindow(eventView, (List) mDownPayments);
    }

    @Event(R.id.custom_repayment_term)
    private void showRepaymentTerm(View eventView) {
        showInstallmentSpinnerWindow(eventView, (List) mInstallments);
    }

    /**
     * Installment popups drop down under the tapped view, at the same width, a small margin below
     * it.
     */
    private void showInstallmentSpinnerWindow(View eventView, List<SpinnerPopWindow.SpinnerModel> list) {
        mSpinnerPopWindow = new SpinnerPopWindow(OrderConfirmActivity.this, eventView, list, mItemClickListener);
        mSpinnerPopWindow.setWidth(eventView.getWidth());
        mSpinnerPopWindow.setItemHeight(ScreenUtils.getDimen(OrderConfirmActivity.this, R.dimen.common_item_height));
        mSpinnerPopWindow.showAsDropDown(eventView, 0,
                ScreenUtils.getDimen(OrderConfirmActivity.this, R.dimen.common_min_margin));
    }

    @Event(R.id.tv_post_plan)
    private void postOrder(View eventView) {
        // After a successful payment, presses do nothing.
        if (!mIsPaySuccess) {
            String consignee = mConsigneeET.getText().toString();// 收货人
            String tel = mTelNumET.getText().toString();
            String address = mShippingAddress.getText().toString();
            // Checks run in order and stop at the first failure: empty fields or no city, mobile
            // number format, consignee length under 2, address length under 4, then a missing
            // area.
            if (TextUtils.isEmpty(consignee) || TextUtils.isEmpty(tel) || TextUtils.isEmpty(address)
                    || mCityLocation == null) {
                UIUtil.toast(OrderConfirmActivity.this, "请填写完整收货人信息");
            } else if (!RegUtils.isMobileNumber(tel)) {
                UIUtil.toast(OrderConfirmActivity.this, "不是有效的手机号码");
            } else if (consignee.length() < 2) {
                UIUtil.toast(OrderConfirmActivity.this, "收货人至少填写两个中文字");
            } else if (address.length() < 4) {
                UIUtil.toast(OrderConfirmActivity.this, "收货地址至少填写四个中文字");
            } else if (mAreaLocation == null && mCityLocation.getIsExistChild() > 0) {
                UIUtil.toast(OrderConfirmActivity.this, "请选择地区");
            } else {
                final String areaId;
                if (mAreaLocation == null) {
                    areaId = String.valueOf(mCityLocation.getId());
                } else {
                    areaId = String.valueOf(mAreaLocation.getId());
                }

                // The first valid press creates the order. Later presses reuse mPostOrderModel and
                // only retry payment when money is due, so the same order is never posted twice.
                if (mPostOrderModel == null) {
                    Map<String, Object> map = new LinkedHashMap<>();
                    map.put("AreaID", areaId);
                    map.put("Address", address);
                    map.put("UserName", consignee);
                    map.put("Phone", tel);
                    map.put("Content", "");
                    // mPayInfoModel is dereferenced only when a box is checked. Boxes can be
                    // checked only after pay info arrives, so a failed fetch sends "0" here
                    // safely.
                    map.put("Deposit", mDepositCheck.isChecked() ? mPayInfoModel.getDeposit() : "0");
                    map.put("Insurance", mInsuranceCheck.isChecked() ?
                            mPayInfoModel.getInsuranceMessage().getInsurance() : "0");
                    // Full payment sends empty strings for the three loan fields; installment
                    // sends the stored ratio, term and bank id.
                    map.put("DownPayment", mInstallmentCB.isChecked() ? mOrderDataModel.getDownPayment() : "");
                    map.put("Staging", mInstallmentCB.isChecked() ? mOrderDataModel.getStaging() : "");
                    map.put("Loan", mInstallmentCB.isChecked() ? mOrderDataModel.getLoan() : "");
                    map.put("DetailData", mOrderDataModel.getDetailDataModels());
                    boolean isMember = CacheService.getUserModel(this) != null;
                    // Guests post an empty MemberID.
                    map.put("MemberID", isMember ? CacheService.getUserModel(this).getMemberID() : "");
                    Logger.e("Zed", JSON.toJSONString(map));
                    mHttpCancel = HttpService.postOrder(OrderConfirmActivity.this, JSON.toJSONString(map),
                            new HttpService.HttpCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    // The response is read as a list, and its first element is the
                                    // order. Its verify value is cached with the phone number just
                                    // posted.
                                    mPostOrderModel = ((List<PostOrderModel>) o).get(0);
                                    CacheService.setVerify(mPostOrderModel.getVerify(), tel);
                                    // Locks the form right after posting, so the posted details
                                    // cannot drift from what is shown.
                                    interceptEdit();
                                    // With nothing due, the dialog reports submission and the
                                    // confirm handler labels the button "已提交".
                                    if (mActualPayMoney > 0) {
                                        pay(mPostOrderModel.getOrderNo());
                                    } else {
                                        mConfirmDialog.setTitle("订单信息已成功提交");
                                        mConfirmDialog.show();
                                    }
                                }

                                @Override
                                public void onFail(String e) {
                                    UIUtil.toast(OrderConfirmActivity.this, "订单提交失败，请重新提交");
                                }
                            });
                } else if (mActualPayMoney > 0) {
                    // For an existing order with nothing due, the press does nothing.
                    pay(mPostOrderModel.getOrderNo());
                }

            }
        }
    }

    /**
     * Alipay receives the amount as a float string in yuan, and its result comes back through
     * mHandler. WeChat Pay first fetches pay parameters from the server, then starts the payment.
     */
    private void pay(final String orderID) {
        if (mAlipay.isChecked()) {
            AlipayService.pay(OrderConfirmActivity.this, orderID, String.valueOf(mActualPayMoney),
                    0, mHandler);
        } else {
            // WeChat Pay takes the amount in cents: Math.round(12.5 × 100) gives 1250.
            mHttpCancel = HttpService.getWeChatPayParameter("示例家居拎包入住设计方案", orderID,
                    String.valueOf(Math.round(mActualPayMoney * 100d)), WeChatUtils.getIp(this), 0,
                    new HttpService.HttpCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // The same 0 passed above is recorded as the request source before
                            // launching the payment.
                            WeChatUtils.setRequestFrom(0);
                            WeChatUtils.weChatPay(OrderConfirmActivity.this, (WXPayParameter) o);
                        }

                        @Override
                        public void onFail(String e) {
                            // A failure to fetch parameters shows the failure dialog. The order
                            // stays posted, so the next press retries payment.
                            mConfirmDialog.setTitle("支付失败，请重新提交");
                            mConfirmDialog.show();
                        }
                    });
        }
    }

    /**
     * Disables the delivery and plan inputs but leaves Alipay and WeChat Pay enabled, so an unpaid
     * posted order can still be paid. onNewIntent and the confirm button disable those two after
     * success.
     */
    private void interceptEdit() {
        mConsigneeET.setEnabled(false);
        mTelNumET.setEnabled(false);
        mProvinceSpinner.setEnabled(false);
        mCitySpinner.setEnabled(false);
        mAreaSpinner.setEnabled(false);
        mShippingAddress.setEnabled(false);
        mFullPaymentCB.setEnabled(false);
        mInstallmentCB.setEnabled(false);
        mBankRV.setEnabled(false);
        mDepositCheck.setEnabled(false);
        mInsuranceCheck.setEnabled(false);
    }
}
