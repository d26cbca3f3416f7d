/*
 * Runs the floor-plan matching flow end to end under Robolectric against the local test server:
 * the scan button, the camera or gallery intents, the crop, and ScanMatchingActivity's upload and
 * result list. Desktop Java imaging writes the picture files that the camera, the crop and the
 * picker would produce. The test then feeds each activity result back by hand, in the order the
 * app starts them. The server starts once for the class, and each test first resets the cached
 * flags and the area, mounts storage and registers the Media provider. One test points the matcher
 * URL at a dead port and restores it afterwards.
 */
package com.quabelor.aijiaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quabelor.aijiaw.activity.ApartmentLayoutActivity;
import com.quabelor.aijiaw.activity.ScanMatchingActivity;
import com.quabelor.aijiaw.constant.FileConstant;
import com.quabelor.aijiaw.constant.HttpConstant;
import com.quabelor.aijiaw.service.CacheService;
import com.yalantis.ucrop.UCrop;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

/** Photo match: a floor plan photographed or picked, cropped, uploaded, and its matching layouts listed. */
@RunWith(RobolectricTestRunner.class)
public class PhotoMatchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerSupport.start();
    }

    @Before
    public void launchedBefore() {
        CacheService.setFirstOpen(RuntimeEnvironment.getApplication(), false);
        CacheService.setIsGuidePageOk(RuntimeEnvironment.getApplication(), false);
        // sAreaId is a static field, so it is set before every test rather than left over from an
        // earlier one.
        CacheService.sAreaId = 1;
        // External storage is reported as mounted, and the media provider that starting the camera
        // queries is registered under MediaStore's authority.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    @Test
    public void photoFromTheCameraIsCroppedMatchedAndOpensALayout() throws Exception {
        Activity main = AppSupport.launch();
        main.findViewById(R.id.iv_scan).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_camera).performClick();
        // Choosing the camera closes the popup before the camera intent starts.
        assertFalse(popup.isShowing());

        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(FileConstant.SCAN_PIC_PATH, "temp.jpg");
        // The camera is told to write temp.jpg under SCAN_PIC_PATH. The test writes that file
        // itself, a red 1600×1200 picture, then returns RESULT_OK with no data, as a camera given
        // EXTRA_OUTPUT does.
        assertEquals(photo.getPath(), ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        write(photo, Color.RED, 1600, 1200);
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);

        // The camera result starts uCrop on the photo. The test writes the crop's output, a
        // 1200×1200 square, and returns its Uri as the crop would.
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.fromFile(photo), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        write(new File(cropped.getPath()), Color.RED, 1200, 1200);
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        Activity scan = AppSupport.next(main);
        // The matching screen shows a progress dialog during the upload and has hidden it by the
        // time results arrive.
        assertEquals("正在识别..", ((ShadowProgressDialog) shadowOf(ShadowDialog.getLatestDialog())).getMessage());
        RecyclerView list = scan.findViewById(R.id.rv_style_list);
        ServerSupport.await(() -> !firstName(list).isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // By the time results show, the 1200-pixel crop has been rewritten in place at 600 pixels
        // wide.
        assertEquals(600, BitmapFactory.decodeFile(cropped.getPath()).getWidth());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("阳光花园 A户型 三室两厅 120㎡", firstName(list));
        // Tapping the only match opens ApartmentLayoutActivity with that layout's id, 1.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent layout = shadowOf(scan).getNextStartedActivity();
        assertEquals(ApartmentLayoutActivity.class.getName(), layout.getComponent().getClassName());
        assertEquals(1, layout.getIntExtra(ApartmentLayoutActivity.EXTRAS_PROPERTY_LAYOUT_ID, 0));
    }

    @Test
    public void aFailedUploadAsksToRetryAndPullingToRefreshUploadsAgain() throws Exception {
        File photo = new File(FileConstant.SCAN_PIC_PATH, "crop.jpg");
        write(photo, Color.YELLOW, 600, 600);
        String matcher = HttpConstant.DIAGRAM_SERVICE_URL;
        // Port 0 lets the system pick a free port. Closing the socket at the end of the block
        // leaves nothing listening there, so the upload's connection fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            HttpConstant.DIAGRAM_SERVICE_URL = "http://localhost:" + closed.getLocalPort() + "/diagram/match";
        }
        Activity scan;
        // The URL is a static field shared by every test, so finally puts it back even when the
        // start or the wait fails. The failed upload has already ended in its toast before the
        // restore.
        try {
            scan = AppSupport.start(ScanMatchingActivity.getCallingIntent(RuntimeEnvironment.getApplication(), photo.getPath()));
            ServerSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            HttpConstant.DIAGRAM_SERVICE_URL = matcher;
        }
        assertEquals("识别失败,请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = scan.findViewById(R.id.rv_style_list);
        assertEquals(0, list.getAdapter().getItemCount());

        // What the pull calls at the end of its spinner's animation, which Robolectric never draws.
        ((ScanMatchingActivity) scan).onRefresh();
        // Refreshing shows the progress dialog again and repeats the upload, now to the restored
        // matcher, which answers with the B layout.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ServerSupport.await(() -> !firstName(list).isEmpty());
        assertEquals("阳光花园 B户型 两室一厅 89㎡", firstName(list));
    }

    /** Robolectric's legacy graphics decode any file; the real decoder refuses one that is no picture. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFileThatIsNoPictureIsRefusedAndKept() throws Exception {
        File photo = new File(FileConstant.SCAN_PIC_PATH, "crop.jpg");
        photo.getParentFile().mkdirs();
        // Plain text bytes under a .jpg name cannot be read by the native decoder. The screen
        // toasts its refusal, and the file is then asserted unchanged.
        Files.write(photo.toPath(), "no picture".getBytes());
        AppSupport.start(ScanMatchingActivity.getCallingIntent(RuntimeEnvironment.getApplication(), photo.getPath()));
        assertEquals("图片无效,请重新提交", ShadowToast.getTextOfLatestToast());
        assertEquals("no picture", new String(Files.readAllBytes(photo.toPath())));
    }

    @Test
    public void aPicturePickedFromTheGalleryOnTheResultsReplacesThem() throws Exception {
        File photo = new File(FileConstant.SCAN_PIC_PATH, "crop.jpg");
        write(photo, Color.RED, 600, 600);
        Activity scan = AppSupport.start(ScanMatchingActivity.getCallingIntent(RuntimeEnvironment.getApplication(), photo.getPath()));
        RecyclerView list = scan.findViewById(R.id.rv_style_list);
        // The red picture first gets the A layout. The wait keys on that, so the later check sees
        // the new results and not the first ones.
        ServerSupport.await(() -> firstName(list).startsWith("阳光花园 A户型"));

        scan.findViewById(R.id.title_rightImg).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_gallery).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // The picker receives, in the crop_path extra, the directory to crop into. The test writes
        // crop.jpg there and returns its Uri in uCrop's output extra.
        File picked = new File(pick.getStringExtra("crop_path"), "crop.jpg");
        write(picked, Color.YELLOW, 500, 500);
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(picked)));
        // The first row changing to the B layout shows that the new upload's results took the
        // place of the first ones.
        ServerSupport.await(() -> firstName(list).startsWith("阳光花园 B户型"));
        assertEquals("阳光花园 B户型 两室一厅 89㎡", firstName(list));
    }

    private static String firstName(RecyclerView list) {
        // Returns an empty string while the first row is not laid out, so waits can poll it before
        // any results arrive.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        return holder == null ? "" : ((TextView) holder.itemView.findViewById(R.id.tv_item_name)).getText().toString();
    }

    /**
     * The phone's media provider, as far as the camera needs it: for an app that targets an SDK
     * below 30, starting the camera asks it for the Uri of the file:// output (Robolectric has none).
     */
    public static class Media extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Answers any method call with a file Uri for the path passed as arg, under
            // EXTRA_STREAM. Every other operation returns null or 0.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Writes a picture of one colour, as the camera or the crop does. */
    private static void write(File file, Color color, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics paint = image.getGraphics();
        paint.setColor(color);
        paint.fillRect(0, 0, width, height);
        // The image is plain RGB with no alpha channel, so ImageIO's writer for the "jpg" format
        // name can encode it.
        ImageIO.write(image, "jpg", file);
    }
}
