/*
 * Exercises the account screens reached from the personal tab: editing the profile, changing the
 * password, and resetting a forgotten one through a texted code. Each test drives the screens as a
 * user would and waits for the server's answer. It then checks the outcome by logging in again, so
 * a result counts only once the server has kept it. Each test uses its own seeded phone number, so
 * a password changed in one test leaves the others' logins as seeded.
 */
package com.quabelor.aijiaw;

import static com.quabelor.aijiaw.AccountSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.quabelor.aijiaw.activity.MainActivity;
import com.quabelor.aijiaw.custom.SpinnerPopWindow;
import com.quabelor.aijiaw.fragment.LoggedFragment;
import com.quabelor.aijiaw.fragment.PersonalFragment;
import com.quabelor.aijiaw.model.UserModel;
import com.quabelor.aijiaw.service.CacheService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    static String text(View root, int... ids) {
        StringBuilder text = new StringBuilder();
        // Puts a space before each view's text and then drops the first character, so texts "a"
        // and "b" give "a b". With no ids the builder is empty and substring(1) throws.
        for (int id : ids) text.append(' ').append(((TextView) root.findViewById(id)).getText());
        return text.substring(1);
    }

    /** Opens the spinner and picks the place from the location.db list it pops up. */
    static void pick(View spinner, String place) throws InterruptedException {
        click(spinner);
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Every item whose text equals the place is clicked, not only the first. performItemClick
        // gets no view, only the position as both index and id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SpinnerPopWindow.SpinnerModel) list.getAdapter().getItem(i)).getString().equals(place)) {
                list.performItemClick(null, i, i);
            }
        }
    }

    /** Logs in and opens 个人资料. */
    static FragmentActivity profile(MainActivity main, String phone) throws Exception {
        // The login result is not checked here. The seeded profile accounts all log in with
        // abc123.
        login(main, phone, "abc123");
        return (FragmentActivity) open(main, shown(main, LoggedFragment.TAG).findViewById(R.id.btn_profile_image));
    }

    @Test
    public void theProfileIsPrefilledEditedAndSavedByTheServer() throws Exception {
        MainActivity main = personalTab();
        FragmentActivity info = profile(main, "13700000041");
        View form = shown(info, "UserInfoFragment");
        // The form starts filled with the stored profile, including all three place spinners.
        assertEquals("小李 李华 1988-3-9 广东省 广州市 天河区", text(form, R.id.et_nick_name, R.id.et_name, R.id.et_birthday_input,
                R.id.custom_province_spinner, R.id.custom_city_spinner, R.id.custom_area_spinner));
        assertTrue(((CheckBox) form.findViewById(R.id.cb_female)).isChecked());

        pick(form.findViewById(R.id.custom_province_spinner), "四川省");
        pick(form.findViewById(R.id.custom_city_spinner), "成都市");
        pick(form.findViewById(R.id.custom_area_spinner), "武侯区");
        click(form.findViewById(R.id.cb_male));
        click(form.findViewById(R.id.et_birthday_input));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(1990, 0, 15);
        click(dialog.findViewById(R.id.btn_confirm));
        type(form, R.id.et_name, "李小华");
        click(form.findViewById(R.id.btn_save_info));
        // The profile screen finishing marks the save as done, and the cached user model is read
        // only after that.
        ServerSupport.await(info::isFinishing);
        UserModel stored = CacheService.getUserModel(main);
        // Sex 1 follows from ticking cb_male over the prefilled female box.
        assertEquals("李小华 1 1990-1-15 113 13700000041", stored.getTrueName() + " " + stored.getSex() + " "
                + stored.getBirthday() + " " + stored.getAreaID() + " " + stored.getMobile());

        click(shown(main, LoggedFragment.TAG).findViewById(R.id.btn_sign_out));
        // Logging in again after signing out reloads the user, so seeing the same values proves
        // they were stored by the server and not only cached.
        login(main, "13700000041", "abc123");
        stored = CacheService.getUserModel(main);
        assertEquals("李小华 1 1990-1-15 113", stored.getTrueName() + " " + stored.getSex() + " " + stored.getBirthday() + " " + stored.getAreaID());
    }

    @Test
    public void aChangedPasswordIsTheOnlyOneThatLogsIn() throws Exception {
        MainActivity main = personalTab();
        FragmentActivity info = profile(main, "13700000042");
        click(info.findViewById(R.id.title_rightBtn));
        View form = shown(info, "EditPasswordFragment");
        type(form, R.id.et_abandon_password, "abc123");
        type(form, R.id.et_new_password, "xyz789");
        type(form, R.id.et_confirm_password, "xyz789");
        click(form.findViewById(R.id.btn_save));
        // Saving the new password starts another screen. That intent is handed back to the main
        // activity before signing out.
        ServerSupport.await(() -> shadowOf(info).peekNextStartedActivity() != null);
        AppSupport.reenter(main, shadowOf(info).getNextStartedActivity());
        click(shown(main, LoggedFragment.TAG).findViewById(R.id.btn_sign_out));

        // login returns the error text, or null on success. The old password is now refused and
        // only the new one logs in.
        assertEquals("密码错误", login(main, "13700000042", "abc123"));
        assertNull(login(main, "13700000042", "xyz789"));
    }

    @Test
    public void aTextedCodeResetsTheForgottenPassword() throws Exception {
        MainActivity main = personalTab();
        Activity forget = open(main, shown(main, PersonalFragment.TAG).findViewById(R.id.tv_forget_password));
        // The code comes from smsCode for this phone and is typed into the verify field.
        type(forget, R.id.et_tel_verify, smsCode(forget, "13700000043"));
        type(forget, R.id.et_new_password, "new789");
        type(forget, R.id.et_confirm_password, "new789");
        click(forget.findViewById(R.id.reset_password_btn));
        ServerSupport.await(() -> shadowOf(forget).peekNextStartedActivity() != null);
        AppSupport.reenter(main, shadowOf(forget).getNextStartedActivity());

        assertEquals("密码错误", login(main, "13700000043", "abc123"));
        assertNull(login(main, "13700000043", "new789"));
    }
}
