/*
 * Drives CustomDoorActivity in each of its type modes (0 to 4) against the replacement server and
 * checks which list, side menu and tree each one shows. open builds the extras the custom tab
 * sends and starts a fresh screen through AppSupport. loaded, pull and tapSideMenu act as a user
 * does and then wait with CustomSupport.afterDelay until the expected names appear. The expected
 * names are the server's canned answers, so they change together with that data.
 */
package com.quabelor.aijiaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quabelor.aijiaw.activity.CustomDoorActivity;
import com.quabelor.aijiaw.custom.SwipeRefreshLayoutDirection;
import com.quabelor.aijiaw.model.CustomDoorFunction;
import com.unnamed.b.atv.view.TreeNodeWrapperView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CatalogueRulesTest {

    /**
     * One server serves every test in the class; each test only opens new screens.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ServerSupport.start();
    }

    @Test
    public void eachModeShowsItsOwnListFromTheServer() throws Exception {
        // Type 0 lists styles in its own RecyclerView rather than the furniture list, so it waits
        // for that view to be shown and to have rows.
        RecyclerView styles = open(0, null, 0, 0).findViewById(R.id.custom_door_recyclerView);
        CustomSupport.afterDelay(() -> styles.isShown() && !CustomSupport.rows(styles, R.id.stylecustom_title).isEmpty());
        assertEquals(Arrays.asList("现代简约", "北欧", "新中式"), CustomSupport.rows(styles, R.id.stylecustom_title));
        // Type 1 with the living-room functions and childId 12 (茶几) shows only that category's
        // furniture.
        assertEquals(Arrays.asList("实木茶几"), loaded(open(1, livingRoom(), 12, 0)));
        Activity doors = open(2, null, 0, 0);
        assertEquals(Arrays.asList("简约平开柜门"), loaded(doors));
        ViewGroup tree = doors.findViewById(R.id.tree_container);
        // Type then series: picking 推拉门 and then 极简系列 replaces the door list with that series.
        click(tree, "推拉门");
        click(tree, "极简系列");
        CustomSupport.afterDelay(() -> CustomSupport.furniture(doors).equals(Arrays.asList("极简推拉门")));
        Activity offers = open(3, null, 0, 0);
        assertEquals(Arrays.asList("特价转角沙发", "特价岩板餐桌"), loaded(offers));
        CustomSupport.afterDelay(() -> CustomSupport.sideMenu(offers).equals(Arrays.asList("特价家具", "特价床品")));
        // Type 4 takes its side menu from the server for style 3 instead of from the intent.
        Activity style = open(4, null, 0, 3);
        assertEquals(Arrays.asList("实木茶几"), loaded(style));
        CustomSupport.afterDelay(() -> CustomSupport.sideMenu(style).equals(Arrays.asList("客厅家具", "卧室家具")));
    }

    /** After a side-menu tap, paging restarts in the chosen category and load-more stays there. */
    @Test
    public void loadMoreAfterASideMenuTapStaysInThatCategory() throws Exception {
        Activity sofas = open(1, livingRoom(), 11, 0);
        // childId 11 (沙发) opens with a first page of 15 rows; one load-more raises it to 16.
        assertEquals(15, loaded(sofas).size());
        pull(sofas, SwipeRefreshLayoutDirection.BOTTOM, () -> CustomSupport.furniture(sofas).size() == 16);
        tapSideMenu(sofas, 1, Arrays.asList("实木茶几")::equals);
        // After the tap switches to 茶几, load-more must still show only 实木茶几 and not bring 沙发's
        // second page back.
        pull(sofas, SwipeRefreshLayoutDirection.BOTTOM, () -> true);
        assertEquals(Arrays.asList("实木茶几"), CustomSupport.furniture(sofas));

        Activity nordic = open(4, null, 0, 2);
        assertEquals(15, loaded(nordic).size());
        tapSideMenu(nordic, 1, Arrays.asList("四门衣柜")::equals);
        pull(nordic, SwipeRefreshLayoutDirection.BOTTOM, () -> true);
        assertEquals(Arrays.asList("四门衣柜"), CustomSupport.furniture(nordic));
    }

    /** Load-more appends the door series or special-offer category on screen; a series chosen in the tree starts from its first page. */
    @Test
    public void loadMoreOfDoorsAndOffersStaysOnTheSeriesOnScreen() throws Exception {
        Activity doors = open(2, null, 0, 0);
        loaded(doors);
        ViewGroup tree = doors.findViewById(R.id.tree_container);
        click(tree, "平开门");
        click(tree, "欧式系列");
        // The 欧式系列 series fills a first page of 15; load-more adds a 16th at index 15, which must
        // belong to the same series.
        CustomSupport.afterDelay(() -> CustomSupport.furniture(doors).size() == 15);
        pull(doors, SwipeRefreshLayoutDirection.BOTTOM, () -> CustomSupport.furniture(doors).size() == 16);
        assertEquals("欧式雕花柜门15号", CustomSupport.furniture(doors).get(15));
        click(tree, "推拉门");
        click(tree, "极简系列");
        // Switching series after a load-more restarts paging, so the list is just the new series'
        // one row, not appended to the 16.
        CustomSupport.afterDelay(() -> CustomSupport.furniture(doors).equals(Arrays.asList("极简推拉门")));

        Activity offers = open(3, null, 0, 0);
        loaded(offers);
        // Position 1 is 特价床品; its first page has 15 rows, and the 16th from load-more must be from
        // the same category.
        tapSideMenu(offers, 1, shown -> shown.size() == 15);
        pull(offers, SwipeRefreshLayoutDirection.BOTTOM, () -> CustomSupport.furniture(offers).size() == 16);
        assertEquals("特价四件套15号", CustomSupport.furniture(offers).get(15));
    }

    /** A type row reached with the keyboard opens its series and leaves the list on screen. */
    @Test
    public void aTypeRowChosenWithTheKeyboardExpands() throws Exception {
        Activity doors = open(2, null, 0, 0);
        List<String> shown = loaded(doors);
        ArrayList<View> found = new ArrayList<>();
        doors.findViewById(R.id.tree_container).findViewsWithText(found, "推拉门", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!(row instanceof TreeNodeWrapperView)) row = (View) row.getParent();
        // The drawer is opened first so the row is on screen when it asks for focus.
        doors.findViewById(R.id.opendrawer).performClick();
        row.requestFocus();
        doors.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Both halves are sent because a view's click on Enter fires on the key-up.
        doors.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        CustomSupport.afterDelay(() -> true);
        found.clear();
        row.findViewsWithText(found, "极简系列", View.FIND_VIEWS_WITH_TEXT);
        // The series row is visible only if the type node expanded.
        assertTrue(found.get(0).isShown());
        // Expanding a type must not reload the furniture: the list equals the one loaded before.
        assertEquals(shown, CustomSupport.furniture(doors));
    }

    /** A pull from the top fetches the side menu again and replaces it, the special-offer screen's intent entries included. */
    @Test
    public void aRefreshReplacesTheSideMenu() throws Exception {
        List<CustomDoorFunction> offerFunctions = Arrays.asList(function("31", "特价家具"), function("32", "特价床品"));
        // Passing functions makes isFromBtn false, as when the drawer opens the offers; the
        // refresh must still replace that menu.
        Activity offers = open(3, offerFunctions, 3, 0);
        loaded(offers);
        pull(offers, SwipeRefreshLayoutDirection.TOP, () -> true);
        assertEquals(Arrays.asList("特价家具", "特价床品"), CustomSupport.sideMenu(offers));

        Activity doors = open(2, null, 0, 0);
        loaded(doors);
        pull(doors, SwipeRefreshLayoutDirection.TOP, () -> true);
        // A single child after the refresh shows the door tree was replaced, not added to.
        assertEquals(1, ((ViewGroup) doors.findViewById(R.id.tree_container)).getChildCount());

        Activity style = open(4, null, 0, 1);
        loaded(style);
        pull(style, SwipeRefreshLayoutDirection.TOP, () -> true);
        assertEquals(Arrays.asList("客厅家具", "卧室家具"), CustomSupport.sideMenu(style));
    }

    /** The catalogue with the extras the custom tab sends: type, the room's functions, the chosen category, the style. */
    private static Activity open(int type, List<CustomDoorFunction> functions, int childId, int styleId) throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("type", type);
        // Copied into a java.util.ArrayList because putSerializable needs a Serializable type,
        // which List is not.
        if (functions != null) extras.putSerializable("list", (Serializable) new ArrayList<>(functions));
        extras.putInt("childId", childId);
        extras.putInt("styleId", styleId);
        // isFromBtn is true exactly when no function list is passed, as for the tab's shortcut
        // buttons.
        extras.putBoolean("isFromBtn", functions == null);
        return AppSupport.start(new Intent(RuntimeEnvironment.getApplication(), CustomDoorActivity.class).putExtras(extras));
    }

    private static List<CustomDoorFunction> livingRoom() {
        // Ids 11, 12 and 13 are the childId values the tests pass to choose a living-room
        // category.
        return Arrays.asList(function("11", "沙发"), function("12", "茶几"), function("13", "电视柜"));
    }

    private static CustomDoorFunction function(String id, String name) {
        CustomDoorFunction function = new CustomDoorFunction();
        function.setProductCategoryID(id);
        function.setCategoryName(name);
        return function;
    }

    /** The furniture the screen shows once its first list came. */
    private static List<String> loaded(Activity door) throws InterruptedException {
        CustomSupport.afterDelay(() -> !CustomSupport.furniture(door).isEmpty());
        return CustomSupport.furniture(door);
    }

    /** Pulls the furniture list and waits until the spinner stopped, the side menu's answers are in and the condition holds. */
    private static void pull(Activity door, SwipeRefreshLayoutDirection direction, java.util.function.BooleanSupplier condition) throws InterruptedException {
        SwipeRefreshLayout spinner = door.findViewById(R.id.mainSwipyRefreshLayout);
        // A one-element array lets the anonymous observer count changes in a variable the lambda
        // below can also read.
        int[] menuChanges = {0};
        ((ListView) door.findViewById(R.id.menulist)).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                menuChanges[0]++;
            }
        });
        CustomSupport.pull(door, R.id.mainSwipyRefreshLayout, direction);
        boolean styleCategory = ((CustomDoorActivity) door).getIntent().getIntExtra("type", 0) == 4;
        // Type 4 refetches its side menu on a pull and must change it at least twice; the other
        // types need none (at least 0 always holds).
        CustomSupport.afterDelay(() -> !spinner.isRefreshing() && menuChanges[0] >= (styleCategory ? 2 : 0) && condition.getAsBoolean());
    }

    /** Clicks the tree row showing the text, as a finger on it reaches the nearest clickable view. */
    private static void click(View tree, String text) {
        ArrayList<View> found = new ArrayList<>();
        tree.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
    }

    private static void tapSideMenu(Activity door, int position, Predicate<List<String>> furniture) throws InterruptedException {
        // Waits until the menu from the server has an entry at that position before tapping it.
        ServerSupport.await(() -> CustomSupport.sideMenu(door).size() > position);
        door.findViewById(R.id.opendrawer).performClick();
        Shadows.shadowOf((ListView) door.findViewById(R.id.menulist)).performItemClick(position);
        CustomSupport.afterDelay(() -> furniture.test(CustomSupport.furniture(door)));
    }
}
