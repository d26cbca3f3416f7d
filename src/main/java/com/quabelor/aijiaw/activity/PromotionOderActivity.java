/*
 * Shows one promotion order, fetched by the order id from the intent, and lets the user pay it or
 * ask for a refund through the same button. Each successful fetch stores the model and its state
 * in mModel and mState and fills the views through renderData; confirm then picks its action from
 * mState and the checked payment box. Alipay results come back on mHandler, which shows
 * mConfirmDialog, whose buttons either fetch the order again or return to the main screen.
 * onNewIntent also refetches, so a new intent delivered to this running screen refreshes the
 * order.
 */
package com.quabelor.aijiaw.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.alipay.AlipayService;
import com.quabelor.aijiaw.alipay.PayResult;
import com.quabelor.aijiaw.custom.ConfirmDialog;
import com.quabelor.aijiaw.fragment.FlashGoFragment;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.model.ActivityOrderDetailModel;
import com.quabelor.aijiaw.model.WXPayParameter;
import com.quabelor.aijiaw.utils.DateUtils;
import com.quabelor.aijiaw.utils.StringUtils;
import com.quabelor.aijiaw.wxapi.WeChatUtils;
import com.quabelor.coreOneUtil.UIUtil;
import com.quabelor.log.Logger;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的活动订单详情
 */
@ContentView(R.layout.activity_promotion_order)
public class PromotionOderActivity extends BaseActivity {

    @ViewInject(R.id.tv_examine_state)
    private TextView mExamineState;//审核状态
    /**
     * The action button: its text shows the order state, and a click on it runs confirm.
     */
    @ViewInject(R.id.tv_post_plan)
    private TextView mPostPlan;//实施方案
    @ViewInject(R.id.tv_order_product)
    private TextView mProductName;//产品名称
    @ViewInject(R.id.tv_order_num)
    private TextView mOrderNum;//订单号
    @ViewInject(R.id.tv_order_total_price)
    private TextView mTotalPrice;//总价
    @ViewInject(R.id.tv_order_time)
    private TextView mOrderTime;//下单时间
    @ViewInject(R.id.tv_pay_time)
    private TextView mPayTime;//支付时间
    @ViewInject(R.id.tv_remark)
    private TextView mContent;//订单备注
    @ViewInject(R.id.tv_consignee)
    private TextView mConsignee;//收货人姓名
    @ViewInject(R.id.tv_tel_num)
    private TextView mTelNum;//收货人电话
    @ViewInject(R.id.tv_shipping_address)
    private TextView mShippingAddress;//收货地址
    @ViewInject(R.id.cb_alipay)
    private CheckBox mAliPay;
    @ViewInject(R.id.cb_wechat_pay)
    private CheckBox mWechatPay;
    @ViewInject(R.id.rl_alipay)
    private RelativeLayout mAliLayout;
    @ViewInject(R.id.rl_wechat_pay)
    private RelativeLayout mWechatLayout;
    @ViewInject(R.id.tv_deal_num)
    private TextView mDealNum;//交易流水号

    /**
     * Shared by the order time and pay time; renderData formats Dates built from millisecond
     * values with it.
     */
    private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String mOrderID;
    /**
     * State of the last fetched order: 0 makes confirm pay, 1 makes it request a refund, and any
     * other value makes the click do nothing.
     */
    private int mState;
    private ActivityOrderDetailModel mModel;
    /**
     * Set in renderData; confirm measures days from it to now for the 30-day refund window.
     */
    private Date  mPayDate;
    private ConfirmDialog mConfirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleText.setText("活动订单");

