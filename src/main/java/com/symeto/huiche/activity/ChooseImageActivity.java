/*
 * Shows an image chooser that opens the gallery picker or the camera, then sends each chosen file
 * path through ImageDecodeTask. The task downsamples and compresses the image and hands the bytes
 * to returnResult, which sends them back as Base64 text and finishes. imagePath holds the path
 * reported back in the url extra. cameraImageUri carries the camera target across the camera round
 * trip, including recreation through the saved instance state. Callers should launch through
 * start() so the noclear extra is present.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.symeto.huiche.R;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.util.BitmapUtil;
import com.symeto.huiche.util.FileUtil;
import com.symeto.huiche.util.Syso;
import com.symeto.huiche.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;


/**
 * Lets the user pick an image from the gallery (request 1), from a path list (request 2) or from
 * the camera (request 3). It returns the image with result code 0, the path in "url" and the
 * Base64-encoded compressed bytes in "info".
 */
public class ChooseImageActivity extends BaseActivity implements
		View.OnClickListener {

	private Button fromPhotoButton;
	private Button fromCameraButton;
	private Button clearPhotoButton;

	private RelativeLayout otherArea;
	
	private String resultInfo;
	private String cameraImageUri = "";
	private String imagePath;
	private Activity activity;
	
	/**
	 * The caller's requestCode comes back to its own onActivityResult; passing "yes" as noclear
	 * hides the clear button.
	 */
	public static void start(Activity activity,int requestCode,String noclear){
		
		 Intent intent = new Intent(activity, ChooseImageActivity.class);  
		 intent.putExtra("noclear", noclear);
		 activity.startActivityForResult(intent, requestCode);
		
	}
	
	/**
	 * NO_WRAP keeps the Base64 text on a single line with no line breaks; this runs from
	 * ImageDecodeTask's background work and closes the chooser.
	 */
	private void returnResult(ByteArrayOutputStream outputStream,int ra){
	
		resultInfo = new String(Base64.encode(outputStream.toByteArray(), Base64.NO_WRAP) );
		Intent intent = new Intent();
		intent.putExtra("url", imagePath);
		intent.putExtra("info", resultInfo);
		setResult(0, intent);
		finish();
	}
	
	/**
	 * Reads the noclear extra without a check, so the activity expects to be started with it set,
	 * as start() does; only the exact value yes hides the button.
	 */
	private void hideClearButtonIfNeeded(){
		
		 Bundle bundle = getIntent().getExtras();
		 String noLearFlag = bundle.getString("noclear");
		if(noLearFlag.equals("yes")){
			clearPhotoButton.setVisibility(View.GONE);
		}
		
	}
	
	private void initViews(){
		
		fromPhotoButton = (Button)findViewById(R.id.fromphoto);
		fromCameraButton = (Button)findViewById(R.id.fromcamera);
		clearPhotoButton = (Button)findViewById(R.id.clearphoto);
		otherArea = (RelativeLayout)findViewById(R.id.other);

		fromPhotoButton.setOnClickListener(this);;
		fromCameraButton.setOnClickListener(this);;
		clearPhotoButton.setOnClickListener(this);
		otherArea.setOnClickListener(this);
		
		activity = this;
	}
	
	public void openCamera() {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String imagePath = FileUtil.getImageDir();
		File file = new File(imagePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		cameraImageUri = System.currentTimeMillis() + ".jpg";
		File file1 = new File(file, cameraImageUri);
		Uri curUri = Uri.fromFile(file1);
		if (file1.exists()) {
			FileUtil
					.deleteFile("file://"
							+ file1.getAbsolutePath());
		}
		cameraImageUri = "file://"
				+ file1.getAbsolutePath();
		// "output" is the value of MediaStore.EXTRA_OUTPUT, telling the camera app where to write
		// the full-size picture.
		intent.putExtra("output", curUri);
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			startActivityForResult(intent, 3);
		} else {
			ToastUtil.showToast(this, "sd卡不可用");
		}

	}
	
	@Override
	public void dispatchMessage(Message msg) {

	}

	/**
	 * params[0] is a plain file path without the scheme, and params[1] is a status number given as
	 * text.
	 */
	class ImageDecodeTask extends AsyncTask<String, Integer, Void>{
		
		@Override
		protected Void doInBackground(String... params) {
			return decodeImage(params);
		}
		
		protected Void decodeImage(String... params){
			try {
				if(params != null){
					Bitmap bitmap = null;
					ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
					try{
						// Tries half the screen size first and, on OutOfMemoryError, a third; a
						// 1080 by 1920 screen gives 540 by 960, then 360 by 640.
						bitmap = BitmapUtil.decodeSampledBitmap(
								params[0],
								BitmapUtil.getDisplayMetrics(activity).widthPixels / 2,
								BitmapUtil.getDisplayMetrics(activity).heightPixels / 2);
					}catch(OutOfMemoryError exception){
						Syso.log("oom");
						bitmap = BitmapUtil.decodeSampledBitmap(
								params[0],
								BitmapUtil.getDisplayMetrics(activity).widthPixels / 3,
								BitmapUtil.getDisplayMetrics(activity).heightPixels / 3);
					}
					BitmapUtil.compressToLimit(bitmap,
							localByteArrayOutputStream);
					// Any exception from parsing or decoding is caught below and only printed, so
					// no result is set and the chooser stays open.
					int status = Integer.parseInt(params[1]);
					returnResult(localByteArrayOutputStream, status);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			onImageDecoded(result);
		}
		
		protected void onImageDecoded(Void result){
			Syso.log("图片完成");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the gallery picker, 2 a path-list screen, 3 the camera; every case decodes
		// with status 0.
		switch (requestCode) {
		case 1:
			try {
				ContentResolver resolver = getContentResolver();
				Uri originalUri = data.getData();
				try {
					// 获得图片
					MediaStore.Images.Media.getBitmap(resolver,
							originalUri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				String[] proj = { MediaStore.Images.Media.DATA };
				// 查询所选图片的路径
				Cursor cursor = getContentResolver().query(originalUri, proj,
						null, null, null);
				// Without a cursor the path cannot be looked up, so a toast is shown and nothing
				// is decoded.
				if (cursor != null) {
					try {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头，不然会产生越界异常
					cursor.moveToFirst();
					// 根据索引值获取图片路径
					imagePath = cursor.getString(column_index);
					imagePath = "file://" + imagePath;
					Log.i("999999sdad", imagePath);
					String uri = "file://" + imagePath;
					ImageDecodeTask task = new ImageDecodeTask();
					task.execute(imagePath.substring(7),0+"");
					} finally {
						cursor.close();
					}

				} else {
					Toast.makeText(ChooseImageActivity.this, "请选择本地相册图片,不支持云图片",
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Syso.log("选择照片失败:" + e.getMessage());
				ToastUtil.showToast(this, "选择照片失败");
			}
			break;
		case 2:
			if(data != null){
				try {
					imagePath = data.getStringExtra("listpaths");
					Log.i("999999sdad", imagePath);
					ImageDecodeTask task = new ImageDecodeTask();
					task.execute(imagePath.substring(7),0+"");
				} catch (Exception e) {
					Syso.log("选择照片失败:" + e.getMessage());
					ToastUtil.showToast(this, "选择照片失败");
				}
			}
			break;
		case 3:
			// A cancelled capture decodes nothing; after recreation, cameraImageUri comes from the
			// state restored in onCreate.
			if (resultCode == RESULT_OK) {
				try {
					imagePath = cameraImageUri;
					ImageDecodeTask task = new ImageDecodeTask();
					task.execute(cameraImageUri.substring(7),0+"");
				} catch (Exception e) {
					Syso.log("选择照片失败:" + e.getMessage());
					ToastUtil.showToast(this, "选择照片失败");
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.fromphoto:
			Intent intent = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, 1);

			break;
		case R.id.fromcamera:
			openCamera();
			break;
		// The url value clear with an empty info string tells the caller the image was removed
		// rather than chosen.
		case R.id.clearphoto:
			Intent cIntent = new Intent();
			cIntent.putExtra("url", "clear");
			cIntent.putExtra("info", "");
			setResult(0, cIntent);
			finish();
			break;
		case R.id.other:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending camera path first, so a capture that finishes after recreation can
		// still be found.
		if (savedInstanceState != null) {
			cameraImageUri = savedInstanceState.getString("cameraImageUri", "");
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_image);
		
		initViews();
	
		hideClearButtonIfNeeded();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cameraImageUri", cameraImageUri);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
