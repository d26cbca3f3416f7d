/*
 * Shows a paged two-column grid of classic floor plans, filtered by a horizontal row of layout
 * types whose first entry, "不限", has id 0 and is followed by types from the server. Each non-empty
 * page advances mPageIndexManager and is appended; an empty page sets the inherited mIsNoMoreData
 * flag so load-more stops. Refresh and a type change both clear the list, reset paging and fetch
 * again for mLayoutType. The title's right button opens a blurred popup: a camera shot is cropped
 * square with UCrop, and a cropped or picked image path is handed to ScanMatchingActivity.
 */
package com.quabelor.aijiaw.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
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
import com.quabelor.aijiaw.adapter.NationalLayoutAdapter;
import com.quabelor.aijiaw.adapter.PropertyCategoryAdapter;
import com.quabelor.aijiaw.constant.FileConstant;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.model.LayoutTypeModel;
import com.quabelor.aijiaw.model.NationalClassicLayout;
import com.quabelor.aijiaw.utils.FileUtils;
import com.quabelor.aijiaw.utils.PageIndexManager;
import com.yalantis.ucrop.UCrop;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 全国经典户型
 */

@ContentView(R.layout.activity_national_layout)
public class NationalLayoutActivity extends SecondLevelActivity implements View.OnClickListener{

    /**
     * Request codes for startActivityForResult; onActivityResult handles SELECT_PHOTO together
     * with UCrop.REQUEST_CROP.
     */
    public static final int TAKE_PHOTO = 0x02;
    public static final int SELECT_PHOTO = 0x03;

    //拍照得到的原始照片
    private File mTempPic;
    @ViewInject(R.id.rv_property_category_list)
    private RecyclerView mCategoryRV;
    @ViewInject(R.id.rv_property_layout_list)
    private RecyclerView mLayoutRV;
    @ViewInject(R.id.title_rightImg)
    private ImageView mRightBtn;

    private BlurView mBlurView;
    private PopupWindow mWindow;
    private TextView mTvCamera;
    private TextView mTvGallery;
    private TextView mTvCancel;

    private PageIndexManager mPageIndexManager;

    private UCrop.Options mOptions;
    //图片的路径
    private ArrayList<String> mPathList = new ArrayList<>();

    private List<NationalClassicLayout> mLayoutList = new ArrayList<>();
    private List<LayoutTypeModel> mTypeList = new ArrayList<>();

    private NationalLayoutAdapter mLayoutAdapter;
    private PropertyCategoryAdapter mCategoryAdapter;

    private Callback.Cancelable mLayoutTypeCancel;