        // The id must be read before the fetch that uses it, and the dialog built before any
        // callback can show it.
        getIntentExtra();
        initCheckBox();
        initDialog();
        fetchActivityOrderDetail();
    }

    private void initDialog() {
        mConfirmDialog = new ConfirmDialog(this, R.style.ConfirmDialog);
        mConfirmDialog.setCanceledOnTouchOutside(true);
        // Reloading here makes the screen show the order state after the payment or refund.
        mConfirmDialog.setConfirmBtn("查看订单", new ConfirmDialog.OnConfirmClick() {
            @Override
            public void onConfirm() {
                fetchActivityOrderDetail();
                mConfirmDialog.dismiss();
            }
        });
        mConfirmDialog.setCancelBtn("去首页", new ConfirmDialog.OnCancelClick() {
            @Override
            public void onCancel() {
                Intent intent = new Intent(PromotionOderActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, this one
                // included, and starts MainActivity fresh with the FlashGoFragment tag requested.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(MainActivity.EXTRAS_OPEN_FRAGMENT, FlashGoFragment.TAG);
                startActivity(intent);
                mConfirmDialog.dismiss();
            }
        });
        // Closing the dialog by back or an outside touch also reloads the order, as the confirm
        // button does.
        mConfirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                fetchActivityOrderDetail();
                mConfirmDialog.dismiss();
            }
        });
    }

    private void getIntentExtra() {
        mOrderID = getIntent().getStringExtra(OrderDetailActivity.EXTRA_ORDER_ID);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fetchActivityOrderDetail();
    }

    private void initCheckBox() {
        // The two boxes act as a radio pair: checking one unchecks the other and unchecking one
        // checks the other, so after any change exactly one of them is checked.
        mAliPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mWechatPay.setChecked(!isChecked);
            }
        });

        mWechatPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAliPay.setChecked(!isChecked);
            }
        });
    }

    /**
     * 获取活动订单详情
     */
    private void fetchActivityOrderDetail() {
        mHttpCancel = HttpService.getActivityOrderDetail(this, mOrderID, new HttpService.HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                mModel = (ActivityOrderDetailModel) o;
                // The state is kept apart from the model because confirm branches on it.
                mState = mModel.getOrderState();
                renderData(mModel);
            }

            @Override
            public void onFail(String errorMsg) {

            }
        });
    }

    /**
     * 填充数据
     *
     */
    private void renderData(ActivityOrderDetailModel model) {
        mProductName.setText(model.getProductName());
        mOrderNum.setText(model.getOrderFormNo());
        // The pattern prints a whole number after the yen sign; DecimalFormat rounds half-even, so
        // 199.5 shows as ¥200.
        mTotalPrice.setText(new DecimalFormat("¥###").format(model.getTotalPrice()));

        //设置下单时间
        Long regDate = Long.valueOf(StringUtils.getNum(model.getRegTime().trim()));
        // The time string is reduced by StringUtils.getNum and parsed as a long, which Date reads
        // as milliseconds since the epoch; if the result is not a valid long, Long.valueOf throws
        // NumberFormatException.
        mOrderTime.setText(mSdf.format(new Date(regDate)));

        //设置支付时间
        Long payDate = Long.valueOf(StringUtils.getNum(model.getPayForTime().trim()));
        // Kept in a field because confirm needs the pay date for the refund window.
        mPayDate = new Date(payDate);
        mPayTime.setText(mSdf.format(mPayDate));

        //订单备注
        mContent.setText(model.getContent());
        //收货人姓名
        mConsignee.setText(model.getUserName());
        //收货人电话
        mTelNum.setText(model.getPhone());
        //收货地址
        mShippingAddress.setText(model.getAddress());

        //支付方式
        if (mModel.getPayType() == 0) {
            // Pay type 0 is shown as Alipay and any other value as WeChat; the checkbox listeners
            // uncheck the other box.
            mAliPay.setChecked(true);
        } else {
            mWechatPay.setChecked(true);
        }
        //判断支付方式设置是否可见
        String state = "";

        // A zero total counts as a free order: the label reads as submitted, the WeChat row and
        // the Alipay checkbox are hidden, and the button is disabled so neither payment nor refund
        // can start.
        if (Float.valueOf(mModel.getTotalPrice()) == 0) {
            state = "已提交";
            mWechatLayout.setVisibility(View.GONE);
            mAliPay.setVisibility(View.GONE);
            mPostPlan.setEnabled(false);
        } else {
            // For a paid order in state 1 or 2 only the row of the method used stays visible and
            // both checkboxes are hidden, so the method can no longer change; state 0 keeps both
            // rows for choosing, and any other state leaves the label empty.
            switch (mModel.getOrderState()) {
                case 0:
                    state = "待付款";
                    break;
                case 1:
                    state = "申请退款";
                    setPayWayVisible(mModel.getPayType());
                    break;
                case 2:
                    state = "退款中";
                    setPayWayVisible(mModel.getPayType());
                    break;
                default:
                    break;
            }
        }
        mPostPlan.setText(state);
    }

    /**
     * Type 0 keeps the Alipay row and hides WeChat; any other value does the reverse.
     */
    private void setPayWayVisible(int type) {
        if (type == 0) {
            mWechatLayout.setVisibility(View.GONE);
        } else {
            mAliLayout.setVisibility(View.GONE);
        }
        mAliPay.setVisibility(View.GONE);
        mWechatPay.setVisibility(View.GONE);
    }

    @Event(R.id.tv_post_plan)
    private void confirm(View view) {
        if (mModel == null) {
            UIUtil.toast(this, "订单获取失败");
        } else {
            Logger.e("Aye", DateUtils.daysBetween(mPayDate, new Date())+"");
            //支付
            if (mState == 0) {
                // Alipay receives the total as a decimal string, and its result is handled in
                // mHandler under message code 1.
                if (mAliPay.isChecked()) {
                    AlipayService.pay(this, mModel.getOrderFormNo(), String.valueOf(mModel.getTotalPrice()), 1, mHandler);
                } else {
                    // The WeChat amount is sent in hundredths of the total, rounded: 12.34 becomes
                    // "1234".
                    HttpService.getWeChatPayParameter(
                            mModel.getProductName(), mModel.getOrderFormNo(), String.valueOf(Math.round(mModel.getTotalPrice() * 100)),
                            WeChatUtils.getIp(this), 1,
                            new HttpService.HttpCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    // The screen stays open: WXPayEntryActivity brings the WeChat
                                    // result back to it. Only the Alipay path reports through mHandler.
                                    WeChatUtils.setRequestFrom(2);
                                    WeChatUtils.weChatPay(PromotionOderActivity.this, (WXPayParameter) o);
                                }

                                @Override
                                public void onFail(String errorMsg) {

                                }
                            });
                }
            }
            //退款
            if (mState == 1) {
                // Refund is allowed when daysBetween from the pay date to now is 30 or fewer; past
                // that no request is sent.
                if (DateUtils.daysBetween(mPayDate, new Date()) <= 30) {//支付时间在30天以内
                    mHttpCancel = HttpService.refundActivityOrder(this, mOrderID, new HttpService.HttpCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // The response is a Boolean; only true shows the success dialog, whose
                            // buttons reload the order or leave for the main screen.
                            if ((Boolean) o) {
                                mConfirmDialog.setTitle("退款成功");
                                mConfirmDialog.show();
                            }
                        }

                        @Override
                        public void onFail(String errorMsg) {
                            UIUtil.toast(PromotionOderActivity.this, errorMsg);
                        }
                    });
                }
            }
        }
    }
    /**
     * 支付宝支付结果返回
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:{
                    // msg.obj carries the raw result string returned by Alipay, which PayResult
                    // splits into its parts.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        mConfirmDialog.setTitle("已成功支付!");
                        // The success dialog's buttons either reload the order to show its new
                        // state or leave for the main screen.
                        mConfirmDialog.show();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // A pending result only shows a toast and no dialog, so the screen
                            // keeps the state from the last fetch.
                            Toast.makeText(PromotionOderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            mConfirmDialog.setTitle("支付失败，请重新提交");
                            mConfirmDialog.show();

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
