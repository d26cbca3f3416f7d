/*
 * Bitmap helpers. The Drawable conversions and the compressBitmapfrom methods pass straight
 * through to toolsfinal's BitmapUtils, while compressBitmap2Upload runs its own pipeline. It
 * writes the raw bytes to savePath/fileName, reads the size only, and picks a sample factor with
 * calculateScale. It then decodes at that factor, rotates by the EXIF angle from readPictureDegree
 * through rotaingImageView, and re-encodes JPEG at falling quality until the data fits fileMaxSize
 * KB, overwriting the same file.
 */
package com.quabelor.coreTwoUtil;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.util.Log;

import cn.finalteam.toolsfinal.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具类
 *
 * 里面含有
 * 1.Drawable 与 bitmap互转的工具、
 * 2.一键压缩bitmap的工具、
 * 3.旋转bitmap的工具、
 */
public class GBitmapUtils {

    public static final int DefaultCompress = -1;
    /**
     * 204800 bytes is 200 × 1024, i.e. 200 KB.
     */
    private static final int defaultCompressnBytes = 204800;

    /**
     * 图片转成Drawabled
     * @param bitmap Bitmap 源图片
     * @return Drawable  目标图片
     */
    public static Drawable bitmap2Drawable(Bitmap bitmap) {
        return BitmapUtils.bitmap2Drawale(bitmap);
    }

    /**
     * Drawable转成Bitmap
     * @param drawable Drawable源文件
     * @return Bitmap  目标文件结果
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        return BitmapUtils.drawable2Bitmap(drawable);
    }


    /**
     * 通过路径获得压缩的图片
     * @param imagePath 图片路径
     * @param rqsWidth  请求压缩的宽度
     * @param rqsHeight 请求压缩的高度
     * @return 压缩得到的图片结果
     */
    public static Bitmap compressBitmapfromPath(String imagePath, int rqsWidth, int rqsHeight) {
        return BitmapUtils.compressBitmap(imagePath, rqsWidth, rqsHeight);
    }

    /**
     * 通过输入流获得压缩的图片
     * @param inputStream 图片流
     * @param rqsWidth  请求压缩的宽度
     * @param rqsHeight 请求压缩的高度
     * @return 压缩得到的图片结果
     */
    public static Bitmap compressBitmapfromSteam(InputStream inputStream, int rqsWidth, int rqsHeight) {
        return BitmapUtils.compressBitmap(inputStream, rqsWidth, rqsHeight);
    }

    /**
     * 通过Byte[]得到压缩的图片
     * @param Bytes 图片的Byte数组
     * @param rqsWidth  请求压缩的宽度
     * @param rqsHeight 请求压缩的高度
     * @return 压缩得到的图片结果
     */
    public static Bitmap compressBitmapfromByte(byte[] Bytes, int rqsWidth, int rqsHeight) {
        return BitmapUtils.compressBitmap(Bytes, rqsWidth, rqsHeight);
    }

    /**
     * 通过Bitmap压缩图片
     * @param originBitmap 源图片
     * @param rqsWidth  请求压缩的宽度
     * @param rqsHeight 请求压缩的高度
     * @return 压缩得到的图片结果
     */
    public static Bitmap compressBitmapfromBM(Bitmap originBitmap, int rqsWidth, int rqsHeight) {
        return BitmapUtils.compressBitmap(originBitmap, rqsWidth, rqsHeight);
    }

    /**
     * 通过资源文件中的ID捞出图片并进行压缩
     * @param res 应用程序上下文对象Context.getResources()
     * @param resId 资源id
     * @param rqsWidth 请求宽度
     * @param rqsHeight 请求高度
     * @return 位图
     */
    public static Bitmap compressBitmapfromRes(Resources res, int resId,final int rqsWidth,final int rqsHeight){
        return BitmapUtils.compressBitmap(res, resId, rqsWidth, rqsHeight);
    }

