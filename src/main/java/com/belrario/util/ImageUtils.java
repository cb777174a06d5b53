/*
 * Manages a picture folder under external storage DCIM: checks mount state and space, writes
 * bitmaps to files, decodes files into scaled bitmaps, and recycles or deletes them. The static
 * imgUri is shared state that isDirExist, isDir and deleteDir each overwrite; both save methods
 * call isDirExist first, so they write into the hihuiyuan folder rather than wherever isDir last
 * pointed. tempFile holds the most recently saved file.
 */
package com.belrario.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 添加添加读取SD卡照片的权限
 * 
 */
public final class ImageUtils {

	Context context;
	private static File tempFile;
	private static String imgUri;

	// 创建目录
	public static void isDirExist(Context context) {
		imgUri = Environment.getExternalStorageDirectory().getPath()
				+ "/DCIM/hihuiyuan/";
		// imgUri is set even when storage is not mounted, so a following save still tries that
		// path and returns null if the write throws.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(imgUri);
			if (!file.exists()) {
				file.mkdirs();
				LogInfo.log("创建");
			}
		} else {
			Toast.makeText(context, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}
	}

	// 判断SD卡目录是否存在
	public static boolean isDir(Context context, String img) {
		boolean isInto = true;
		// Returns true only if storage is mounted and DCIM plus img exists; the call also leaves
		// imgUri pointing at that path.
		imgUri = Environment.getExternalStorageDirectory().getPath()
				+ "/DCIM/" + img;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(imgUri);
			if (file.exists()) {
				LogInfo.log("存在的 :" + imgUri);
			} else {
				isInto = false;
				LogInfo.log("不存在" + imgUri);
			}
		} else {
			isInto = false;
			LogInfo.log("不存在");
			Toast.makeText(context, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}
		return isInto;
	}

	// 判断是否有SD卡
	public static boolean isSD(Context context) {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		File sdcardDir = Environment.getExternalStorageDirectory();

		StatFs sf = new StatFs(sdcardDir.getPath());

		long size = sf.getAvailableBlocks();

		// Only the mount state is returned; the StatFs lookup does not change the result.
		return sdCardExist;

	}

	/**
	 * 获得sd卡剩余容量，即可用大小
	 * 
	 * @return
	 */
	public long getSDFreeSize() {
		// Instance method, so it needs an ImageUtils object. Free space in whole megabytes,
		// truncated: 262,144 free blocks of 4,096 bytes give 1,073,741,824 bytes, which is 1024.
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long freeBlocks = stat.getAvailableBlocks();
		return freeBlocks * blockSize / 1024 / 1024;
	}

