/*
 * Books a free measuring from a furniture detail: the custom tab's second entry opens its detail,
 * whose measuring button opens the form. submit taps the button and reads the latest toast at
 * once, and choose opens a place dialog, lists what it offers, picks one name and checks the
 * dialog closed. The form checks in order, missing fields first and then the phone, so the
 * ten-digit phone is only reported once the place is complete.
 */
package com.quabelor.aijiaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeasuringBookingTest {

    /** From a furniture's detail: an incomplete form and a malformed phone are refused, a complete one is booked. */
    @Test
    public void bookingNeedsEveryFieldAndAValidPhone() throws Exception {
        Activity main = CustomSupport.customTab();
        ListView list = main.findViewById(R.id.custom_mainList);
        // The entry's view is built straight from the adapter, so its picture can be tapped
        // without a layout pass.
        list.getAdapter().getView(1, null, list).findViewById(R.id.left_pic).performClick();
        Activity detail = AppSupport.next(main);
        detail.findViewById(R.id.guide_btn_measurement).performClick();
        Activity form = AppSupport.next(detail);
        assertEquals("免费量尺", ((TextView) form.findViewById(R.id.head_title_small)).getText().toString());

        ((EditText) form.findViewById(R.id.edName)).setText("刘洋");
        ((EditText) form.findViewById(R.id.edPhone)).setText("1380013800");
        submit(form, "请输入完整信息！");
        // Only membership is checked for provinces; cities and districts below are checked in full
        // because they depend on the choice above.
        assertTrue(choose(form, R.id.ed_provice, "广东省").contains("北京市"));
        assertEquals(List.of("广州市", "深圳市"), choose(form, R.id.ed_city, "广州市"));
        assertEquals(List.of("天河区", "越秀区"), choose(form, R.id.ed_dic, "天河区"));
        assertEquals("天河区", ((TextView) form.findViewById(R.id.txDic)).getText().toString());
        submit(form, "请输入正确手机号码！");
        ((EditText) form.findViewById(R.id.edPhone)).setText("13800138000");
        form.findViewById(R.id.submit).performClick();
        // The booking goes to the server, so the success toast appears only after its answer; the
        // wait is on that exact text.
        ServerSupport.await(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
    }

    private static void submit(Activity form, String message) {
        form.findViewById(R.id.submit).performClick();
        // The toast is read right after the click, so these checks need no server answer.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Opens the place's dialog, picks the name and returns the names it offered. */
    private static List<String> choose(Activity form, int fieldId, String name) {
        form.findViewById(fieldId).performClick();
        ListView places = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < places.getAdapter().getCount(); i++) {
            names.add(((TextView) places.getAdapter().getView(i, null, places).findViewById(android.R.id.text1)).getText().toString());
        }
        // indexOf gives -1 for a name the dialog did not offer, so the name must be one of the
        // listed entries.
        shadowOf(places).performItemClick(names.indexOf(name));
        // Idling the main looper runs the queued work, so the dialog's dismissal has happened
        // before isShowing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        return names;
    }
}
