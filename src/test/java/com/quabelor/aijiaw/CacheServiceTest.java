/*
 * Checks that CacheService keeps the logged-in user, the first-open flag and the guide version in
 * its preferences store. restart clears CacheService's two static fields by reflection, so each
 * later getter must read back from preferences instead of returning a memory copy. setUp calls
 * restart before every test, so no copy from an earlier test carries over.
 */
package com.quabelor.aijiaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quabelor.aijiaw.model.UserModel;
import com.quabelor.aijiaw.service.CacheService;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheServiceTest {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        // The Robolectric application for this test; the defaults checked below rely on its
        // preferences starting empty.
        mContext = RuntimeEnvironment.getApplication();
        restart();
    }

    /** Drops CacheService's memory copies, as a new process would; only the preferences store is left. */
    private static void restart() throws Exception {
        // The names must match CacheService's private statics; after a rename getDeclaredField
        // throws NoSuchFieldException.
        for (String name : new String[]{"sUserModel", "sSharePreferences"}) {
            Field field = CacheService.class.getDeclaredField(name);
            field.setAccessible(true);
            // A null target sets the static field.
            field.set(null, null);
        }
    }

    @Test
    public void userIsKeptInThePreferencesUntilRemoved() throws Exception {
        assertNull(CacheService.getUserModel(mContext));
        UserModel user = new UserModel();
        user.setMemberID(20);
        user.setMobile("13800000000");
        user.setNickName("小王");
        CacheService.setUserModel(mContext, user);

        // The stored values come back only if setUserModel wrote them to preferences and not just
        // to memory.
        restart();
        UserModel stored = CacheService.getUserModel(mContext);
        assertEquals(20, stored.getMemberID());
        assertEquals("13800000000", stored.getMobile());
        assertEquals("小王", stored.getNickName());

        CacheService.removeUserModel(mContext);
        assertNull(CacheService.getUserModel(mContext));
        // Removal is checked both in memory and after a restart, so it must also clear the stored
        // copy.
        restart();
        assertNull(CacheService.getUserModel(mContext));
    }

    @Test
    public void firstOpenFlagAndGuideVersionAreKept() throws Exception {
        assertTrue(CacheService.isFirstOpen(mContext));
        // A delta of 0f demands the exact float 1.0.
        assertEquals(1.0f, CacheService.getGuideVersion(mContext), 0f);

        CacheService.setFirstOpen(mContext, false);
        CacheService.setGuideVersion(mContext, 2.5f);
        restart();
        assertFalse(CacheService.isFirstOpen(mContext));
        assertEquals(2.5f, CacheService.getGuideVersion(mContext), 0f);
    }
}
