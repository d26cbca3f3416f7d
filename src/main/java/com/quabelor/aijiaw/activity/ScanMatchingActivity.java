/*
 * Takes a photo path, shrinks the picture, uploads it with a city id and shows the returned
 * ScanModel matches in a two-column staggered grid. onCreate reads the path, builds the views,
 * works out mCityId from the stored location and then uploads; the upload needs mCityId, mScan and
 * the adapter, so that order matters. The title-bar scan image opens a blurred full-screen popup
 * offering camera or gallery. A camera shot goes to UCrop with a 1:1 ratio. Both a gallery pick
 * and a crop come back through onActivityResult, which reads the output path and uploads again. A
 * progress dialog covers each network upload and is dismissed in both callbacks.
 */
package com.quabelor.aijiaw.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.adapter.ScanMatchingAdapter;
import com.quabelor.aijiaw.constant.FileConstant;
import com.quabelor.aijiaw.fragment.FlashGoFragment;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.model.LocationModel;
import com.quabelor.aijiaw.model.ScanModel;
import com.quabelor.aijiaw.service.CacheService;
import com.quabelor.aijiaw.utils.DbUtils;
import com.quabelor.aijiaw.utils.FileUtils;
import com.quabelor.log.Logger;
import com.yalantis.ucrop.UCrop;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_scan_matching)
public class ScanMatchingActivity extends SecondLevelActivity implements View.OnClickListener {

    /**
     * Request code for the gallery selector. onActivityResult handles it together with
     * UCrop.REQUEST_CROP and reads the path through UCrop.getOutput.
     */
    public static final int SELECT_PHOTO = 3;
    /**
     * PIC_LENGTH_MIN is the floor that calculateInSampleSize puts under each measured side.
     * PIC_LENGTH_MAX is the target width that uploadPic passes to compressBitmap.
     */
    private static final int PIC_LENGTH_MIN = 500;
    private static final int PIC_LENGTH_MAX = 720;
    /**
     * Request code for the camera. Its result is sent to the cropper, not uploaded directly.
     */
    public static final int TAKE_PHOTO = 2;

    /**
     * Path of the picture last uploaded. It is set from the intent extra, replaced after each good
     * pick or crop, and sent again by onRefresh.
     */
    private String mFilePath;
    @ViewInject(R.id.rv_style_list)
    private RecyclerView mRecyclerView;
    private BlurView mBlurView;
    private TextView mTvGallery;
    private TextView mTvCamera;
    private TextView mTvCancel;
    private PopupWindow mWindow;
    private ArrayList<String> mPathList = new ArrayList<>();
    /**
     * File the camera writes into. It is set only when a capture is started, so a camera result
     * with no capture started in this instance does nothing.
     */
    private File mTempPic;
    /**
     * Stays 0 until getCityId finds a matching rule. Every upload sends it as the city.
     */
    private int mCityId;

    private
    @ViewInject(R.id.title_rightImg)
    ImageView mScan;
    private ProgressDialog progDialog;
    private UCrop.Options mOptions;
    private ScanMatchingAdapter mAdapter;
    /**
     * The same list instance the adapter holds. Upload results are copied into it rather than
     * assigned, so the adapter keeps seeing them.
     */
    private List<ScanModel> mList;

    /**
     * The "filePath" key must match the one getIntentExtra reads.
     */
    public static Intent getCallingIntent(Context context, String path) {
        Intent i = new Intent(context, ScanMatchingActivity.class);
        i.putExtra("filePath", path);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment tag that SecondLevelActivity's home button asks MainActivity to open.
        mHomeFragmentTag = FlashGoFragment.TAG;
        getIntentExtra();
        init();
        // Must run before uploadPic, because the upload sends mCityId.
        getCityId();
        uploadPic(mFilePath);
    }

    private void getIntentExtra() {
        mFilePath = getIntent().getStringExtra("filePath");
    }

    private void init() {
        initTitleBar();
        initRecyclerView();
        initCropOptions();
        initPopWindow();
    }

    private void initTitleBar() {
        mTitleText.setText("匹配结果");
        mScan.setImageResource(R.mipmap.icon_scan);
        // A view keeps only one OnClickListener, so after this call mScan clicks reach onClick,
        // which opens the picker popup.
        mScan.setOnClickListener(this);
    }

    private void initPopWindow() {
        View view = getLayoutInflater().inflate(R.layout.window_photo_path, null);
        // setup blurview
        mBlurView = (BlurView) view.findViewById(R.id.blurView);

        final View decorView = getWindow().getDecorView();
        // ViewGroup you want to start blur from. Choose root as close to BlurView in hierarchy as possible.
        final View rootView = decorView.findViewById(android.R.id.content);
        // Optional:
        // Set drawable to draw in the beginning of each blurred frame.
        // Can be used in case your layout has a lot of transparent space and your content
        // gets kinda lost after after blur is applied.
        final Drawable windowBackground = decorView.getBackground();

        // The blur samples the activity's content root and paints the window background under each
        // frame first, at radius 16.
        mBlurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurAlgorithm(new RenderScriptBlur(this, true))
                .blurRadius(16f);
        mTvGallery = (TextView) view.findViewById(R.id.tv_gallery);
        mTvCamera = (TextView) view.findViewById(R.id.tv_camera);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);

