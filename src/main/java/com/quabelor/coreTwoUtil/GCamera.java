/*
 * Wraps the android.hardware.Camera API as one process-wide instance; getInstance also makes the
 * photo folder when an SD card exists. The calls are meant to run in order: doOpenCamera, then
 * doStartPreview on a surface (which configures the camera through initCamera), then
 * doTakePicture, and doStopCamera to release. A picture either goes raw to the callback, or, after
 * a successful autofocus, is saved on a background AsyncTask via
 * GBitmapUtils.compressBitmap2Upload with a 150 KB cap. mCamera and isPreviewing hold the state
 * shared by all these calls.
 */
package com.quabelor.coreTwoUtil;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.quabelor.coreOneUtil.DefaultURL;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 自定义相机
 * 调用须知
 *  1.在SurfaceView中调用，不用该控件需及时stopCamera
 *  2.外层可调用doTakePicture
 *  3.doTakePicture可选择是否返回原始byte[]，结果通过GCameraCallBack回调
 */
public class GCamera {

    public static final String TAG = "GCamera";
    private Camera.Parameters mParams;
    //单例GCamera
    private static GCamera mGCamera;
    //异步储存任务
    private MySavePicTask mySavePicTask;
    //获取GCamera单例对像
    public static synchronized GCamera getInstance() {
        // Lazy creation inside a synchronized method, so concurrent callers get the same instance.
        if (mGCamera == null) {
            mGCamera = new GCamera();
        }
        //检查一下SD卡
        if(GDeviceUtils.isSDCardExist()){
            File path = new File(DefaultURL.DEFAULT_SAVEPHOTOPATH);
            if(!path.exists()){
                path.mkdirs();
                Log.e(TAG, "path: " + path.getAbsolutePath());
            }
        }
        return mGCamera;
    }
    //摄像头实例
    private Camera mCamera;
    //是否在预览
    private boolean isPreviewing = false;

    //打开摄像头
    public void doOpenCamera(GCameraCallBack callBack){
        // An already open camera is reused, and onCameraOpened is still reported.
        if (mCamera == null) {
            try{
                Log.e(TAG, "onCameraOpen");
                mCamera = Camera.open();
            }catch (Exception e){
                Log.e(TAG, "onCameraError: " + e.getMessage());
                e.printStackTrace();
                // On failure mCamera stays null and onCameraOpened is not called.
                callBack.onCameraOpenFailed();
                return;
            }
        }
        callBack.onCameraOpened();
    }

