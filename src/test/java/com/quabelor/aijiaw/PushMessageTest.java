/*
 * Checks that a broadcast of BaseActivity's MESSAGE_RECEIVED_ACTION, with its text in the
 * "message" extra, is shown as a toast on the personal tab that AccountSupport opens.
 */
package com.quabelor.aijiaw;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.quabelor.aijiaw.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void aPushedMessageIsShownOnTheOpenScreen() throws Exception {
        Activity main = AccountSupport.personalTab();
        main.sendBroadcast(new Intent(BaseActivity.MESSAGE_RECEIVED_ACTION).putExtra("message", "您的订单已发货"));
        // Robolectric delivers the broadcast on the paused main looper, so the looper is idled
        // before the latest toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("您的订单已发货", ShadowToast.getTextOfLatestToast());
    }
}
