/*
 * Checks what a launch shows. Before each test the area is Beijing, no user is stored, and the
 * first-open, guide-done and guide-version flags are set as for a new install. The first test
 * swipes through the five-page guide into Main, waits for the home fragment's three loads and its
 * first feed row, then expects a second launch to open Main directly. The second clicks each
 * bottom tab, checks that only that tab's fragment is visible, and reads the title of the web
 * screen that online service starts.
 */
package com.quabelor.aijiaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quabelor.aijiaw.activity.GuidePageActivity;
import com.quabelor.aijiaw.activity.MainActivity;
import com.quabelor.aijiaw.activity.WebViewActivity;
import com.quabelor.aijiaw.fragment.CustomizedFragment;
import com.quabelor.aijiaw.fragment.FlashGoFragment;
import com.quabelor.aijiaw.fragment.LoggedFragment;
import com.quabelor.aijiaw.fragment.PersonalFragment;
import com.quabelor.aijiaw.model.UserModel;
import com.quabelor.aijiaw.service.CacheService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        CacheService.sAreaId = 1;
        CacheService.sAreaName = "北京市";
        // With no stored user, the personal tab shows the signed-out fragment until a test stores
        // one.
        CacheService.removeUserModel(app);
        // A fresh install, whatever earlier tests stored.
        CacheService.setFirstOpen(app, true);
        CacheService.setIsGuidePageOk(app, false);
        CacheService.setGuideVersion(app, 1.0f);
    }

    /** A new user sees the splash, then the five-page guide; swiping past its last page opens the home tab. */
    @Test
    public void firstLaunchShowsTheGuideThenHomeAndTheNextLaunchGoesStraightHome() throws Exception {
        Activity guide = AppSupport.launch();
        assertEquals(GuidePageActivity.class, guide.getClass());
        ViewPager pager = guide.findViewById(R.id.vp_guild_page);
        assertEquals(5, pager.getAdapter().getCount());
        // Four swipes move from page 0 through 4, and each must land on the next index.
        for (int page = 1; page < 5; page++) {
            AppSupport.swipeLeft(pager);
            assertEquals(page, pager.getCurrentItem());
        }
        // On the last page nothing has been started yet; only one more swipe leaves the guide.
        assertNull(shadowOf(guide).peekNextStartedActivity());
        AppSupport.swipeLeft(pager);
        assertTrue(guide.isFinishing());

        MainActivity main = (MainActivity) AppSupport.next(guide);
        FlashGoFragment home = (FlashGoFragment) main.getSupportFragmentManager().findFragmentByTag(FlashGoFragment.TAG);
        // Public flags the home fragment sets as its loads finish; it counts as ready only when
        // all three are true.
        ServerSupport.await(() -> home.mIsPropertyOk && home.mIsClassicOk && home.mIsNationalOk);
        assertTrue(home.isVisible());
        RecyclerView list = main.findViewById(R.id.rv_vertical);
        ServerSupport.await(() -> list.getChildCount() > 0);
        // The area's first estate, from the server, on the first row.
        assertEquals("阳光花园", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_name_1)).getText().toString());

        // After the guide has run, a second launch in the same test is expected to open Main
        // directly.
        assertEquals(MainActivity.class, AppSupport.launch().getClass());
    }

    /** The bottom tabs switch the home, furniture and personal (signed out or in) fragments and open the online service page. */
    @Test
    public void bottomTabsSwitchTheirScreens() throws Exception {
        // Skips the first-run path so launch opens Main directly.
        CacheService.setFirstOpen(RuntimeEnvironment.getApplication(), false);
        MainActivity main = (MainActivity) AppSupport.launch();

        main.findViewById(R.id.rl_door_custom).performClick();
        assertShown(main, CustomizedFragment.TAG);
        main.findViewById(R.id.rl_personal_center).performClick();
        assertShown(main, PersonalFragment.TAG);
        // Storing a user and tapping the personal tab again swaps the signed-out fragment for the
        // signed-in one, without a login.
        UserModel user = new UserModel();
        user.setMobile("13800000000");
        CacheService.setUserModel(main, user);
        main.findViewById(R.id.rl_personal_center).performClick();
        assertShown(main, LoggedFragment.TAG);
        main.findViewById(R.id.rl_flash_go).performClick();
        assertShown(main, FlashGoFragment.TAG);

        main.findViewById(R.id.rl_online_service).performClick();
        // The tab only starts a WebViewActivity; it is started here to read its title.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("在线客服", ((TextView) AppSupport.start(web).findViewById(R.id.head_title_small)).getText().toString());
    }

    /** The tab's fragment is the only one shown. */
    private static void assertShown(MainActivity main, String tag) {
        // Idles the main looper so the fragment change posted by the click has run before
        // visibility is read.
        ShadowLooper.idleMainLooper();
        FragmentManager fragments = main.getSupportFragmentManager();
        assertTrue(tag, fragments.findFragmentByTag(tag).isVisible());
        for (Fragment fragment : fragments.getFragments()) {
            // Each fragment must be visible exactly when it is the tab's own; its tag names the
            // fragment in a failure.
            assertEquals(fragment.getTag(), fragment == fragments.findFragmentByTag(tag), fragment.isVisible());
        }
    }
}
