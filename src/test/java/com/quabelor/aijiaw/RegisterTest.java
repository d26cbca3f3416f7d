/*
 * Registers one phone twice from the personal tab's register screen. Each pass requests an SMS
 * code, checks that the resend countdown reads 55 and that 55 simulated seconds bring back its
 * label, and confirms a six-character password. The first pass must toast success and return to
 * Main on the personal fragment; the second must toast that the phone is already registered.
 */
package com.quabelor.aijiaw;

import static com.quabelor.aijiaw.AccountSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.quabelor.aijiaw.activity.MainActivity;
import com.quabelor.aijiaw.fragment.PersonalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void theTextedCodeRegistersAPhoneOnlyOnce() throws Exception {
        MainActivity main = personalTab();
        for (String answer : new String[]{"注册成功", "该手机号已注册"}) {
            Activity register = open(main, shown(main, PersonalFragment.TAG).findViewById(R.id.tv_register));
            TextView getCode = register.findViewById(R.id.tv_get_verify);
            type(register, R.id.et_tel_verify, smsCode(register, "13712340001"));
            // Right after the code is fetched, the button counts down and shows 55.
            assertEquals("55", getCode.getText().toString());
            seconds(55);
            assertEquals("获取验证码", getCode.getText().toString());
            type(register, R.id.et_new_password, "abc123");
            type(register, R.id.et_confirm_password, "abc123");
            assertEquals(answer, toastAfter(register.findViewById(R.id.btn_agree_register)));
            if (answer.equals("注册成功")) {
                Intent back = shadowOf(register).getNextStartedActivity();
                assertEquals(PersonalFragment.TAG, back.getStringExtra(MainActivity.EXTRAS_OPEN_FRAGMENT));
                // Only the first pass returns to Main, from whose personal tab the second pass
                // opens the register screen again.
                AppSupport.reenter(main, back);
            }
        }
    }
}
