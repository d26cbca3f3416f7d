/*
 * Robolectric tests that drive the register, login, password-reset, profile and change-password
 * forms through their views and read back the toast each button produces. Each test starts from
 * personalTab, opens the screen under test, and then calls submit or login again and again on the
 * same screen. The inputs are ordered so that each call breaks one more rule than the checks
 * reported before it. Codes from smsCode are then used to reach the checks the server makes.
 */
package com.quabelor.aijiaw;

import static com.quabelor.aijiaw.AccountSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quabelor.aijiaw.activity.MainActivity;
import com.quabelor.aijiaw.fragment.PersonalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules each account form checks before it asks the server, and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class AccountFormRulesTest {

    /** Fills a register or reset form and returns the toast its button gives. */
    static String submit(Activity screen, int button, String phone, String code, String password, String confirm) throws Exception {
        // All four fields are rewritten on every call, so nothing typed for the previous submit
        // carries over.
        type(screen, R.id.et_birthday_input, phone);
        type(screen, R.id.et_tel_verify, code);
        type(screen, R.id.et_new_password, password);
        type(screen, R.id.et_confirm_password, confirm);
        // The toast can come from the form's own check or from the server's reply; toastAfter
        // waits for whichever arrives.
        return toastAfter(screen.findViewById(button));
    }

    @Test
    public void registerChecksEachRuleInTurn() throws Exception {
        MainActivity main = personalTab();
        Activity register = open(main, shown(main, PersonalFragment.TAG).findViewById(R.id.tv_register));
        int button = R.id.btn_agree_register;
        // Asking for a code with an empty phone is refused before any request is made.
        assertEquals("请先输入手机号", toastAfter(register.findViewById(R.id.tv_get_verify)));
        // An empty confirmation gets the same message as a missing phone or password.
        assertEquals("请输入手机号或密码", submit(register, button, "13712340002", "1", "abc123", ""));
        assertEquals("请输入验证码", submit(register, button, "13712340002", "", "abc123", "abc123"));
        // Ten digits starting with 2 fail the phone format, even though the code and both
        // passwords are valid.
        assertEquals("不是有效的手机号码", submit(register, button, "2371234000", "1", "abc123", "abc123"));
        assertEquals("密码只能为数字或英文字母", submit(register, button, "13712340002", "1", "abc_123", "abc_123"));
        // Five characters are refused, while six (abc123) pass on the lines below.
        assertEquals("密码长度必须大于6位", submit(register, button, "13712340002", "1", "abc12", "abc12"));
        // Every local check passes here, so this refusal comes from the server: the code 1 was
        // never texted to this phone.
        assertEquals("验证码不正确", submit(register, button, "13712340002", "1", "abc123", "abc123"));
        // smsCode types the phone, requests a code, and reads it from what the server prints.
        String code = smsCode(register, "13712340002");
        // A real code used with a different phone is still refused, so a code only works with the
        // number it was sent to.
        assertEquals("验证码不正确", submit(register, button, "13712340003", code, "abc123", "abc123"));
        // Only the confirmation differs here, so the mismatch message is the one left to report.
        assertEquals("两次输入密码不一致", submit(register, button, "13712340002", code, "abc123", "abc124"));
    }

    @Test
    public void loginChecksTheFormThenTheServerRefusesAnUnknownPhone() throws Exception {
        MainActivity main = personalTab();
        // An empty password gets the shared missing-field message before any format check.
        assertEquals("请输入手机号或密码", login(main, "13800000000", ""));
        assertEquals("不是有效的手机号码", login(main, "1380000000", "123456"));
        // A space falls outside the digits-and-letters rule.
        assertEquals("密码只能为数字或英文字母", login(main, "13800000000", "123 456"));
        // A well-formed phone and password reach the server, which answers that the number has no
        // account.
        assertEquals("该手机号尚未注册", login(main, "13799999999", "123456"));
    }

    @Test
    public void resetNeedsTheTextedCodeAndTwoEqualPasswords() throws Exception {
        MainActivity main = personalTab();
        Activity forget = open(main, shown(main, PersonalFragment.TAG).findViewById(R.id.tv_forget_password));
        int button = R.id.reset_password_btn;
        // On the reset screen an empty code gives a general incomplete-form message.
        assertEquals("请输入完整信息", submit(forget, button, "13700000043", "", "abc123", "abc123"));
        // The code 1 was never texted, so it is refused.
        assertEquals("验证码不正确", submit(forget, button, "13700000043", "1", "abc123", "abc123"));
        String code = smsCode(forget, "13700000043");
        // The length rule still applies with a real code, so five characters fail.
        assertEquals("密码长度必须大于6位", submit(forget, button, "13700000043", code, "abc12", "abc12"));
        // The code texted to the number ending 43 is refused for the number ending 41.
        assertEquals("验证码不正确", submit(forget, button, "13700000041", code, "abc123", "abc123"));
        // The reset screen words its mismatch differently from registration (两次密码输入不一致 against
        // 两次输入密码不一致), so each test matches its own screen's text.
        assertEquals("两次密码输入不一致", submit(forget, button, "13700000043", code, "abc123", "abc124"));
    }

    @Test
    public void profileAndPasswordFormsRefuseWhatTheyMiss() throws Exception {
        MainActivity main = personalTab();
        // Opens the profile screen for the account with this phone; shown then asserts that the
        // UserInfoFragment is the visible fragment before its views are used.
        FragmentActivity info = ProfileTest.profile(main, "13700000041");
        View profile = shown(info, "UserInfoFragment");
        View save = profile.findViewById(R.id.btn_save_info);
        // The fields are left broken as the test goes on, so each new message shows a check that
        // runs earlier: with all three bad, the nickname is reported, and the name is reported
        // before the email.
        type(profile, R.id.et_email, "wang@");
        assertEquals("邮箱格式填写有误", toastAfter(save));
        type(profile, R.id.et_name, "");
        assertEquals("请先填写真实姓名", toastAfter(save));
        type(profile, R.id.et_nick_name, "");
        assertEquals("请先填写会员昵称", toastAfter(save));

        // The title bar's right button switches the same activity to the change-password fragment.
        click(info.findViewById(R.id.title_rightBtn));
        View password = shown(info, "EditPasswordFragment");
        type(password, R.id.et_new_password, "abc123");
        type(password, R.id.et_confirm_password, "abc123");
        // The old password is still empty, so the form counts as incomplete.
        assertEquals("请输入完整", toastAfter(password.findViewById(R.id.btn_save)));
        type(password, R.id.et_abandon_password, "123456");
        type(password, R.id.et_confirm_password, "abc124");
        // With the old password now filled in, the differing confirmation is what gets reported.
        assertEquals("两次输入不一致", toastAfter(password.findViewById(R.id.btn_save)));
        type(password, R.id.et_confirm_password, "abc123");
        // Matching new passwords send the request, and the server refuses 123456 as this account's
        // current password.
        assertEquals("密码错误", toastAfter(password.findViewById(R.id.btn_save)));
    }
}
