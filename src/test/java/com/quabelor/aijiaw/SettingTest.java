/*
 * Exercises the settings screen's version check and sharing against the local server. Setting the
 * installed version to 0 makes any published version newer. The first test reads the server's
 * version, shares the download link to WeChat Moments, opens that link in a browser, and then
 * expects no newer-version tip; the second publishes 1.9 and then 1.10.1 to check that a two-digit
 * or third part still counts as newer. After each test, the version from the server's data file is
 * published back, so later tests see it unchanged.
 */
package com.quabelor.aijiaw;

import static com.quabelor.aijiaw.AccountSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quabelor.aijiaw.activity.MainActivity;
import com.quabelor.aijiaw.fragment.LoggedFragment;
import com.quabelor.aijiaw.service.CacheService;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void theLatestVersionIsDownloadedOnceAndItsLinkSharedToMoments() throws Exception {
        MainActivity main = personalTab();
        CacheService.setVersion(main, 0f);
        login(main, "13800000000", "123456");
        Activity setting = open(main, shown(main, LoggedFragment.TAG).findViewById(R.id.tv_user_setting));
        TextView version = setting.findViewById(R.id.tv_version);
        // The version arrives from the server, so the text stays empty until the request returns.
        ServerSupport.await(() -> version.length() > 0);
        assertEquals("1.2", version.getText().toString());
        assertEquals("(有新版本,点击下载)", ((TextView) setting.findViewById(R.id.tv_version_tips)).getText().toString());
        // The download link the settings screen is expected to share and open for device 0.
        String down = System.getProperty("aijiaw.server") + "/pages/app/0";

        click(setting.findViewById(R.id.ll_down_url));
        // The last request sent through the WeChat API, kept in a static field; Moments is the
        // timeline scene.
        SendMessageToWX.Req share = (SendMessageToWX.Req) WXAPIFactory.sLastRequest;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, share.scene);
        assertEquals(down, ((WXWebpageObject) share.message.mediaObject).webpageUrl);

        // Tapping the version row opens a screen that forwards the link to a browser with
        // ACTION_VIEW and finishes itself.
        Activity web = open(setting, setting.findViewById(R.id.rl_version));
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + down, browser.getAction() + " " + browser.getDataString());
        assertTrue(web.isFinishing());

        // After the download was opened, a fresh settings screen shows an empty tip for the same
        // version.
        Activity again = open(main, main.findViewById(R.id.tv_setting));
        ServerSupport.await(() -> ((TextView) again.findViewById(R.id.tv_version)).length() > 0);
        assertEquals("", ((TextView) again.findViewById(R.id.tv_version_tips)).getText().toString());
    }

    @Test
    public void aVersionWithATwoDigitOrAThirdPartIsNewerThanTheOneBefore() throws Exception {
        MainActivity main = personalTab();
        CacheService.setVersion(main, 0f);
        ServerSupport.publish("/version/0", "{\"Version\":\"1.9\"}");
        Activity setting = open(main, main.findViewById(R.id.tv_setting));
        ServerSupport.await(() -> ((TextView) setting.findViewById(R.id.tv_version)).length() > 0);
        // The test treats this tap as taking 1.9, so the next check weighs 1.10.1 against 1.9
        // rather than against 0.
        click(setting.findViewById(R.id.rl_version));

        ServerSupport.publish("/version/0", "{\"Version\":\"1.10.1\"}");
        Activity again = open(main, main.findViewById(R.id.tv_setting));
        TextView version = again.findViewById(R.id.tv_version);
        ServerSupport.await(() -> version.length() > 0);
        // Compared part by part, 10 beats 9, so 1.10.1 is newer than 1.9, even though 1.10 read as
        // a decimal is smaller than 1.9.
        assertEquals("1.10.1", version.getText().toString());
        assertEquals("(有新版本,点击下载)", ((TextView) again.findViewById(R.id.tv_version_tips)).getText().toString());
    }

    /** Puts back the version of the server's data file. */
    @After
    public void restoreVersion() throws Exception {
        // The path is relative to the working directory, and the "0" entry under versions is
        // posted back as it stands.
        ServerSupport.publish("/version/0", JSON.parseObject(new String(Files.readAllBytes(new File("stubs/stubserver/data.json").toPath()),
                StandardCharsets.UTF_8)).getJSONObject("versions").getString("0"));
    }
}
