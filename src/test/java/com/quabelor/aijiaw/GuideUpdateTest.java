/*
 * Tests the guide update: SplashActivity checks the server's guide version, downloads a newer
 * guide's pictures into GUIDE_PAGE_PATH, and GuidePageActivity then shows them once. Each test
 * publishes a guide JSON at /guide on the stub server, builds a splash, then waits either for
 * CacheService's flags or for a log line under the tag "Aye". It then checks the stored version,
 * the saved files and the guide screen. installed() runs before and after every test to put back
 * version 1.0, a not-ready flag and an empty folder. restoreGuide republishes the server data
 * file's guide after the class.
 */
package com.quabelor.aijiaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.quabelor.aijiaw.activity.GuidePageActivity;
import com.quabelor.aijiaw.activity.MainActivity;
import com.quabelor.aijiaw.activity.SplashActivity;
import com.quabelor.aijiaw.constant.FileConstant;
import com.quabelor.aijiaw.service.CacheService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The guide's update: SplashActivity downloads a newer guide, which GuidePageActivity then shows once. */
@RunWith(RobolectricTestRunner.class)
public class GuideUpdateTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        ServerSupport.start();
    }

    /** Puts back the guide of the server's data file. */
    @AfterClass
    public static void restoreGuide() throws Exception {
        // The data file is read from a path relative to the working directory; its "guide" value
        // is published again as it is.
        publish(JSON.parseObject(new String(Files.readAllBytes(new File("stubs/stubserver/data.json").toPath()),
                StandardCharsets.UTF_8)).getString("guide"));
    }

    /** A launch after the first, with the guide the app was installed with; left so for other tests. */
    @Before
    @After
    public void installed() {
        CacheService.setFirstOpen(context, false);
        CacheService.setGuideVersion(context, 1.0f);
        CacheService.setIsGuidePageOk(context, false);
        // listFiles gives null if the folder is gone, and this would then throw; the
        // missing-folder test recreates the folder for that reason.
        for (File f : new File(FileConstant.GUIDE_PAGE_PATH).listFiles()) f.delete();
    }

    @Test
    public void newGuideIsDownloadedDuringTheSplashShownOnceThenMainOpens() throws Exception {
        publish("{\"Version\":2.0,\"Pics\":[\"red\",\"yellow\",\"purple\"]}");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ServerSupport.await(() -> CacheService.getIsGuidePageOk(context));
        // The JSON Version 2.0 is stored as the float guide version.
        assertEquals(2.0f, CacheService.getGuideVersion(context), 0f);
        // Each of the three pictures is saved as a numbered PNG.
        for (String name : new String[]{"1.png", "2.png", "3.png"}) {
            assertTrue(name, new File(FileConstant.GUIDE_PAGE_PATH, name).length() > 0);
        }

        Activity guide = AppSupport.waitForNext(splash);
        assertTrue(guide instanceof GuidePageActivity);
        ViewPager pager = guide.findViewById(R.id.vp_guild_page);
        assertEquals(3, pager.getAdapter().getCount());
        ImageView page = ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.iv_guild_page);
        assertEquals(32, page.getDrawable().getIntrinsicWidth());
        // Two swipes move through the three pages; the third, past the last page, opens the main
        // screen.
        for (int i = 0; i < 3; i++) swipeLeft(pager);
        assertTrue(AppSupport.next(guide) instanceof MainActivity);

        // A second launch skips the guide, since it is shown only once.
        assertTrue(AppSupport.launch() instanceof MainActivity);
        // The second splash's guide check ends here, not in the next test.
        ServerSupport.await(() -> ShadowLog.getLogsForTag("Aye").stream().filter(l -> l.msg.startsWith("getGuideVersion")).count() == 2);
    }

    @Test
    public void anOlderGuideVersionIsNotDownloaded() throws Exception {
        CacheService.setGuideVersion(context, 3.0f);
        CacheService.setIsGuidePageOk(context, true);
        publish("{\"Version\":2.0,\"Pics\":[\"red\"]}");
        Robolectric.buildActivity(SplashActivity.class).setup();
        awaitLog("getGuideVersion");
        // The stored 3.0 is above the published 2.0, so the flag and version stay and the folder
        // stays empty.
        assertTrue(CacheService.getIsGuidePageOk(context));
        assertEquals(3.0f, CacheService.getGuideVersion(context), 0f);
        assertEquals(0, new File(FileConstant.GUIDE_PAGE_PATH).listFiles().length);
    }

    @Test
    public void aFailedDownloadStoresNothing() throws Exception {
        // "missing" is not served, so the second download fails.
        publish("{\"Version\":2.0,\"Pics\":[\"red\",\"missing\"]}");
        Robolectric.buildActivity(SplashActivity.class).setup();
        awaitLog("download onError");
        // One failed picture leaves the guide not ready and the version at 1.0, even though the
        // first picture downloaded.
        assertFalse(CacheService.getIsGuidePageOk(context));
        assertEquals(1.0f, CacheService.getGuideVersion(context), 0f);
    }

    @Test
    public void aNewerGuideReplacesTheOlderPagesAndShowsThemInOrder() throws Exception {
        publish("{\"Version\":2.0,\"Pics\":[\"red\",\"yellow\",\"purple\",\"orange\"]}");
        Robolectric.buildActivity(SplashActivity.class).setup();
        ServerSupport.await(() -> CacheService.getIsGuidePageOk(context));
        // A second publication with three pages follows the four-page guide already stored.
        publish("{\"Version\":3.0,\"Pics\":[\"blue\",\"green\",\"teal\"]}");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ServerSupport.await(() -> CacheService.getGuideVersion(context) == 3.0f);

        ViewPager pager = AppSupport.waitForNext(splash).findViewById(R.id.vp_guild_page);
        // Three pages, so the fourth page of the older guide is not shown.
        assertEquals(3, pager.getAdapter().getCount());
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) pages.add(pager.getChildAt(i));
        // The pager's children are not in page order; sorting by left edge gives the order on
        // screen.
        pages.sort(Comparator.comparingInt(View::getLeft));
        List<String> shown = new ArrayList<>();
        for (View page : pages) {
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.iv_guild_page)).getDrawable()).getBitmap();
            // The shadow records which file each bitmap was decoded from.
            shown.add(new File(Shadows.shadowOf(bitmap).getCreatedFromPath()).getName());
        }
        // Each page is saved under its orderBy.
        assertEquals(List.of("1.png", "2.png", "3.png"), shown);
    }

    @Test
    public void theGuideKeepsItsFirstEntrysVersionSoItIsNotDownloadedAgain() throws Exception {
        // Version given as a list: the first entry, 3.0, is the one stored.
        publish("{\"Version\":[3.0,2.0],\"Pics\":[\"red\",\"yellow\"]}");
        Robolectric.buildActivity(SplashActivity.class).setup();
        ServerSupport.await(() -> CacheService.getIsGuidePageOk(context));
        assertEquals(3.0f, CacheService.getGuideVersion(context), 0f);
    }

    @Test
    public void anEmptyGuideListChangesNothing() throws Exception {
        // An empty list starts no download; the splash goes on to the main screen and logs no
        // failure.
        publish("{\"Version\":2.0,\"Pics\":[]}");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitLog("getGuideVersion");
        assertTrue(AppSupport.waitForNext(splash) instanceof MainActivity);
        assertFalse(ShadowLog.getLogsForTag("Aye").stream().anyMatch(l -> l.msg.startsWith("onFailure")));
    }

    @Test
    public void aGuideWhoseFolderIsGoneShowsNoPageAndIsNotOpenedAgain() throws Exception {
        CacheService.setIsGuidePageOk(context, true);
        // delete only removes an empty folder, and installed() has just emptied it.
        new File(FileConstant.GUIDE_PAGE_PATH).delete();
        Activity guide;
        try {
            guide = Robolectric.buildActivity(GuidePageActivity.class, new Intent(context, GuidePageActivity.class)
                    .putExtra(GuidePageActivity.OPEN_TYPE, GuidePageActivity.NET_PIC)).setup().get();
        } finally {
            // Recreated even if the build throws, so the installed() cleanup can list the folder.
            new File(FileConstant.GUIDE_PAGE_PATH).mkdirs();
        }
        assertEquals(0, ((ViewPager) guide.findViewById(R.id.vp_guild_page)).getAdapter().getCount());
        // Finding no pages resets the flag, so the guide is not opened again.
        assertFalse(CacheService.getIsGuidePageOk(context));
    }

    @Test
    public void aGuideOfSixPagesHasADotForEach() throws Exception {
        publish("{\"Version\":2.0,\"Pics\":[\"red\",\"yellow\",\"purple\",\"orange\",\"blue\",\"green\"]}");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ServerSupport.await(() -> CacheService.getIsGuidePageOk(context));
        Activity guide = AppSupport.waitForNext(splash);
        ((ViewPager) guide.findViewById(R.id.vp_guild_page)).setCurrentItem(5);
        assertEquals(6, ((ViewGroup) guide.findViewById(R.id.ll_tag_layout)).getChildCount());
    }

    /** Publishes a guide on the server, as its back office does. */
    private static void publish(String guide) throws Exception {
        ServerSupport.publish("/guide", guide);
    }

    /** Waits for the splash's guide handling to log the message. */
    private static void awaitLog(String message) throws InterruptedException {
        BooleanSupplier logged = () -> ShadowLog.getLogsForTag("Aye").stream().anyMatch(l -> l.msg.startsWith(message));
        ServerSupport.await(logged);
        // Asserted after the wait so the test fails naming the message if it never appeared.
        assertTrue(message, logged.getAsBoolean());
    }

    /** A finger dragged across most of the pager, right to left. */
    private static void swipeLeft(ViewPager pager) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at 90% of the width, halfway down.
        float y = pager.getHeight() / 2f, x = pager.getWidth() * 0.9f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            // Eight moves, each a tenth of x further left, 20 ms apart; with x = 288 the last move
            // ends at 57.6, which is x * 0.2, where the finger lifts.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - i * x / 10, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x * 0.2f, y, 0));
        // The pager settles frame by frame as it is drawn.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            // computeScroll advances the pager's scroller by the frame just passed.
            pager.computeScroll();
        }
    }
}