	/**
	 * 保存截屏照片，时刻问题
	 * 
	 * @param photoBitmap
	 * @return
	 */
	public static File savePhotoToSDCard(Context context, Bitmap photoBitmap) {

		// Encodes as PNG into memory, then writes those bytes to the file; any exception returns
		// null, and the finally block closes both streams either way.
		isDirExist(context);
		// getPhotoFileName has one-second resolution, so two saves in the same second use one name
		// and the later replaces the earlier.
		tempFile = new File(imgUri, getPhotoFileName());
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		photoBitmap.compress(Bitmap.CompressFormat.PNG, 100,
				byteArrayOutputStream);
		FileOutputStream fileOutputStream = null;

			try {
				fileOutputStream = new FileOutputStream(tempFile);
				fileOutputStream.write(byteArrayOutputStream.toByteArray());
				fileOutputStream.flush();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				try {
					if (byteArrayOutputStream != null) {
						byteArrayOutputStream.close();
					}
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		LogInfo.log("tempFile11" + tempFile);
		return tempFile;
	}

	/**
	 * Like the other overload, but the caller picks the base name; ".jpg" is appended and an
	 * existing file of that name is overwritten.
	 */
	public static File savePhotoToSDCard(Context context, String path,
			Bitmap photoBitmap) {
		isDirExist(context);
		tempFile = new File(imgUri, path + ".jpg");

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		photoBitmap.compress(Bitmap.CompressFormat.PNG, 100,
				byteArrayOutputStream);
		FileOutputStream fileOutputStream = null;

			try {
				fileOutputStream = new FileOutputStream(tempFile);
				fileOutputStream.write(byteArrayOutputStream.toByteArray());
				fileOutputStream.flush();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				try {
					if (byteArrayOutputStream != null) {
						byteArrayOutputStream.close();
					}
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		LogInfo.log("tempFile11" + tempFile);
		return tempFile;
	}

	/**
	 * 检查sdcard是否已挂载
	 * 
	 * @return true：可用，false：不可用
	 */
	public static boolean checkSDCardAvailable() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		return sdCardExist;
	}

	/**
	 * 从filePath获取bitmap
	 * 
	 * @param filePath
	 *            照片存储路径
	 * @param width
	 *            需要转换的图片的宽度
	 * @param height
	 *            需要转换的图片的高度
	 * @return
	 */

	public final static Bitmap convertToBitmap(String filePath, int width,
			int height) {
		Bitmap bitmap = null;
		try {
			// 对于图片的二次采样,主要得到图片的宽与高
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;

			// 上边两句代码可以实现只取图片的宽与高,而不把图片加载到内存中来,
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			BitmapFactory.decodeFile(filePath, opts);
			int bitmapWidth = opts.outWidth;
			int bitmapHeight = opts.outHeight;

			float widthScale = 0;
			float heightScale = 0;
			// Scale stays 0 when the image already fits both bounds, and the decoder treats an
			// inSampleSize of 1 or less as no subsampling.
			if (bitmapWidth > width || bitmapHeight > height) {
				widthScale = (float) bitmapWidth / width;
				heightScale = (float) bitmapHeight / height;
			}
			opts.inJustDecodeBounds = false;
			float scale = Math.max(widthScale, heightScale);
			// The cast truncates and the decoder rounds down to a power of two, so the result can
			// stay larger than asked: 4000x3000 into 1000x1000 gives 4 and about 1000x750, but
			// 2500x1000 gives 2.5, cast to 2, about 1250x500.
			opts.inSampleSize = (int) scale;
			Bitmap decoded = BitmapFactory.decodeFile(filePath, opts);
			// If the file cannot be decoded, decoded is null, getWidth throws, and the catch
			// returns null.
			bitmap = Bitmap.createBitmap(decoded, 0, 0,
					decoded.getWidth(), decoded.getHeight(), null, true);
			if (bitmap == null) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	/**
	 * 用当前系统时间作为图片名称
	 * 
	 * @return 图片名称
	 */
	public static String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted PNG is literal text, followed by date and time to the second; ".jpg" is then
		// appended.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'PNG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/***
	 * 加载本地图片
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap getLoacalBitmap(String url) {
		// try-with-resources closes the stream; a missing file throws an IOException and yields
		// null, as does undecodable data from decodeStream.
		try (FileInputStream fis = new FileInputStream(url)) {
			LogInfo.log("url" + url);
			return BitmapFactory.decodeStream(fis); /* 把流转化为Bitmap图片 */

		} catch (IOException e) {
			LogInfo.log("e:" + e);
			e.printStackTrace();
			return null;
		}
	}

	public static void CleanBitmap(Bitmap BLocalImg) {
		// Skips null and already recycled bitmaps, so repeated calls are harmless.
		if (BLocalImg != null && !BLocalImg.isRecycled()) {
			BLocalImg.recycle();
			LogInfo.log("图片已清理");
		}
		
	}

	/**
	 * Resets the shared imgUri to the app folder before removing that folder.
	 */
	public static void deleteDir() 
	{
	    
	    // 删除文件；  
	     imgUri = Environment.getExternalStorageDirectory().getPath()
				+ "/DCIM/hihuiyuan/";
	    File dir = new File(imgUri);
	    deleteDir(dir);
	}

	private static void deleteDir(File dir)
	{
	    if (dir == null || !dir.exists() || !dir.isDirectory()) {  
	        return;  
	    }
	    // Files go first and subfolders recurse, because File.delete cannot remove a directory
	    // that still has entries; the directory itself goes last.
	    for (File file : dir.listFiles()) {  
	        if (file.isFile()) {  
	            // 删除子文件  
	        	LogInfo.log("file:"+file);
	            file.delete();  
	        } else if (file.isDirectory()) {  
	            // 递规的方式删除文件夹  
	            deleteDir(file);
	        }  
	    }  
	    dir.delete();// 删除目录本身；  
	}
}