    /**
     * 开始预览
     * @param mHolder SurfaceHolder
     * @param activity Activity
     * @param isFaceBack 是否使用后置
     */
    public void doStartPreview(SurfaceHolder mHolder , Activity activity , boolean isFaceBack) {
        Log.e(TAG, "onStartPreview");
        if (isPreviewing) {
            // A new surface or size: the preview stops and starts again on it.
            mCamera.stopPreview();
            isPreviewing = false;
            // The recursion runs once, because isPreviewing is now false and the else branch is
            // taken.
            doStartPreview(mHolder, activity, isFaceBack);
        } else {
            // initCamera needs an open camera from doOpenCamera; it does nothing while mCamera is
            // null.
            initCamera(activity , isFaceBack);
            try {
                mCamera.setPreviewDisplay(mHolder);
                mCamera.startPreview();
                // Set only after startPreview succeeds; if setPreviewDisplay throws, isPreviewing
                // stays false and doTakePicture does nothing.
                isPreviewing = true;
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    //释放摄像头
    public void doStopCamera() {
        Log.e(TAG, "onStopCamera");
        if (mCamera!=null){
            // The preview callback is cleared before stopping and releasing the camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            isPreviewing = false;
            mCamera.release();
            // Nulling the field lets a later doOpenCamera open the camera again.
            mCamera = null;
        }
    }

    //拍照
    public void doTakePicture(final boolean isNeddRawData , final GCameraCallBack callBack){

        // When no preview is running, the call silently does nothing and no callback fires.
        if (isPreviewing && (mCamera != null)) {
            // The raw path skips autofocus and saving, and does not restart the preview itself.
            if (isNeddRawData && callBack != null){
                mCamera.takePicture(mShutterCallback, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        callBack.onCameraDataCallBack(data, camera);
                    }
                });
            }else{
                mCamera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean b, Camera mCamera) {
                        // If focus fails, no picture is taken and no callback is made.
                        if (b){
                            Log.e(TAG, "auto focus successed");
                            mCamera.takePicture(mShutterCallback, null, new Camera.PictureCallback() {
                                @Override
                                public void onPictureTaken(byte[] data, Camera camera) {
                                    Log.e(TAG, "photo is token");
                                    mySavePicTask = new MySavePicTask(data , callBack);
                                    mySavePicTask.execute();
                                    // takePicture stops the preview, so it is started again here;
                                    // isPreviewing is set so the next doTakePicture is allowed.
                                    mCamera.startPreview();
                                    isPreviewing = true;
                                }
                            });
                        }
                    }
                });

            }


        }
    }

    /**
     * Passed to takePicture in both paths; it only logs.
     */
    Camera.ShutterCallback mShutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
            // 按下快门瞬间会执行此处代码
            Log.e(TAG, "boom~sha~ka~la~ka");
        }
    };

    /**
     * 异步保存照片
     */
    private class MySavePicTask extends AsyncTask {

        private byte[] picData;
        private GCameraCallBack mCallback;

        /**
         * An empty savePath tells onPostExecute that the save failed.
         */
        String savePath = "";

        public MySavePicTask(byte[] data, GCameraCallBack callBack) {

            this.picData = data;
            this.mCallback = callBack;

        }

        @Override
        protected void onPreExecute() {
            Log.e(TAG, "start save photo~~");
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            Log.e(TAG, "saving photo~~");
            // doInBackground runs on a worker thread, so onPhotoSaving and onPhotoSaveError reach
            // the caller off the UI thread.
            mCallback.onPhotoSaving();
            try {
                savePath = saveToSDCard(picData);
            } catch (IOException e) {
                e.printStackTrace();
                mCallback.onPhotoSaveError(e);
            }
            Log.e(TAG, "save successed! path: " + savePath);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the UI thread; after a save error savePath is empty and only
            // onPhotoSaveError was called.
            if (!savePath.isEmpty()) mCallback.onPhotoSaveSuccessed(savePath);
        }
    }

    /**
     * 保存照片
     * @param data byte[]
     * @return 保存的路径
     * @throws IOException
     */
    public String saveToSDCard(byte[] data) throws IOException {

        Date date = new Date();

        // The yyyyMMddHHmmss pattern is second-precise, so two saves within the same second get
        // the same file name.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

        String filename = format.format(date) + ".jpg";

        //存储照片
        GBitmapUtils.compressBitmap2Upload(data, filename, DefaultURL.DEFAULT_SAVEPHOTOPATH, 150);

        // The path is built the same way as compressBitmap2Upload's dataPath, with "/" between
        // folder and name.
        return DefaultURL.DEFAULT_SAVEPHOTOPATH + "/" + filename;
    }

    /**
     * 初始化相机的预览
     * @param activity Activity
     * @param isFaceBack 是否使用后置
     */
    private void initCamera(Activity activity, boolean isFaceBack) {
        boolean IS_ASPECT_RATIO = true;
        if (mCamera != null) {
            // Camera info for the requested facing feeds the orientation formula below.
            Camera.CameraInfo info = new Camera.CameraInfo();
            if(isFaceBack){
                Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
            }else{
                Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
            }

            mParams = mCamera.getParameters();
            // Auto focus is set only when supported; doTakePicture's non-raw path relies on
            // autoFocus.
            if (mParams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)){
                mParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }

            mParams.setPictureFormat(ImageFormat.JPEG);

            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

            int degrees = 0;

            switch (rotation) {
                case Surface.ROTATION_0: degrees = 0; break;
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
                default: break;
            }

            // Back camera example: sensor 90 with the display at ROTATION_90 gives (90-90+360)%360
            // = 0.
            int result = (info.orientation - degrees + 360) % 360;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // The front preview is mirrored, so its angle turns the other way.
                result = (360 - (info.orientation + degrees) % 360) % 360;
            }
            mCamera.setDisplayOrientation(result);
            Camera.Size bestPreviewSize = determineBestPreviewSize(mParams);
            Camera.Size bestPictureSize = determineBestPictureSize(mParams);
            //照片尺寸为16:9且预览宽度超过1920时，照片尺寸限定为1920x1080
            if(bestPictureSize.width / 16 != bestPictureSize.height / 9){
                IS_ASPECT_RATIO = false;
            }
            if(IS_ASPECT_RATIO && bestPreviewSize.width > 1920){
                mParams.setPictureSize(1920, 1080);
            }else{
                mParams.setPictureSize(bestPictureSize.width, bestPictureSize.height);
            }
            mParams.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
            // All the settings above take effect together only with this single setParameters
            // call.
            mCamera.setParameters(mParams);
        }
    }

    /**
     * 选出最佳预览尺寸
     */
    private Camera.Size determineBestPreviewSize(Camera.Parameters parameters){
        Log.e(TAG, "PreviewSizes");
        return determineBestSize(parameters.getSupportedPreviewSizes());
    }

    /**
     * 选出最佳照片尺寸
     */
    private Camera.Size determineBestPictureSize(Camera.Parameters parameters){
        Log.e(TAG, "PictureSizes");
        return determineBestSize(parameters.getSupportedPictureSizes());

    }

    //选出宽度最大的16:9尺寸，没有则取列表最后一个
    private Camera.Size determineBestSize(List<Camera.Size> sizes) {
        // The widest 16:9 entry wins, and a tie keeps the earlier one. For [1280x720, 1920x1080,
        // 640x480] the result is 1920x1080. An empty list makes get(-1) throw
        // IndexOutOfBoundsException.
        Camera.Size bestSize = null;
        Camera.Size size;
        int numOfSizes = sizes.size();
        for (int i = 0; i < numOfSizes; i++) {
            size = sizes.get(i);
            Log.e(TAG, size.width +" , " + size.height);
            boolean isDesireRatio = (size.width / 16) == (size.height / 9);
            boolean isBetterSize = (bestSize == null) || size.width > bestSize.width;

            if (isDesireRatio && isBetterSize) {
                bestSize = size;
            }
        }

        if (bestSize == null){
            Log.e(TAG , "cannot find the best camera size");
            bestSize = sizes.get(sizes.size() - 1);
        } else {
            Log.e(TAG,"最后size" + bestSize.width + "," + bestSize.height);
        }

        return  bestSize;
    }

    /**
     * 对外回调接口
     */
    public interface GCameraCallBack{
        /**
         * 原始byte[]数据返回
         * @param data 原始byte[]
         * @param camera 当前相机
         */
        public void onCameraDataCallBack(byte[] data , Camera camera);

        /**
         * 照片储存成功后
         * @param path 照片路径
         */
        public void onPhotoSaveSuccessed(String path);

        /**
         * 照片储存错误时
         * @param e 错误
         */
        public void onPhotoSaveError(IOException e);

        /**
         * 照片正在储存中
         */
        public void onPhotoSaving();

        /**
         * 相机打开失败
         */
        public void onCameraOpenFailed();

        /**
         * 相机已打开
         */
        public void onCameraOpened();

    }

}