    /**
     * Page size given to PageIndexManager in initLayoutList.
     */
    private int mNationalPageSize = 8;
    /**
     * Id of the selected type, 0 until one is tapped; refresh and load-more reuse it so paging
     * stays within the same filter.
     */
    private int mLayoutType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mLayoutTypeCancel is assigned by fetchLayoutType during init, so the type request is
        // cancelled if the screen closes before it answers.
        mLayoutTypeCancel.cancel();
    }

    private void init() {
        // The adapters and mPageIndexManager must exist before either fetch, because the callbacks
        // and the request both use them; the first page is loaded with type 0.
        initTitle();
        initTypeList();
        initLayoutList();
        initPopWindow();
        initCropOptions();
        fetchLayoutType();
        fetchNationalClassicLayout(0);
    }

    private void initTitle() {
        mTitleText.setText(getString(R.string.national_classic_layout_review));
        mRightBtn.setImageResource(R.mipmap.btn_scan);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setOnClickListener(this);
    }

    private void initTypeList() {
        // The "不限" entry is added first so it stays at position 0; server types are appended after
        // it.
        LayoutTypeModel model = new LayoutTypeModel();
        model.setId(0);
        model.setName("不限");
        mTypeList.add(model);
        mCategoryAdapter = new PropertyCategoryAdapter(NationalLayoutActivity.this, mTypeList, new PropertyCategoryAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(int pos) {
                // Same reset as onRefresh, then the tapped type's id becomes the filter for this
                // and later pages.
                mIsNoMoreData = false;
                mLayoutList.clear();
                mLayoutAdapter.notifyDataSetChanged();
                mPageIndexManager.reset();
                mLayoutType = mTypeList.get(pos).getId();
                fetchNationalClassicLayout(mLayoutType);
            }
        });
        mCategoryRV.setLayoutManager(new LinearLayoutManager(NationalLayoutActivity.this, LinearLayoutManager.HORIZONTAL, false));
        mCategoryRV.setAdapter(mCategoryAdapter);
    }

    private void initLayoutList() {
        mLayoutAdapter = new NationalLayoutAdapter(NationalLayoutActivity.this, mLayoutList, this);
        mPageIndexManager = new PageIndexManager(mNationalPageSize);
        // Two columns, scrolling vertically.
        mLayoutRV.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mLayoutRV.setAdapter(mLayoutAdapter);
    }

    /**
     * The popup covers the whole window; its BlurView blurs the activity's content root over the
     * window background at radius 16.
     */
    private void initPopWindow() {
        View view = getLayoutInflater().inflate(R.layout.window_photo_path, null);
        mBlurView = (BlurView) view.findViewById(R.id.blurView);

        final View decorView = getWindow().getDecorView();
        final View rootView = decorView.findViewById(android.R.id.content);
        final Drawable windowBackground = decorView.getBackground();

        mBlurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurAlgorithm(new RenderScriptBlur(this, true))
                .blurRadius(16.0f);

        mTvGallery = (TextView) view.findViewById(R.id.tv_gallery);
        mTvCamera = (TextView) view.findViewById(R.id.tv_camera);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvCamera.setOnClickListener(this);
        mTvGallery.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initCropOptions() {
        // Crop output is JPEG at quality 80, with a free-style crop frame and no bottom controls.
        mOptions = new UCrop.Options();
        mOptions.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        mOptions.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        mOptions.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        mOptions.setCompressionQuality(80);
        mOptions.setShowCropFrame(true);
        mOptions.setHideBottomControls(true);
        mOptions.setFreeStyleCropEnabled(true);
    }

    private void fetchLayoutType() {
        mLayoutTypeCancel = HttpService.getLayoutType(this, new HttpService.HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // Server types are appended after the "不限" entry; a failed request leaves only
                // that entry.
                mTypeList.addAll((List<LayoutTypeModel>) o);
                mCategoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String e) {

            }
        });
    }

    private void fetchNationalClassicLayout(int typeId) {
        mHttpCancel = HttpService.getNationalClassicLayout(this, typeId, mPageIndexManager, new HttpService.HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // A non-empty page moves to the next page index before appending; an empty page
                // marks the end of data instead.
                if (((List) o).size() > 0) {
                    mPageIndexManager.nextPage();
                    mLayoutList.addAll((List<NationalClassicLayout>) o);
                } else {
                    mIsNoMoreData = true;
                }
                // Stops the pull-to-refresh spinner only if this fetch came from a refresh.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                mLayoutAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String e) {
                mRefreshLayout.setRefreshing(false);
                Toast.makeText(NationalLayoutActivity.this, e, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Clears the flag and list and rewinds paging so the next fetch starts from the first
        // page.
        mIsNoMoreData = false;
        mLayoutList.clear();
        mLayoutAdapter.notifyDataSetChanged();
        mPageIndexManager.reset();
        fetchNationalClassicLayout(mLayoutType);
    }

    @Override
    public void onLoadMore() {
        // Once an empty page has arrived, load-more sends no further requests until a refresh or a
        // type change.
        if (!mIsNoMoreData) {
            fetchNationalClassicLayout(mLayoutType);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mRightBtn) {
            // Shows the popup at the bottom of the window and plays the show animation on the
            // blurred panel.
            mWindow.showAtLocation(mRightBtn, Gravity.BOTTOM, 0, 0);
            mBlurView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popshow_anim));
        } else if (v == mTvCamera) {
            dispatchTakePictureIntent();
            mWindow.dismiss();
        } else if (v == mTvGallery) {
            selectPhoto(mPathList);
            mWindow.dismiss();
        } else if (v == mTvCancel) {
            mWindow.dismiss();
        }
    }

    // 启动相机
    private void dispatchTakePictureIntent() {
        // The camera writes to external storage, so it is blocked when storage is not mounted.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(this, "没有检查到SD卡, 无法使用该功能", Toast.LENGTH_LONG).show();
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File scanFile = new File(FileConstant.SCAN_PIC_PATH);
            if(!scanFile.exists()){
                scanFile.mkdirs();
            }
            // Each shot is written to the same temp.jpg through EXTRA_OUTPUT and is found again
            // through mTempPic in onActivityResult.
            mTempPic = new File(FileConstant.SCAN_PIC_PATH, "temp.jpg");
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempPic));
            startActivityForResult(takePictureIntent, TAKE_PHOTO);
        }
    }

    public void selectPhoto(ArrayList<String> defaultDataArray) {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // Opens the picker without its camera entry and with crop output directed under
        // SCAN_PIC_PATH.
        intent.putExtra("show_camera", false);
        intent.putExtra("select_count_mode", 0);
        intent.putStringArrayListExtra("default_list", defaultDataArray);
        intent.putExtra("crop_path", FileConstant.SCAN_PIC_PATH);
        startActivityForResult(intent, SELECT_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TAKE_PHOTO sends the photo on to UCrop; SELECT_PHOTO and REQUEST_CROP share one branch
        // that reads the image Uri with UCrop.getOutput.
        switch (requestCode) {
            case TAKE_PHOTO:
                if (resultCode == RESULT_OK && mTempPic != null) {
                    // Crops the shot to a 1:1 ratio into a crop.jpg path formed by plain string
                    // concatenation; the result returns here as UCrop.REQUEST_CROP.
                    UCrop.of(Uri.fromFile(mTempPic), Uri.fromFile(new File(FileConstant.SCAN_PIC_PATH + "crop.jpg")))
                            .withAspectRatio(1, 1)
                            .withOptions(mOptions).start(NationalLayoutActivity.this);
                }
                break;
            case SELECT_PHOTO:
            case UCrop.REQUEST_CROP:
                switch (resultCode) {
                    case RESULT_OK:
                        final String path = FileUtils.getRealFilePath(this, UCrop.getOutput(data));
                        // Only a non-empty file path starts ScanMatchingActivity; otherwise the
                        // user is asked to choose again.
                        if (path != null && !TextUtils.isEmpty(path)) {
                            startActivity(ScanMatchingActivity.getCallingIntent(this, path));
                        } else {
                            Toast.makeText(NationalLayoutActivity.this, "图片无效, 请重新选取", Toast
                                    .LENGTH_SHORT).show();
                        }
                        break;
                    // A crop error is only printed; other result codes, such as a cancel, do
                    // nothing.
                    case UCrop.RESULT_ERROR:
                        final Throwable cropError = UCrop.getError(data);
                        if(cropError!=null) cropError.printStackTrace();
                        break;
                }
                break;
        }
    }

}
