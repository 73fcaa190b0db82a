/*
 * Shows a QR code built from the "maUrl" extra next to the price from MCApiFactoryImpl, and lets
 * the user copy it into the device gallery. onCreate binds the views, then makeEWM picks a file
 * path and renders the code into that file on a background thread, then setListener wires the
 * buttons. The save handler needs the file to already exist at filePath. It inserts the file into
 * MediaStore, asks the media scanner to index the path, deletes the file and closes the screen.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.MCApiFactoryImpl;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.QRCodeUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 保存二维码界面
 */
public class MCSaoMaActivity extends Activity {

	private Button back;
	private TextView price;
	private Button save;
	private ImageView erweima;
	/**
	 * fileName and filePath are set once in makeEWM, then read by the background render, the
	 * UI-thread preview and the save handler.
	 */
	private String fileName;
	private String filePath;
	
	File appDir ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(MCHInflaterUtils.getLayout(this, "activity_mch_saoma"));
		initView();
		makeEWM();
		setListener();
	}
	
	private void setListener() {
		
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// insertImage copies the file at filePath into the media store with fileName
					// as its title; a null return means nothing was stored, so the screen stays
					// open.
					if (MediaStore.Images.Media.insertImage(getContentResolver(), filePath, fileName, null)!=null) {
						Toast.makeText(MCSaoMaActivity.this, "截图成功请到图库查看", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(MCSaoMaActivity.this, "未能截取到图片信息", Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (FileNotFoundException e) {
					// The image is not written yet, or its write failed: the screen stays for another try.
					e.printStackTrace();
					Toast.makeText(MCSaoMaActivity.this, "未能截取到图片信息", Toast.LENGTH_SHORT).show();
					return;
				}
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
				// Runs only after a successful insert, so the copy in the gallery survives; this
				// calls the path-based override below.
				deleteFile(filePath);
				Toast.makeText(MCSaoMaActivity.this, "二维码保存成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		back.setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean deleteFile(String path) {
		File file = new File(path);
		if (file.isFile() && file.exists()) {
            return file.delete();
        } else {
            return false;
        }
	}

	private void makeEWM() {
		appDir = new File(Environment.getExternalStorageDirectory()+ File.separator + "qiangwan");
		appDir.mkdirs();
		
		final String qrContent = getIntent().getStringExtra("maUrl");
		// The current time in milliseconds keeps each visit's file distinct; a value of 1234 gives
		// "1234.jpg".
		fileName =System.currentTimeMillis()+".jpg";
		filePath = Environment.getExternalStorageDirectory()+"/qiangwan"+File.separator + fileName;
		// A failed render leaves the ImageView empty, and a later save then takes the not-found
		// branch.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Draws an 800x800 code with the logo drawable into filePath, and reports whether
				// that succeeded.
				if (QRCodeUtil.createQRImage(qrContent, 800, 800, BitmapFactory.decodeResource(getResources(),MCHInflaterUtils.getDrawable(MCSaoMaActivity.this,"mch_person_logo_wb")),filePath)) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Reads the image back from the file instead of keeping a bitmap; view
							// updates must happen on the UI thread.
							erweima.setImageBitmap(BitmapFactory.decodeFile(filePath));
						}
					});
				}
			}
		}).start();
	}

	private void initView() {
		save =(Button) findViewById(MCHInflaterUtils.getControl(this, "mch_save_erweima"));
		erweima = (ImageView) findViewById(MCHInflaterUtils.getControl(this, "mch_saoma"));
		back =(Button) findViewById(MCHInflaterUtils.getControl(this, "tx_mch_saoma_back"));
		price =(TextView) findViewById(MCHInflaterUtils.getControl(this, "mch_saoma_price"));

		price.setText(MCApiFactoryImpl.getInstance().getPrice());
	}
}