        mTvCamera.setOnClickListener(this);
        mTvGallery.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);

        // The popup fills the screen, so its blurred backdrop covers the whole activity. Cancel
        // only dismisses it.
        mWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initCropOptions() {
        mOptions = new UCrop.Options();
        mOptions.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        mOptions.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        mOptions.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // Crops are saved as JPEG at quality 80. uploadPic re-encodes them again at quality 100.
        mOptions.setCompressionQuality(80);
        mOptions.setShowCropFrame(true);
        mOptions.setHideBottomControls(true);
        mOptions.setFreeStyleCropEnabled(true);
    }

    private void initRecyclerView() {
        mList = new ArrayList<>();
        // The adapter is given mList itself, which uploadPic later refills in place.
        mAdapter = new ScanMatchingAdapter(this, mList, null);
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The swipe indicator stops at once and the progress dialog shows the upload instead.
        // mFilePath is the last photo, which its upload overwrote, so a refresh sends the already
        // scaled copy again.
        uploadPic(mFilePath);
        mRefreshLayout.setRefreshing(false);
    }

    private void getCityId() {
        try {
            // Looks up the LocationModel whose id equals CacheService.sAreaId.
            LocationModel currentLocation = DbUtils.getInstance(this).getDbManager().selector(LocationModel.class)
                    .where("id", "=", CacheService.sAreaId).findFirst();
            if (currentLocation != null) {
                // The number of comma-separated parts picks the city. "12,34,56" gives 34. "12,34"
                // gives sAreaId when getIsExistChild() > 0, otherwise 12. A single part gives
                // sAreaId. Any other count leaves mCityId as it was.
                String[] config = currentLocation.getConfig().split(",");
                switch (config.length) {
                    case 1:
                        mCityId = CacheService.sAreaId;
                        break;
                    case 2:
                        boolean isExistChild = currentLocation.getIsExistChild() > 0;
                        mCityId = isExistChild ? CacheService.sAreaId : (Integer.valueOf(config[0]));
                        break;
                    case 3:
                        mCityId = Integer.valueOf(config[1]);
                        break;
                    default:
                        break;
                }
            }
        } catch (DbException e) {
            // On a database error, as when no row is found, mCityId keeps its previous value,
            // which is 0 on the first call.
            e.printStackTrace();
        }
        Logger.e("scan city " + mCityId);
    }

    /**
     * Re-encodes the file in place before uploading, so the image at filePath is replaced by the
     * scaled JPEG. Results replace the whole list. The scan button is shown after success, after
     * failure, and when the file is missing or holds no picture.
     */
    public void uploadPic(String filePath) {
        File file = new File(filePath);
        Logger.e("compass before " + file.length());
        // A missing file or a failed decode gives null and leads to the invalid-picture branch.
        Bitmap bitmap = file.exists() ? compressBitmap(filePath, PIC_LENGTH_MAX, 4096 * 1024, 100) : null;
        if (bitmap != null) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                // Writes the scaled bitmap over the source file at quality 100. The uploaded file
                // is therefore this copy, not the original.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "识别失败,请重试", Toast.LENGTH_SHORT).show();
                mScan.setVisibility(View.VISIBLE);
                return;
            }
            Logger.e("compass after " + file.length());
            // The dialog opens only after the file is written. The IOException and invalid-picture
            // branches never show it.
            showHoldLoading("正在识别..");
            HttpService.uploadDiagram(mCityId, file, new HttpService.HttpCallback<List<ScanModel>>() {
                @Override
                public void onSuccess(List<ScanModel> list) {
                    // Clear then addAll on the shared instance, so a new result fully replaces the
                    // old grid.
                    mList.clear();
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    mScan.setVisibility(View.VISIBLE);
                    hideHoldLoading();
                }

                @Override
                public void onFail(String e) {
                    Toast.makeText(ScanMatchingActivity.this, "识别失败,请重试", Toast.LENGTH_SHORT).show();
                    mScan.setVisibility(View.VISIBLE);
                    hideHoldLoading();
                }
            });
        } else {
            Toast.makeText(this, "图片无效,请重新提交", Toast.LENGTH_SHORT).show();
            mScan.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reads the bounds first without decoding pixels, then decodes once at the chosen sample size.
     * Example with reqWidth 720 and a 3000x4000 photo: reqHeight is 960, inSampleSize is 4, and
     * the bitmap comes out at 750x1000. Returns null when the file cannot be decoded.
     */
    public static Bitmap compressBitmap(String imgUrl, int reqWidth, int size, int quality) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgUrl, options);
        int height = options.outHeight;
        int width = options.outWidth;
        // Keeps the source aspect ratio. The integer math truncates, so 720*300/400 gives 540.
        final int reqHeight = (reqWidth * height) / width;
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imgUrl, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Each side counts as at least 500, so small pictures are compared as if they were 500
        // long.
        final int height = options.outHeight < PIC_LENGTH_MIN ? PIC_LENGTH_MIN : options.outHeight;
        final int width = options.outWidth < PIC_LENGTH_MIN ? PIC_LENGTH_MIN : options.outWidth;
        // If neither side exceeds its target, the size stays 1. A 400x300 image becomes 500x500
        // against 720x540 and is decoded at full size.
        if (height > reqHeight || width > reqWidth) {
            Logger.e("compass before  height" + height + " reqHeight" + reqHeight + " width " + width + " reqWidth " + reqWidth);
            // Scale by the ratio of the shorter side to its requested length.
            if (width > height) {
                // Example: 4000 wide by 3000 high against 720x540 gives round(3000/540) = 6.
                // BitmapFactory rounds this down to a power of two, 4.
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        Logger.e("inSampleSize" + inSampleSize);
        return inSampleSize;
    }

    public void showHoldLoading(String msg) {
        // The dialog is created once and reused. It can be cancelled with back but not by touching
        // outside it.
        if (progDialog == null) {
            progDialog = new ProgressDialog(this);
            progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(true);
            progDialog.setMessage(msg);
            progDialog.setCanceledOnTouchOutside(false);
            progDialog.show();
        } else {
            // A message passed while the dialog is already showing is dropped, and the old text
            // stays.
            if (!progDialog.isShowing()) {
                progDialog.setMessage(msg);
                progDialog.show();
            }
        }
    }

    public void hideHoldLoading() {
        // dismiss keeps the instance, so the next showHoldLoading reuses it.
        if (progDialog != null)
            progDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields set in initTitleBar and initPopWindow.
        if (v == mScan) {
            mWindow.showAtLocation(mScan, Gravity.BOTTOM, 0, 0);
            // Only the blur view animates in; the popup window itself appears at once.
            mBlurView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popshow_anim));
        } else if (v == mTvCamera) {
            dispatchTakePictureIntent();
            // The popup closes right after the camera intent is sent.
            mWindow.dismiss();
        } else if (v == mTvGallery) {
            selectPhoto(mPathList);
            mWindow.dismiss();
        } else if (v == mTvCancel) {
            mWindow.dismiss();
        }
    }

    /**
     * 打开相机拍照
     */
    private void dispatchTakePictureIntent() {
        // The camera path lives on external storage, so capture is refused when it is not mounted.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(ScanMatchingActivity.this, "没有检查到SD卡, 无法使用该功能", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(FileConstant.SCAN_PIC_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The name is fixed, so each capture overwrites the previous temp.jpg.
            mTempPic = new File(FileConstant.SCAN_PIC_PATH, "temp.jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(mTempPic));
            startActivityForResult(intent, TAKE_PHOTO);
        }

    }

    /**
     * select from gallery
     *
     * @param defaultDataArray
     */
    public void selectPhoto(ArrayList<String> defaultDataArray) {
        // The selector reads these extra keys. The camera tile is hidden, mode 0 is used,
        // mPathList is passed as preselection, and crops are written under SCAN_PIC_PATH.
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);

        // 是否显示拍摄图片
        intent.putExtra("show_camera", false);
        // 选择模式
        intent.putExtra("select_count_mode", 0);
        // 默认数据
        intent.putStringArrayListExtra("default_list", defaultDataArray);
        // 截取图片的存放目标
        intent.putExtra("crop_path", FileConstant.SCAN_PIC_PATH);
        startActivityForResult(intent, SELECT_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // Skipped when no capture was started in this instance, since mTempPic would
                    // be null.
                    if (mTempPic != null) {
                        Uri sourceUri = Uri.fromFile(mTempPic);
                        File file = new File(FileConstant.SCAN_PIC_PATH + "crop.jpg");
                        Uri dstUri = Uri.fromFile(file);
                        // The camera shot is cropped to a square with mOptions. UCrop returns with
                        // UCrop.REQUEST_CROP, which the next case handles.
                        UCrop.of(sourceUri, dstUri).withAspectRatio(1f, 1f)
                                .withOptions(mOptions)
                                .start(this);
                    }
                }
                break;
            case SELECT_PHOTO:
            // Both the gallery pick and the finished crop are read through UCrop.getOutput, so
            // both depend on the result intent carrying that output.
            case UCrop.REQUEST_CROP:
                switch (resultCode) {
                    case RESULT_OK:
                        String filePath = FileUtils.getRealFilePath(this, UCrop.getOutput(data));
                        if (filePath != null && !TextUtils.isEmpty(filePath)) {
                            // mFilePath is updated before the upload, so a later refresh sends
                            // this picture.
                            mFilePath = filePath;
                            uploadPic(filePath);
                        } else {
                            Toast.makeText(this, "图片无效, 请重新选取", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Crop errors are only printed. Any other result code, such as a cancel, does
                    // nothing.
                    case UCrop.RESULT_ERROR:
                        final Throwable cropError = UCrop.getError(data);
                        if (cropError != null) {
                            cropError.printStackTrace();
                        }
                        break;
                }
                break;
        }
    }
}
