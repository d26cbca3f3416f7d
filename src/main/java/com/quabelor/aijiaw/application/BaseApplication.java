/*
 * Initialises xUtils, Fresco, the WeChat API and JPush when the process starts, then creates the
 * app's storage folders. After that it fills the area table once. If the location table is empty,
 * the area sheet is copied from assets into the cache folder, imported with DbUtils.read2DB, and
 * the copy is deleted. Failures are only logged, so start-up goes on with an empty table and the
 * import runs again on the next launch.
 */
package com.quabelor.aijiaw.application;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quabelor.aijiaw.constant.FileConstant;
import com.quabelor.aijiaw.model.LocationModel;
import com.quabelor.aijiaw.utils.DbUtils;
import com.quabelor.log.Logger;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 应用入口：初始化xUtils、Fresco、微信、极光推送，建立文件目录，首次运行时导入地区数据
 */
public class BaseApplication extends Application {

    /** 微信AppID，与wxapi.WXPayEntryActivity使用的相同 **/
    private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

    /** 地区表，位于assets **/
    private static final String AREA_SHEET = "area.xls";

    /** 微信api，分享时使用 **/
    public IWXAPI mIWXAPI;

    @Override
    public void onCreate() {
        super.onCreate();
        // xUtils must be initialised before importAreas reaches its DbManager through DbUtils.
        x.Ext.init(this);
        Fresco.initialize(this);

        mIWXAPI = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        mIWXAPI.registerApp(WX_APP_ID);

        JPushInterface.init(this);

        for (String path : new String[]{FileConstant.DATA_PATH, FileConstant.GUIDE_PAGE_PATH, FileConstant.SCAN_PIC_PATH}) {
            // mkdirs returns false for a folder that already exists, and its result is ignored, so
            // later launches go through unchanged.
            new File(path).mkdirs();
        }

        importAreas();
    }

    /**
     * 地区表为空（首次运行）时，把assets中的地区表复制成文件后导入location.db
     */
    private void importAreas() {
        // The file is declared outside the try so the finally block can delete it on every path,
        // including the early return.
        File sheet = new File(getCacheDir(), AREA_SHEET);
        try {
            DbUtils dbUtils = DbUtils.getInstance(this);
            // A count above zero means an earlier launch already imported the areas.
            if (dbUtils.getDbManager().selector(LocationModel.class).count() > 0) {
                return;
            }
            InputStream in = getAssets().open(AREA_SHEET);
            OutputStream out = new FileOutputStream(sheet);
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the asset.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The output is closed before read2DB so all bytes are written when the sheet is read
            // back.
            out.close();
            in.close();
            if (!dbUtils.read2DB(sheet)) {
                Logger.e("BaseApplication", "area sheet import failed");
            }
        } catch (Exception e) {
            Logger.e("BaseApplication", "area sheet import failed: " + e);
        } finally {
            sheet.delete();
        }
    }
}
