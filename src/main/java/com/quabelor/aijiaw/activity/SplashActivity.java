/*
 * Splash screen that sizes its images to the screen width and grows a ClipDrawable through Handler
 * messages. It then waits three seconds and opens the bundled guide, the downloaded guide or
 * MainActivity. On any launch after the first, it also fetches guide pictures from the server. If
 * their version is newer, it clears the guide folder and downloads the pages one by one. It
 * records the version and marks the guide ready only after the last page arrives. onPause removes
 * both pending messages and onResume posts the first again, so leaving the screen pauses the
 * navigation.
 */
package com.quabelor.aijiaw.activity;

import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.constant.FileConstant;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.model.GuideModel;
import com.quabelor.aijiaw.service.CacheService;
import com.quabelor.coreTwoUtil.GAndroidUtil;
import com.quabelor.coreTwoUtil.GScreenUtils;
import com.quabelor.log.Logger;
import com.quabelor.xUtil.ActionDownLoad;
import com.quabelor.xUtil.GBaseHttpParams;
import com.quabelor.xUtil.GXHttpManager;

import java.io.File;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity
{
	/**Logo*/
	@ViewInject(R.id.iv_icon)
	private ImageView mIcon;
	/**动画*/
	@ViewInject(R.id.iv_animation)
	private ImageView mAnimationView;
	/**版权声明*/
	@ViewInject(R.id.iv_copyRight)
	private ImageView mCopyright;

	/**Drawable*/
	private ClipDrawable mClipDrawable;
	/**动画进度*/
	private int mProcess;
	/**
	 * Version of the guide set being downloaded, saved only once every page is in.
	 */
	private float mVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		init();
		if (!CacheService.isFirstOpen(this)){
			guide();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The animation starts one second after the screen resumes.
		mHandler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * 初始化
	 */
	private void init()
	{
		int screenWidth = GScreenUtils.getScreenWidth(this);

		/**Logo*/
		mIcon.getLayoutParams().width = screenWidth / 3;
		// The logo is a square one third of the screen width.
		mIcon.getLayoutParams().height = screenWidth / 3;

		/**剪切图片*/
		mProcess = GAndroidUtil.px2dip(this, 1500f);

		/**动画*/
		mAnimationView.getLayoutParams().width = screenWidth * 3 / 4;
		// The animation strip keeps a 24:10 ratio. A 1080-wide screen gives 810 by 337 after
		// integer division.
		mAnimationView.getLayoutParams().height = mAnimationView.getLayoutParams().width * 10 / 24;
		mClipDrawable = (ClipDrawable) mAnimationView.getDrawable();

		/**版权声明*/
		mCopyright.getLayoutParams().width = screenWidth / 3;
		mCopyright.getLayoutParams().height = mCopyright.getLayoutParams().width / 13;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mHandler.removeMessages(0);
		mHandler.removeMessages(1);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels a guide request still pending when the screen is destroyed.
		if(mHttpCancel != null){
			mHttpCancel.cancel();
		}

	}

	/**
	 * 检查并更新引导页图片
	 */
	private void guide() {
		mHttpCancel = HttpService.getGuildPic(this, new HttpService.HttpCallback() {
			@Override
			public void onSuccess(Object data) {
				final List<GuideModel> models = (List<GuideModel>) data;
				Logger.e("Aye","getGuideVersion "+CacheService.getGuideVersion(SplashActivity.this));
				// Only the first entry's version is compared; one newer version refreshes the
				// whole set. An empty list changes nothing.
				if (models.size() > 0 && models.get(0).getVersion() > CacheService.getGuideVersion(SplashActivity.this)) {
					File file = new File(FileConstant.GUIDE_PAGE_PATH);
					// The older guide's pages go first, so none of them outlives a shorter guide.
					File[] pages = file.listFiles();
					for (int i = 0; pages != null && i < pages.length; i++) {
						pages[i].delete();
					}
					file.delete();
					// Marked not ready before downloading, so an interrupted download never opens
					// a partial guide.
					CacheService.setIsGuidePageOk(SplashActivity.this, false);
					// The set's version is the first entry's, kept for when the last file is in.
					mVersion = models.get(0).getVersion();
					downloadGuidePage(models);
					Logger.e("Aye","start download ");
				}

			}

			@Override
			public void onFail(String message) {

			}
		});
	}



	private void downloadGuidePage(final List<GuideModel> models) {
		String url = models.get(0).getPic();
		// The extension runs from the URL's last dot. A URL ending "a.png" with orderBy 2 saves as
		// "2.png".
		String format = url.substring(url.lastIndexOf("."), url.length());
		GBaseHttpParams params = new GBaseHttpParams(models.get(0).getPic());
		params.setConnectTimeout(60 * 1000);
		params.setSaveFilePathAndName(FileConstant.GUIDE_PAGE_PATH, String.valueOf(models.get(0).getOrderBy() + format));
		GXHttpManager.downLoadFile(params, new ActionDownLoad() {
			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

			}

			@Override
			public void onSuccessed(File result) {
				Logger.e("Aye","onSuccessed "+result.toString());
				// Files download one at a time, each success starting the next.
				models.remove(0);
				if (models.size() > 0) {
					downloadGuidePage(models);
				} else {
					CacheService.setGuideVersion(SplashActivity.this, mVersion);
					CacheService.setIsGuidePageOk(SplashActivity.this,true);

				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// An error ends the chain. The stored guide version stays older, so a later launch
				// sees the server's version as newer and starts again.
				Logger.e("Aye","download onError");
			}

			@Override
			public void onFinished() {

			}
		});
	}


	/**
	 * 处理异步
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
				case 0:
					// ClipDrawable levels run 0 to 10000. The level rises by mProcess every 10 ms
					// until it passes 10000.
					if(mClipDrawable.getLevel() <= 10000)
					{
						mClipDrawable.setLevel(mClipDrawable.getLevel() + mProcess);
						mHandler.sendEmptyMessageDelayed(0, 10);
					}
					else
					{
						// The level is never reset, so after a resume a finished animation goes
						// straight to this three-second wait.
						mHandler.sendEmptyMessageDelayed(1, 3000);
					}

					break;
				case 1:
					Intent i;
					// First open shows the bundled guide (LOCAL_PIC), a finished guide download the
					// downloaded one (NET_PIC), and otherwise MainActivity opens.
					if (CacheService.isFirstOpen(SplashActivity.this)) {
						i = new Intent(SplashActivity.this, GuidePageActivity.class);
						i.putExtra(GuidePageActivity.OPEN_TYPE, GuidePageActivity.LOCAL_PIC);
					 }else if(CacheService.getIsGuidePageOk(SplashActivity.this)){
							i = new Intent(SplashActivity.this, GuidePageActivity.class);
							i.putExtra(GuidePageActivity.OPEN_TYPE, GuidePageActivity.NET_PIC);
					 }else {
						i = new Intent(SplashActivity.this, MainActivity.class);
					}
					//活动
					startActivity(i);
					finish();
					break;

				default:
					break;
			}

		}
	};
}
