/*
 * Opens a furniture detail from the customized tab, using CustomSupport to reach the tab and to
 * catch the screens the buttons start. Checks the product facts loaded from the stub server and
 * the pager's two tabs, pictures and the shop web page. Switching back to the pictures tab must
 * restore the pager height. Ends with the bottom bar's four buttons and the intent each one
 * starts. text reads a TextView of the detail screen by id.
 */
package com.quabelor.aijiaw;

import static com.quabelor.aijiaw.CustomSupport.opened;
import static com.quabelor.aijiaw.CustomSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quabelor.aijiaw.activity.MainActivity;
import com.quabelor.aijiaw.activity.WebViewActivity;
import com.quabelor.aijiaw.fragment.CustomizedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FurnitureDetailTest {

    /** A furniture tile opens its detail: facts, pictures and shop page tabs, and the bottom bar's screens. */
    @Test
    public void tileShowsTheFurnitureItsTabsAndBottomBar() throws Exception {
        Activity main = CustomSupport.customTab();
        ListView list = main.findViewById(R.id.custom_mainList);
        // Builds the row at position 1 straight from the adapter, so the tap works whether or not
        // that row is on screen, and taps its left picture.
        list.getAdapter().getView(1, null, list).findViewById(R.id.left_pic).performClick();
        Activity detail = AppSupport.next(main);
        ServerSupport.await(() -> text(detail, R.id.detailtitle).length() > 0);
        assertEquals("北欧三人沙发", text(detail, R.id.detailtitle));
        assertEquals("套餐所含件数：沙发1张", text(detail, R.id.count));
        assertEquals("服务承诺：免费上门测量、送货、安装", text(detail, R.id.promise));
        assertEquals("定制周期：20天", text(detail, R.id.time));
        assertEquals("高密度海绵坐垫，可拆洗布艺面料", text(detail, R.id.subdetail));

        ViewPager tabs = detail.findViewById(R.id.viewPager);
        // The pictures tab's height, checked again after the shop tab has been shown and left.
        int picturesHeight = tabs.getLayoutParams().height;
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.picList)).getAdapter().getItemCount());
        // The shop button switches the pager to page 1 and loads the product's web page there.
        detail.findViewById(R.id.shop).performClick();
        assertEquals(1, tabs.getCurrentItem());
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/pages/product/1"));
        detail.findViewById(R.id.detailTop).performClick();
        assertEquals(0, tabs.getCurrentItem());
        assertEquals(picturesHeight, tabs.getLayoutParams().height);

        // bt3 starts a dial intent with the service number.
        assertEquals("tel:4000000000", opened(detail, detail.findViewById(R.id.bt3)).getDataString());
        assertEquals("在线客服", opened(detail, detail.findViewById(R.id.bt2)).getStringExtra(WebViewActivity.EXTRAS_TITLE));
        assertEquals(WebViewActivity.class.getName(), screen(opened(detail, detail.findViewById(R.id.bt5))));
        // bt1 returns to MainActivity, asking it to open the customized fragment by its tag.
        Intent home = opened(detail, detail.findViewById(R.id.bt1));
        assertEquals(MainActivity.class.getName(), screen(home));
        assertEquals(CustomizedFragment.TAG, home.getStringExtra(MainActivity.EXTRAS_OPEN_FRAGMENT));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
