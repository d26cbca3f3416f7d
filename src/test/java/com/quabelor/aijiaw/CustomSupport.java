package com.quabelor.aijiaw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quabelor.aijiaw.custom.SwipeRefreshLayout;
import com.quabelor.aijiaw.custom.SwipeRefreshLayoutDirection;
import com.quabelor.aijiaw.service.CacheService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The custom-furniture screens as a user reaches and works them. */
class CustomSupport {

    /** Starts the app with the guide already seen and opens the 定制家具 tab; returns MainActivity once the tab's list came. */
    static Activity customTab() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CacheService.setFirstOpen(app, false);
        CacheService.setIsGuidePageOk(app, false);
        CacheService.setGuideVersion(app, 9f);
        Activity main = AppSupport.launch();
        main.findViewById(R.id.rl_door_custom).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = main.findViewById(R.id.custom_mainList);
        ListView functions = main.findViewById(R.id.menu_right);
        ServerSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && functions.getCount() > 0);
        return main;
    }

    /** Lets the screens' 2 s refresh delay pass, then waits for the server's answer. */
    static void afterDelay(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ServerSupport.await(condition);
        assertTrue("no answer", condition.getAsBoolean());
    }

    /** What the pull-to-refresh layout reports at the end of a pull from the top or the bottom. */
    static void pull(Activity screen, int layoutId, SwipeRefreshLayoutDirection direction) {
        SwipeRefreshLayout layout = screen.findViewById(layoutId);
        layout.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh(direction);
    }

    /** Clicks the view 0.3 s after the last click, as xUtils drops quicker ones, and returns the intent it started. */
    static Intent opened(Activity from, View view) throws InterruptedException {
        Thread.sleep(310);
        view.performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    /** The class name of the screen the intent opens. */
    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The text each row of the list shows in the given view, bound from its adapter. */
    static List<String> rows(RecyclerView list, int textId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** The catalogue's furniture names. */
    static List<String> furniture(Activity door) {
        return rows(door.findViewById(R.id.mainrecyclerView), R.id.tv_furniture_name);
    }

    /** The names in the catalogue's side menu. */
    static List<String> sideMenu(Activity door) {
        ListView menu = door.findViewById(R.id.menulist);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            out.add(((TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.title)).getText().toString());
        }
        return out;
    }
}
