/*
 * Walks the region chooser against the local server, started once for the class; each test begins
 * in Beijing, area 1, with the first-open flag cleared. The find helpers walk the view tree depth
 * first for a shown TextView with exactly the given text, and tap clicks its nearest clickable
 * ancestor, so the tests address rows by label rather than by ID. The 2000 dp tall screen lets the
 * RecyclerViews lay out more rows, since find only sees rows that have views. The tests cover
 * drilling from province to district and back to Main, back stepping up a level, hot cities with
 * the letter filter, and a province without dealers.
 */
package com.quabelor.aijiaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.quabelor.aijiaw.activity.MainActivity;
import com.quabelor.aijiaw.activity.RegionChooseActivity;
import com.quabelor.aijiaw.model.LocationModel;
import com.quabelor.aijiaw.service.CacheService;
import com.quabelor.aijiaw.utils.DbUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;

/** Choosing the area: Main's region button, the region lists, and back to Main with that area's feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class RegionChoiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // ServerSupport.start does nothing if an earlier class already set the server property, so
        // the server is shared across the JVM.
        ServerSupport.start();
    }

    @Before
    public void beijing() {
        // Marks the app as opened before, so a launch skips the first-run path.
        CacheService.setFirstOpen(RuntimeEnvironment.getApplication(), false);
        // These are static fields, so each test resets them; otherwise the last test's choice,
        // such as 106 or 2, would carry over.
        CacheService.sAreaId = 1;
        CacheService.sAreaName = "北京市";
    }

    /** The shown view whose text is the given one, or null. */
    static View find(View root, String text) {
        // isShown also requires every ancestor to be visible; children are searched in index
        // order, so when a label is shown twice the earlier one in tree order wins.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return root;
        // The instanceof check in the condition ends the loop at once for a view that has no
        // children.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static View find(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text);
    }

    /** Taps the text as a finger does: the nearest clickable view under it takes the click. */
    static void tap(Activity screen, String text) {
        // find gives null for a label that is not shown, so tapping it fails here with a
        // NullPointerException.
        View view = find(screen, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        // Idles the main looper so work posted by the click, such as a list change, has run before
        // the caller checks the screen.
        ShadowLooper.idleMainLooper();
    }

    private static List<String> hotCities(Activity choose) {
        RecyclerView hot = choose.findViewById(R.id.rv_hot_city);
        List<String> names = new ArrayList<>();
        // Only rows the RecyclerView has laid out are read, in their on-screen order.
        for (int i = 0; i < hot.getChildCount(); i++) {
            names.add(((TextView) hot.getChildAt(i).findViewById(R.id.tv_hot_city)).getText().toString());
        }
        return names;
    }

    private static Activity openChooser() throws Exception {
        Activity choose = AppSupport.start(new Intent(RuntimeEnvironment.getApplication(), RegionChooseActivity.class));
        // The chooser counts as ready only when a province row and at least one hot city are both
        // shown.
        ServerSupport.await(() -> find(choose, "广东省") != null && hotCities(choose).size() > 0);
        return choose;
    }

    @Test
    public void aDistrictChosenFromMainBecomesTheAreaOfTheHomeFeed() throws Exception {
        Activity main = AppSupport.launch();
        // Main has shown Beijing's feed before the region button is pressed.
        ServerSupport.await(() -> find(main, "阳光花园") != null);
        main.findViewById(R.id.ll_region).performClick();
        Activity choose = AppSupport.next(main);
        ServerSupport.await(() -> find(choose, "广东省") != null);

        tap(choose, "广东省");
        Activity detail = AppSupport.next(choose);
        assertNotNull(find(detail, "深圳市"));
        // Tapping a city replaces the city list with its districts on the same screen, so Shenzhen
        // is no longer shown.
        tap(detail, "广州市");
        assertNotNull(find(detail, "天河区"));
        assertNull(find(detail, "深圳市"));
        // Choosing a district finishes the chooser and stores the district's ID in CacheService.
        tap(detail, "天河区");
        assertTrue(detail.isFinishing());
        assertEquals(106, CacheService.sAreaId);

        // The chooser returns by starting MainActivity again rather than by a result.
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Cleared so the wait below can only be satisfied by a toast raised after the return.
        ShadowToast.reset();
        AppSupport.reenter(main, back);
        // Both the district's feed and its toast must have arrived before the asserts run.
        ServerSupport.await(() -> find(main, "天河雅苑") != null && ShadowToast.getTextOfLatestToast() != null);
        assertNotNull(find(main, "天河雅苑"));
        assertEquals("天河区", ((TextView) main.findViewById(R.id.tv_region)).getText().toString());
        // The feed is the district's alone, and the district has no classic layouts yet.
        assertNull(find(main, "阳光花园"));
        assertEquals("该城市拎包入住方案正在设计中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backGoesUpALevelBeforeItClosesTheScreen() throws Exception {
        Activity choose = openChooser();
        tap(choose, "广东省");
        Activity detail = AppSupport.next(choose);
        tap(detail, "广州市");

        // The first back steps from the districts up to the cities and leaves the screen open.
        detail.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(detail.isFinishing());
        assertNotNull(find(detail, "深圳市"));
        assertNull(find(detail, "天河区"));
        // With the city list showing, back now closes the screen.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void hotCitiesAndTheLetterSearchChooseAnAreaToo() throws Exception {
        Activity choose = openChooser();
        // The six hot cities in the order the server gives them.
        assertEquals(List.of("北京市", "上海市", "广州市", "深圳市", "杭州市", "成都市"), hotCities(choose));

        GridView letters = choose.findViewById(R.id.gv_letter);
        // The letters typed so far are the start of an area's tag.
        for (char letter : "SH".toCharArray()) {
            // The item position is the letter's offset from 'A', so S is 18 and H is 7; the view
            // argument is null.
            letters.performItemClick(null, letter - 'A', letter - 'A');
        }
        ShadowLooper.idleMainLooper();
        // The matches replace the hot cities in the same list.
        assertEquals(List.of("上海市", "深圳市", "上城区"), hotCities(choose));
        // The test expects position 26, just past Z, to bring back the six hot cities.
        letters.performItemClick(null, 26, 26);
        ShadowLooper.idleMainLooper();
        assertEquals(6, hotCities(choose).size());

        // A city chosen here finishes the chooser with area 2 and asks Main, through
        // EXTRAS_REFRESH_REGION, to refresh its region.
        tap(choose, "上海市");
        assertTrue(choose.isFinishing());
        assertEquals(2, CacheService.sAreaId);
        assertTrue(shadowOf(choose).getNextStartedActivity().getBooleanExtra(MainActivity.EXTRAS_REFRESH_REGION, false));
    }

    @Test
    public void aRegionWithoutDealersOnlyToasts() throws Exception {
        LocationModel island = new LocationModel();
        island.setId(7);
        island.setName("海南省");
        island.setConfig("7");
        island.setOrderTag("Hainan");
        DbManager db = DbUtils.getInstance(RuntimeEnvironment.getApplication()).getDbManager();
        // Saved before openChooser so the province list read from the app's database includes it.
        db.save(island);
        try {
            Activity choose = openChooser();
            tap(choose, "海南省");
            assertEquals("该地区暂时没有经销商", ShadowToast.getTextOfLatestToast());
            // No screen is started; the toast is the only answer.
            assertNull(shadowOf(choose).getNextStartedActivity());
        } finally {
            // Deleted in finally so later tests see the database without it even when an assertion
            // fails.
            db.deleteById(LocationModel.class, 7);
        }
    }
}
