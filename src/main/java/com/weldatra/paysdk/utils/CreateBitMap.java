/*
 * Renders a user's account id and password onto a background drawable, writes the result as a PNG
 * named after the user id in a "qiangwan" folder on external storage, copies it into the system
 * gallery, shows a toast, triggers a media scan and then deletes the PNG. The static fileName and
 * filePath fields carry the path from saveMyBitmap to savePictrue, so saveMyBitmap must run first.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CreateBitMap {

	private static String fileName;
	private static String filePath;

	public static void createBitmap(Context context, String userid,
			String userpwd) {
		ImageView imageView = new ImageView(context);
		drawNewBitmap(context, imageView, userid, userpwd);

	}

	private static void drawNewBitmap(Context context, ImageView imageView,
			String userid, String userpwd) {

		Bitmap photo = BitmapFactory.decodeResource(context.getResources(),
				MCHInflaterUtils.getDrawable(context, "qw_txz_bg"));
		// The canvas takes the background's own size, so src and dst below are equal and the
		// background is copied pixel for pixel.
		int width = photo.getWidth();
		int height = photo.getHeight();
		Bitmap icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);// 建立一个空的BItMap

		Canvas canvas = new Canvas(icon);// 初始化画布绘制的图像到icon上
		Paint photoPaint = new Paint(); // 建立画笔
		photoPaint.setDither(true); // 获取跟清晰的图像采样
		photoPaint.setFilterBitmap(true);// 过滤位图
		Rect src = new Rect(0, 0, photo.getWidth(), photo.getHeight());// 创建一个指定的新矩形的坐标
		Rect dst = new Rect(0, 0, width, height);// 创建一个指定的新矩形的坐标
		canvas.drawBitmap(photo, src, dst, photoPaint);// 将photo 缩放或则扩大到
														// dst使用的填充区photoPaint

		String text = "";

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);// 设置画笔
		paint.setTextSize(40);// 字体大小
		paint.setTypeface(Typeface.DEFAULT_BOLD);// 采用默认的粗体

		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(Color.GRAY);
		text = "账号:";
		// Labels sit at x=90 on baselines height/2+20 and height/2+90; for a 600-pixel-high
		// background these are 320 and 390.
		canvas.drawText(text, 90, height / 2 + 20, paint);// 绘制上去字，开始未知x,y采用那只笔绘制

		text = "密码:";
		canvas.drawText(text, 90, height / 2 + 90, paint);

		// Values are centred on width/2 on the same two baselines as their labels.
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.DEFAULT);// 恢复默认
		paint.setColor(Color.BLUE);
		text = userid;
		canvas.drawText(text, width / 2, height / 2 + 20, paint);// 绘制上去字，开始未知x,y采用那只笔绘制

		paint.setColor(Color.RED);
		text = userpwd;
		// Centring includes the trailing spaces, so the visible password is drawn left of centre.
		canvas.drawText(text + "          ", width / 2, height / 2 + 90, paint);

		canvas.save(Canvas.ALL_SAVE_FLAG);// 保存
		canvas.restore();// 存储
		imageView.setImageBitmap(icon);
		saveMyBitmap(context, icon, userid);
	}

	/**
	 * 保存截图图片至sd卡
	 * 
	 * @param context
	 * @param bitmap
	 * @param userid
	 */
	public static void saveMyBitmap(Context context, Bitmap bitmap,
			String userid) {
		String sdcardPath = Environment.getExternalStorageDirectory().getPath();
		File file = new File(sdcardPath + File.separator + "qiangwan");
		if (!file.exists()) {
			file.mkdirs();// 创建文件夹
		}
		// These statics are read later by savePictrue; a second save for the same userid
		// overwrites the earlier file.
		fileName = userid + ".png";
		filePath = sdcardPath + File.separator + "qiangwan" + File.separator
				+ fileName;

		File f = new File(sdcardPath + File.separator + "qiangwan"
				+ File.separator + userid + ".png");
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
			// Reached only when the write and close succeed.
			savePictrue(context);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void savePictrue(Context context) {

		try {
			// insertImage copies the file into the gallery and returns null when that fails, which
			// picks the toast shown.
			String result = MediaStore.Images.Media.insertImage(context
					.getContentResolver(), filePath, fileName, null);
			if (null != result) {
				Toast.makeText(context, "截图成功请到图库查看", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "未能截取到图片信息", Toast.LENGTH_SHORT).show();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		context
				.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.fromFile(new File(filePath))));
		// The gallery keeps its own copy, so the temporary PNG is removed; the folder itself
		// stays.
		deleteFile(filePath);
	}

	/**
	 * 删除文件
	 * 
	 * @param path
	 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		// Returns false for a missing path or a directory, otherwise the result of delete.
		if (!file.isFile() || !file.exists()) {
			return false;
		}

		return file.delete();
	}

}
