/*
 * Receives the WeChat SDK's result after a payment, shows the outcome in a dialog and sends the
 * user on. onCreate and onNewIntent pass the intent to the IWXAPI, which calls back onResp. A type
 * 5 response builds a new ConfirmDialog that captures the response and takes its title from
 * errCode. The view-order button, back and an outside touch all go to handleConfirm, which picks
 * the next screen from the static WeChatUtils.sRequestFrom. The home button clears the task and
 * opens MainActivity instead.
 */
package com.quabelor.aijiaw.wxapi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.activity.MainActivity;
import com.quabelor.aijiaw.activity.OrderConfirmActivity;
import com.quabelor.aijiaw.activity.OrderDetailActivity;
import com.quabelor.aijiaw.activity.PromotionOderActivity;
import com.quabelor.aijiaw.custom.ConfirmDialog;
import com.quabelor.aijiaw.fragment.FlashGoFragment;
import com.quabelor.log.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler
{

    //日志标签
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    //微信api
    private IWXAPI api;

    //对话框
    private ConfirmDialog mConfirmDialog;

    /**
     * The api must exist before handleIntent runs, because onNewIntent reuses this same instance;
     * handleIntent dispatches the intent to onReq or onResp.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //初始化视图
        setContentView(R.layout.pay_result);
        //通过appId创建api
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");

        //操作Intent
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the one that
        // first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    //微信返回结果的回调
    @Override
    public void onResp(BaseResp resp) {
        // The label says errCode, but openId is printed before the code.
        Logger.e(TAG, "onPayFinish, errCode = " + resp.openId + " " + resp.errCode);

        // Any other response type is ignored: no dialog appears and the activity stays open.
        if (resp.getType() == 5) // 支付返回的类型
        {
            initDialog(resp);
            // errCode 0 counts as success and -2 as a user cancel; every other code falls to the
            // failure title.
            if(resp.errCode == 0){
                mConfirmDialog.setTitle("订单已成功支付!");
            }else if(resp.errCode == -2){
                mConfirmDialog.setTitle("用户取消");
            }else{
                mConfirmDialog.setTitle("支付失败");
            }
            mConfirmDialog.show();
        }

    }

    /**
     * 将确定对话框的相关内容进行初始化
     */
    private void initDialog(final BaseResp resp){
        mConfirmDialog = new ConfirmDialog(this, R.style.ConfirmDialog);
        //空白处可取消
        mConfirmDialog.setCanceledOnTouchOutside(true);
        //设置确定按钮
        mConfirmDialog.setConfirmBtn("查看订单", new ConfirmDialog.OnConfirmClick() {
            @Override
            public void onConfirm() {
                handleConfirm(resp);
            }
        });
        //设置取消按钮
        mConfirmDialog.setCancelBtn("去首页", new ConfirmDialog.OnCancelClick() {
            @Override
            public void onCancel() {
                //回到首页
                Intent intent = new Intent(WXPayEntryActivity.this, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the back stack, so back from
                // MainActivity cannot return to the payment screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The extra tells MainActivity which fragment to show, here the one keyed by
                // FlashGoFragment.TAG.
                intent.putExtra(MainActivity.EXTRAS_OPEN_FRAGMENT, FlashGoFragment.TAG);
                startActivity(intent);
                mConfirmDialog.dismiss();
                finish();
            }
        });

        // Closing the dialog by back or by an outside touch (enabled above) is handled exactly
        // like pressing the view-order button.
        mConfirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handleConfirm(resp);
            }
        });
    }

    private void handleConfirm(BaseResp resp){
        Intent intent = null;
        switch (WeChatUtils.sRequestFrom){
            case 0:
                //带支付结果跳转到订单确认
                intent = new Intent(this, OrderConfirmActivity.class);
                // The extra is true only for errCode 0, so a cancelled payment (-2) reports false,
                // the same as a failure.
                intent.putExtra(OrderConfirmActivity.EXTRA_PAY_STATE, resp.errCode == 0);
                break;
            case 1:
                //跳转到订单详情
                intent = new Intent(this, OrderDetailActivity.class);
                break;
            case 2:
                //跳转到推广订单界面
                intent = new Intent(this, PromotionOderActivity.class);
                break;
            default:
                break;
        }
        startActivity(intent);
        mConfirmDialog.dismiss();
        finish();
    }
}
