/*
 * Signs in through the personal tab using AccountSupport's helpers against the server: a wrong
 * password leaves no cached user, the right one caches member 20 and shows the logged-in panel
 * with mobile and name, and signing out clears the cache and brings the form back. The settings
 * link follows the sign-in state, visible only while logged in.
 */
package com.quabelor.aijiaw;

import static com.quabelor.aijiaw.AccountSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.quabelor.aijiaw.activity.MainActivity;
import com.quabelor.aijiaw.fragment.LoggedFragment;
import com.quabelor.aijiaw.fragment.PersonalFragment;
import com.quabelor.aijiaw.service.CacheService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void theServerChecksThePasswordAndSignOutBringsTheFormBack() throws Exception {
        MainActivity main = personalTab();
        View setting = main.findViewById(R.id.tv_setting);
        // login gives back the error text shown to the user, and null when sign-in succeeds.
        assertEquals("密码错误", login(main, "13800000000", "wrong1"));
        assertNull(CacheService.getUserModel(main));

        assertNull(login(main, "13800000000", "123456"));
        assertEquals(20, CacheService.getUserModel(main).getMemberID());
        View logged = shown(main, LoggedFragment.TAG);
        assertEquals("13800000000", ((TextView) logged.findViewById(R.id.tv_user_id)).getText().toString());
        assertEquals("王明", ((TextView) logged.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(View.VISIBLE, setting.getVisibility());

        click(logged.findViewById(R.id.btn_sign_out));
        assertNull(CacheService.getUserModel(main));
        shown(main, PersonalFragment.TAG);
        assertEquals(View.INVISIBLE, setting.getVisibility());
    }
}