    /**
     * 针对上传头像进行照片压缩的方法
     *
     * @param data
     *            Byte[]
     * @param fileName
     *            保存的名字
     * @param savePath
     *            保存的路径
     * @param fileMaxSize
     *            保存的最大文件大小(kb)
     * @return 保存后的文件
     */
    public static File compressBitmap2Upload(byte[] data , String fileName , String savePath , int fileMaxSize) {

        // The raw bytes go to disk first so that BitmapFactory can decode from the path and
        // ExifInterface can read the orientation tag. A write error is only printed, and the
        // method carries on.
        File originFile = new File(savePath , fileName);
        try (FileOutputStream originFileOStream = new FileOutputStream(
                    originFile)) {
            originFileOStream.write(data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String dataPath = savePath + "/" + fileName;
        Log.e("GBitmapUtils", "文件地址：   " + dataPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth/outHeight and allocates no
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(dataPath, options);
        // The 800 and 640 land as reqWidth and reqHeight; for a 3264x2448 photo this gives a
        // sample size of 4 (see calculateScale).
        options.inSampleSize = calculateScale(options, 800, 640);
        Log.e("GBitmapUtils", "图片缩放比: " + options.inSampleSize);
        // Must be reset to false or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(dataPath, options);

        // This names the same path as originFile, so the compressed output replaces the raw bytes
        // written above.
        File finalFile = new File(savePath, fileName);
        //得到当前图片拍摄的角度
        int degree = readPictureDegree(finalFile.getAbsolutePath());
        //通过得到的角度进行图片旋转，使照片显示的角度正确存储
        bm = rotaingImageView(degree, bm);
        try (FileOutputStream fileOutputStream = new FileOutputStream(finalFile)) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            int optionsQ = 100;
            // The first pass is at quality 100. Inside the loop each pass compresses at optionsQ
            // and then lowers it by 10, so the first loop pass repeats 100, then goes 90, 80 and
            // so on.
            bm.compress(Bitmap.CompressFormat.JPEG, optionsQ, baos);
            // Size is checked in whole KB by integer division: with fileMaxSize 150, 153,700 bytes
            // gives 150 and ends the loop, while 154,624 gives 151 and compresses again.
            while (baos.toByteArray().length / 1024 > fileMaxSize) { // 循环判断压缩后图片是否大于fileMaxSize(kb),大于继续压缩
                baos.reset(); // 重置baos即清空baos
                bm.compress(Bitmap.CompressFormat.JPEG, optionsQ, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                optionsQ -= 10;
            }
            baos.writeTo(fileOutputStream);
            fileOutputStream.flush();
            baos.close();
            // Frees the rotated bitmap's pixels; only the returned File is kept.
            bm.recycle();
            Log.e("GBitmapUtils", "存储照片完毕");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return finalFile;
    }

    /**
     * 读取照片属性，判断角度
     *
     * @param path
     *            文件路径
     * @return 得到照片角度的int
     */
    public static int readPictureDegree(String path) {
        // Returns 0 only when ExifInterface throws IOException; otherwise the switch below assigns
        // the angle.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                // Any other orientation value, including normal or a missing tag (which reads as
                // ORIENTATION_NORMAL), also yields 90.
                default:
                    degree = 90;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片
     *
     * @param angle
     *            图片角度
     * @param bitmap
     *            图片文件
     * @return 旋转过角度的图片
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }


    /**
     * Returns 1 when the image fits both bounds, otherwise the smaller of the rounded height and
     * width ratios. Example: 3264x2448 against 800x640 gives round(3.825)=4 and round(4.08)=4, so
     * 4.
     */
    public static int calculateScale(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {
        final int photoHeight = options.outHeight;
        final int photoWidth = options.outWidth;

        int result = 1;
        if (photoHeight > reqHeight || photoWidth > reqWidth) {
            final int heightRation = Math.round((float) photoHeight
                    / reqHeight);
            final int widthRatio = Math.round((float) photoWidth / reqWidth);

            // Taking the smaller ratio keeps the decoded image from shrinking below roughly the
            // requested size on the other side.
            if (heightRation < widthRatio) {
                result = heightRation;
            } else {
                result = widthRatio;
            }
        }
        return result;
    }

}
