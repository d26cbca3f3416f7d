/*
 * Hosts the four-tab home screen: a bottom bar, a title area that changes per tab, and fragments
 * switched by tag with changeFragmentAnOnResume. Clicks from the tabs, the region picker, the menu
 * button, the scan icon and the photo popup all go to one onClick, which dispatches by view
 * identity and records the open tag in mOpenTag. onNewIntent stores a requested tag and a
 * region-refresh flag, and onResume applies them by opening that fragment. The scan popup's camera
 * choice goes through a square crop, and its gallery choice goes straight back, to
 * onActivityResult, which passes the file path to ScanMatchingActivity. Back dismisses the popup,
 * or needs a second press within two seconds to finish.
 */
package com.quabelor.aijiaw.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.constant.FileConstant;
import com.quabelor.aijiaw.event.EventHub;
import com.quabelor.aijiaw.event.NotifyEvent;
import com.quabelor.aijiaw.fragment.CustomizedFragment;
import com.quabelor.aijiaw.fragment.FlashGoFragment;
import com.quabelor.aijiaw.fragment.LoggedFragment;
import com.quabelor.aijiaw.fragment.PersonalFragment;
import com.quabelor.aijiaw.service.CacheService;
import com.quabelor.aijiaw.utils.FileUtils;
import com.quabelor.log.Logger;
import com.yalantis.ucrop.UCrop;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static String EXTRAS_REFRESH_REGION = "com.quabelor.aijiaw.activity_order_detail.MainActivity.refresh.region";
    public static final String EXTRAS_REGION = "com.quabelor.aijiaw.activity_order_detail.MainActivity.region";
    public static final String EXTRAS_OPEN_FRAGMENT = "com.quabelor.aijiaw.activity_order_detail.MainActivity.open.fragment";

    /**
     * TAKE_PHOTO's result starts a crop whose result returns as UCrop.REQUEST_CROP; SELECT_PHOTO
     * shares that same handling branch.
     */
    public static final int TAKE_PHOTO = 2;
    public static final int SELECT_PHOTO = 3;
    /**
     * Static, so one value is shared by all MainActivity instances; it is true only during the
     * two-second window after a first Back press.
     */
    public static Boolean isExit = false;
    /**
     * Camera output file; it is set only by dispatchTakePictureIntent and read when the TAKE_PHOTO
     * result arrives.
     */
    private File mTempPic;
    private UCrop.Options mOptions;
    /**
     * Set from the intent in onNewIntent and cleared by the next onResume, which then forces the
     * Flash Go tab with a refresh bundle.
     */
    public boolean mIsRefreshRegion;

    @ViewInject(R.id.rl_door_custom)
    private RelativeLayout mDoorCustom;
    @ViewInject(R.id.iv_door_custom)
    private ImageView mDoorCustomView;
    @ViewInject(R.id.tv_door_custom)
    private TextView mDoorCustomText;

    @ViewInject(R.id.rl_flash_go)
    private RelativeLayout mFlashGo;
    @ViewInject(R.id.iv_flash_go)
    private ImageView mFlashGoView;
    @ViewInject(R.id.tv_flash_go)
    private TextView mFlashGoText;

    @ViewInject(R.id.rl_online_service)
    private RelativeLayout mOnlineService;
    @ViewInject(R.id.iv_online_service)
    private ImageView mOnlineServiceView;
    @ViewInject(R.id.tv_online_service)
    private TextView mOnlineServiceText;

    @ViewInject(R.id.rl_personal_center)
    private RelativeLayout mPersonalCenter;
    @ViewInject(R.id.iv_personal_center)
    private ImageView mPersonalView;
    @ViewInject(R.id.tv_personal_center)
    private TextView mPersonalText;

    @ViewInject(R.id.iv_scan)
    private ImageView mScan;
    @ViewInject(R.id.rl_root)
    private RelativeLayout mRoot;
    @ViewInject(R.id.tv_setting)
    private TextView mSettingText;

    @ViewInject(R.id.ll_region)
    private LinearLayout locateLayout;
    @ViewInject(R.id.tv_region)
    private TextView locateText;

    @ViewInject(R.id.title_leftImg)
    private ImageView leftBtn;
    @ViewInject(R.id.title_rightImg)
    private ImageView rightBtn;
    @ViewInject(R.id.main_title_big)
    private TextView mainTitleBig;
    @ViewInject(R.id.maintitle)
    private TextView mainTitle;
    @ViewInject(R.id.vislayout)
    private RelativeLayout visLayout;
    @ViewInject(R.id.mainlayout)
    private RelativeLayout mainlayout;



    @ViewInject(R.id.head_title_big)
    private TextView headTitleBig;
    @ViewInject(R.id.head_title_small)
    private TextView headTitleSmall;



    /**
     * Index of the highlighted tab in the icon arrays; it starts at 0, Flash Go's index, the tab
     * mOpenTag also starts on.
     */
    private int mOldBtnId;
    private BlurView mBlurView;
    private PopupWindow mWindow;
    private TextView mTvCamera;
    private TextView mTvGallery;
    private TextView mTvCancel;

    /**
     * These arrays share one index order with mDefaultResourceIds and mSelectedResourceIds: 0
     * Flash Go, 1 door custom, 2 online service, 3 personal center. changeBottomUI relies on that
     * order.
     */
    private ImageView[] mIconViews;
    private TextView[] mIconTexts;
    private ArrayList<String> mPathList = new ArrayList<String>();

    private int[] mIconLayouts = {
            R.id.rl_flash_go,
            R.id.rl_door_custom,
            R.id.rl_online_service,
            R.id.rl_personal_center,
    };

    private int[] mDefaultResourceIds = {
            R.mipmap.flash_go_01,
            R.mipmap.customized_01,
            R.mipmap.online_service_01,
            R.mipmap.personal_center_01,
    };

    private int[] mSelectedResourceIds = {
            R.mipmap.flash_go_02,
            R.mipmap.customized_02,
            R.mipmap.online_service_02,
            R.mipmap.personal_center_02,
    };

    /**
     * Tag to open on the next onResume; onClick and onNewIntent update it, and a pending region
     * refresh forces it to Flash Go.
     */
    public String mOpenTag = FlashGoFragment.TAG;
    /**
     * Counts left-button taps. Integer.MAX_VALUE is odd and wraps to an even MIN_VALUE, so the
     * parity keeps alternating.
     */
    private int count = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initFragment must fill mFragmentMap before onResume opens a tag, and initData must build
        // the icon arrays before any tab click reaches changeBottomUI.
        initFragment();
        initListener();
        initData();
        initPopWindow();
        initCropOptions();
    }



    @Override
    protected void onResume() {
        //设置地区名
        locateText.setText(CacheService.sAreaName);

        // Stays empty unless a region refresh is pending, so a normal resume passes no extra
        // arguments.
        Bundle bundle = new Bundle();
        if (mIsRefreshRegion) {
            bundle.putSerializable(FlashGoFragment.BUNDLE_REFRESH_LOCATION, true);
            mOpenTag = FlashGoFragment.TAG;
            // Cleared here so only the first resume after the refreshing intent asks for a
            // location refresh.
            mIsRefreshRegion = false;
        }
        // The settings link shows only when the fragment being opened is LoggedFragment.
        if (mOpenTag.equals(LoggedFragment.TAG)) {
            mSettingText.setVisibility(View.VISIBLE);
        } else {
            mSettingText.setVisibility(View.INVISIBLE);
        }
        changeFragmentAnOnResume(mOpenTag, bundle);
        super.onResume();
    }



    @Override
    protected void onNewIntent(Intent intent) {
        Logger.e("Debug", "onNewIntent");

        mIsRefreshRegion = intent.getBooleanExtra(EXTRAS_REFRESH_REGION, false);

        String tag = intent.getStringExtra(EXTRAS_OPEN_FRAGMENT);
        // A null or empty tag keeps the current tab; onResume, which follows onNewIntent, opens
        // whatever tag is set here.
        if (tag != null && !tag.equals("")) {
            mOpenTag = tag;

            Logger.e("Debug", mOpenTag);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup still showing at destroy time is dismissed, so its window does not outlive the
        // activity's.
        if (mWindow != null && mWindow.isShowing()) {
            mWindow.dismiss();
        }
    }

    private void initFragment() {

        mainTitleBig.setText("拎包入住");
        visLayout.setVisibility(View.VISIBLE);
        mainlayout.setVisibility(View.GONE);
        locateLayout.setVisibility(View.VISIBLE);

        // These keys are the tags that mOpenTag holds and that are passed to
        // changeFragmentAnOnResume; each fragment is created once here.
        mFragmentMap.put(CustomizedFragment.TAG, new CustomizedFragment());
        mFragmentMap.put(FlashGoFragment.TAG, new FlashGoFragment());
        mFragmentMap.put(PersonalFragment.TAG, new PersonalFragment());
        mFragmentMap.put(LoggedFragment.TAG, new LoggedFragment());

        mDoorCustom.setTag(CustomizedFragment.TAG);
        mFlashGo.setTag(FlashGoFragment.TAG);
    }

    private void changeBottomUI(int pos) {
        // The previous tab is reset first. If pos equals mOldBtnId, the next two calls reapply the
        // selected look, so tapping the open tab again keeps it highlighted.
        mIconViews[mOldBtnId].setImageResource(mDefaultResourceIds[mOldBtnId]);
        mIconTexts[mOldBtnId].setTextColor(getResources().getColor(R.color.bottom_bar_text_default));

        mIconViews[pos].setImageResource(mSelectedResourceIds[pos]);
        mIconTexts[pos].setTextColor(getResources().getColor(R.color.colorPrimary));

        mOldBtnId = pos;
    }

    private void initData() {
        mIconViews = new ImageView[] {
                mFlashGoView,
                mDoorCustomView,
                mOnlineServiceView,
                mPersonalView,
        };

        mIconTexts = new TextView[] {
                mFlashGoText,
                mDoorCustomText,
                mOnlineServiceText,
                mPersonalText,
        };
    }

    private void initListener() {
        mFlashGo.setOnClickListener(this);
        mDoorCustom.setOnClickListener(this);
        mOnlineService.setOnClickListener(this);
        mPersonalCenter.setOnClickListener(this);
        locateLayout.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        mScan.setOnClickListener(this);
    }

    private void initPopWindow() {
        View view = getLayoutInflater().inflate(R.layout.window_photo_path, null);

        mBlurView = (BlurView) view.findViewById(R.id.blurView);

        final View decorView = getWindow().getDecorView();

        final View rootView = decorView.findViewById(android.R.id.content);

        final Drawable windowBackground = decorView.getBackground();

        // Blurs the activity's content view, with the window background drawn beneath it, at
        // radius 16 behind the popup.
        mBlurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurAlgorithm(new RenderScriptBlur(this, true))
                .blurRadius(16);

        //初始化控件
        mTvGallery = (TextView)view.findViewById(R.id.tv_gallery);
        mTvCamera = (TextView)view.findViewById(R.id.tv_camera);
        mTvCancel = (TextView)view.findViewById(R.id.tv_cancel);
        //添加监听
        mTvCamera.setOnClickListener(this);
        mTvGallery.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        //设置弹窗的属性
        mWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initCropOptions() {
        // 设置图片选项
        mOptions = new UCrop.Options();
        mOptions.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        mOptions.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        // Crops are saved as JPEG at quality 80; free-style cropping lets the user resize the
        // frame, and the bottom controls stay hidden.
        mOptions.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        mOptions.setCompressionQuality(80);
        mOptions.setShowCropFrame(true);
        mOptions.setHideBottomControls(true);
        mOptions.setFreeStyleCropEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Only the personal-center branch changes or reads this flag.
        boolean isLogged = true;

        //底部菜单的点击事件
        if (v == mFlashGo) {
            locateLayout.setVisibility(View.VISIBLE);
            changeFragmentAnOnResume(FlashGoFragment.TAG, null);
            mOpenTag = FlashGoFragment.TAG;
            changeBottomUI(0);
            mainTitleBig.setText("拎包入住");
            mainTitle.setText("");
            visLayout.setVisibility(View.VISIBLE);
            mainlayout.setVisibility(View.GONE);
            mSettingText.setVisibility(View.GONE);
        } else if (v == mDoorCustom) {
            locateLayout.setVisibility(View.GONE);
            mOpenTag = CustomizedFragment.TAG;
            changeFragmentAnOnResume(CustomizedFragment.TAG, null);
            changeBottomUI(1);
            headTitleBig.setText("定制家具");
            headTitleSmall.setText("");
            visLayout.setVisibility(View.GONE);
            mainlayout.setVisibility(View.VISIBLE);
            mSettingText.setVisibility(View.GONE);
            leftBtn.setImageDrawable(getResources().getDrawable(R.mipmap.menu));
        } else if (v == mPersonalCenter) {
            // A stored user model counts as logged in; with none, PersonalFragment opens and the
            // settings link is INVISIBLE.
            isLogged = CacheService.getUserModel(this) != null;
            locateLayout.setVisibility(View.GONE);
            changeFragmentAnOnResume(isLogged ? LoggedFragment.TAG : PersonalFragment.TAG, null);
            mOpenTag = isLogged ? LoggedFragment.TAG : PersonalFragment.TAG;
            changeBottomUI(3);
            mainTitleBig.setText("");
            mainTitle.setText("个人中心");
            // Each personal-tab tap installs a new listener in place of the old one; this is the
            // only place shown that gives the settings link a click action.
            mSettingText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(MainActivity.this, SettingActivity.class);
                    startActivity(i);
                }
            });
            mSettingText.setVisibility(isLogged ? View.VISIBLE : View.INVISIBLE);
            visLayout.setVisibility(View.VISIBLE);
            mainlayout.setVisibility(View.GONE);
        } else if (v == locateLayout) {
            Intent i = new Intent(this, RegionChooseActivity.class);
            startActivity(i);
        } else if (v == leftBtn) {
            // Taps alternate: even counts post NotifyEvent(true), odd counts post
            // NotifyEvent(false). CustomizedFragment toggles its drawer on either, from the
            // drawer's own state.
            if (count % 2 == 0) {
                EventHub.getInstance().postEvent(new NotifyEvent(true));
                count++;
            } else {
                EventHub.getInstance().postEvent(new NotifyEvent(false));
                count++;
            }
        } else if (v == mOnlineService) {
            Intent i = new Intent(this, WebViewActivity.class);
            i.putExtra(WebViewActivity.EXTRAS_URL, "http://m.store.example/wx/QiaoPage.aspx");
            i.putExtra(WebViewActivity.EXTRAS_IS_LOAD_LOCAL, true);
            i.putExtra(WebViewActivity.EXTRAS_TITLE, "在线客服");
            startActivity(i);
        } else if (v == mScan) {
            // The popup is shown full screen, with the blur view's show animation; Back and each
            // popup option dismiss it.
            mWindow.showAtLocation(mScan, Gravity.BOTTOM, 0, 0);
            mBlurView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popshow_anim));
        }
        //窗口的点击事件
        else if (v == mTvCamera) {
            // The popup is dismissed even when the storage check returned early without starting
            // the camera.
            dispatchTakePictureIntent();
            mWindow.dismiss();
        } else if (v == mTvGallery) {
            selectPhoto(mPathList);
            mWindow.dismiss();
        } else if (v == mTvCancel) {
            mWindow.dismiss();
        }
    }

    public void setSettingVisibility(boolean b) {
        // INVISIBLE rather than GONE, so the title layout keeps the link's space.
        if (b) {
            mSettingText.setVisibility(View.VISIBLE);
        } else {
            mSettingText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * onResume overwrites this text with CacheService.sAreaName on the next resume.
     */
    public void setRegionText(String text) {
        locateText.setText(text);
    }

    /**
     * 拍摄照片
     */
    private void dispatchTakePictureIntent() {
        // With no mounted external storage there is nowhere to put the output file, so the camera
        // is not started.
        String storageState = Environment.getExternalStorageState();

        if(!Environment.MEDIA_MOUNTED.equals(storageState)) {
            Toast.makeText(this, "没有检查到SD卡, 无法使用该功能", Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File file = new File(FileConstant.SCAN_PIC_PATH);
        if (!file.exists()) file.mkdirs();

        // Each capture reuses temp.jpg and overwrites the previous one; the camera writes into it
        // through EXTRA_OUTPUT.
        mTempPic = new File(FileConstant.SCAN_PIC_PATH, "temp.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempPic));

        startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * 选择图片
     */
    public void selectPhoto(ArrayList<String> defaultDataArray) {
        // start multi-image selector
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", false);
        // select mode
        intent.putExtra("select_count_mode", 0);
        // default select images (support array list)
        intent.putStringArrayListExtra("default_list", defaultDataArray);
        // crop save path
        intent.putExtra("crop_path", FileConstant.SCAN_PIC_PATH);
        // The selector's answer returns under SELECT_PHOTO, where onActivityResult reads it with
        // UCrop.getOutput, like a crop result.
        startActivityForResult(intent, SELECT_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A cancelled capture, or a result arriving while mTempPic is unset in this instance,
            // starts no crop.
            case TAKE_PHOTO: {
                // 拍摄照片返回
                if (resultCode == RESULT_OK && mTempPic != null) {
                    // Crops to a 1:1 frame, writing to SCAN_PIC_PATH joined directly with
                    // crop.jpg; the crop's result comes back as UCrop.REQUEST_CROP.
                    UCrop.of(Uri.fromFile(mTempPic), Uri.fromFile(new File(FileConstant.SCAN_PIC_PATH + "crop.jpg")))
                            .withAspectRatio(1, 1)
                            .withOptions(mOptions)
                            .start(MainActivity.this);
                }
            }
            break;
            case SELECT_PHOTO:
            // Gallery and crop results are handled alike; result codes other than RESULT_OK and
            // RESULT_ERROR, such as a cancel, do nothing.
            case UCrop.REQUEST_CROP: {
                switch (resultCode) {
                    case Activity.RESULT_OK: {
                        String realFilePath = FileUtils.getRealFilePath(this, UCrop.getOutput(data));
                        // A missing or empty resolved path shows a toast and returns; otherwise
                        // the path goes to ScanMatchingActivity.
                        if (realFilePath == null || TextUtils.isEmpty(realFilePath)) {
                            Toast.makeText(this, "图片无效, 请重新选取", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        startActivity(ScanMatchingActivity.getCallingIntent(this, realFilePath));
                        break;
                    }
                    case UCrop.RESULT_ERROR: {
                        final Throwable cropError = UCrop.getError(data);

                        // Crop errors are only printed; the user sees no message.
                        if (cropError != null) cropError.printStackTrace();

                        break;
                    }
                }
            }

        }
    }

    /**
     * Takes two Back presses within 2000 ms to finish. A press at 0 s shows the toast and sets
     * isExit, a press at 1.5 s finishes, but a press at 2.5 s finds isExit reset by the timer and
     * shows the toast again. The reset runs on the Timer's own thread.
     */
    private void exitBy2Click() {
        Timer tExit = null;
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes an open popup first, so that press never counts toward exiting.
            if (mWindow != null && mWindow.isShowing()) {
                mWindow.dismiss();
            } else {
                exitBy2Click();
            }
        }
        // Every key, Back included, returns false; keys other than Back get no handling here.
        return false;
    }

}
