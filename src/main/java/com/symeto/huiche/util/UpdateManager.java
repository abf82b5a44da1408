/*
 * Runs an in-app upgrade from a VisionData record. checkUpdate compares its version code with the
 * installed one and shows an update dialog; the dialog's confirm button starts DownloadApkTask.
 * That task shows a progress dialog, streams the APK into a phpusedcar folder on external storage,
 * then offers installation, which checks free space and opens the file with an ACTION_VIEW intent.
 * forceUpdate, chosen in checkUpdate, removes every cancel button and installs straight after the
 * download before exiting the app. updateActive is shared between the UI thread and the download
 * thread, and the download sets downloadDir before installApk reads it.
 */
package com.symeto.huiche.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.symeto.huiche.R;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.VisionData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager {

	private Activity activity;
	private Dialog progressDialog;
	private Dialog installDialog;
	private ProgressBar progressBar;
	private UpdateCallback callback;
	private StorageUtil storageChecker;
	/**
	 * Null until doInBackground finds external storage mounted; installApk builds the APK path
	 * from it.
	 */
	private String downloadDir;
	private boolean forceUpdate = false;
	private VisionData versionData;

	/**
	 * Only the constructor sets this to true. The download dialog's cancel sets it to false, which
	 * stops the copy loop after its current read and makes onPostExecute return without prompting.
	 * volatile lets the background thread see that write.
	 */
	public volatile boolean updateActive;
	/**
	 * When true, finding no newer version calls the callback instead of showing the up-to-date
	 * toast.
	 */
	private boolean silentMode;

	public UpdateManager(Activity activity,VisionData versionData, boolean silentMode) {
		this.activity = activity;
		this.updateActive = true;
		this.versionData = versionData;
		this.silentMode = silentMode;
		this.storageChecker = new StorageUtil();
	}

	/**
	 * Returns an empty string if the package lookup fails.
	 */
	public static String getVersionName(Context context) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			Syso.log("versionName:" + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Returns 0 if the lookup fails, so any positive server version code then counts as newer.
	 */
	private int getVersionCode(Context context) {
		int version = 0;
		try {
			version = context.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionCode;
			Syso.log("versionCode:" + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 安装apk前先检查sd卡
	 */
	private void checkStorageAndInstall() {
		try {
			// Installs if the first volume, or with several volumes the second, reports more than
			// 3 available. For example, 2 on the first and 10 on the second still installs. An
			// empty path array throws on index 0 and, like any other exception, is only printed.
			String[] volumePaths = storageChecker.getVolumePaths(activity);
			if(volumePaths.length>1){
				long availableMemory = storageChecker.getAvailableSize(volumePaths[0]);
				if (availableMemory > 3) {
					installApk();
				}else {
					long avaiSec = storageChecker.getAvailableSize(volumePaths[1]);
					if (avaiSec > 3) {
						installApk();
					}else{
						ToastUtil.showToast(activity, "手机内存不足，无法进行安装");
					}
				}
			}else{
				long availableMemory = storageChecker.getAvailableSize(volumePaths[0]);
				if (availableMemory > 3) {
					installApk();
				}else{
					ToastUtil.showToast(activity, "手机内存不足，无法进行安装");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始安装apk
	 */
	private void installApk() {
		// The name must match what doInBackground writes, apkname plus ".apk" inside downloadDir;
		// if the file is missing, only a log line results.
		File apkProbe=new File(downloadDir, versionData.getApkname()+".apk");
		if(!apkProbe.exists()){
			Log.i("565656565", "565656565");
		}else{
			Intent intenttt=new Intent(Intent.ACTION_VIEW);
			intenttt.setDataAndType(Uri.parse("file://" +apkProbe.toString()), "application/vnd.android.package-archive");
			// Clears the whole "com.symeto.huiche" preferences file before setting "abcd". commit
			// writes synchronously, so the value is stored before the installer takes over.
			SharedPreferences userSettings2 = activity.getSharedPreferences("com.symeto.huiche", 0);
			SharedPreferences.Editor edttttt=userSettings2.edit();
			edttttt.clear();
			edttttt.putBoolean("abcd", true);
			edttttt.commit();
			activity.startActivity(intenttt);
		}
	}

	/**
	 * 下载完成后显示安装提示
	 */
	private void showInstallPrompt() {
		// The forced path skips the dialog, tries to install and exits the app; activity must be a
		// BaseActivity, or the cast throws a ClassCastException.
		if (forceUpdate) {
			checkStorageAndInstall();
			((BaseActivity) activity).myApp.exitApplication();
		} else {
			installDialog = new AlertDialog.Builder(activity)
					.setTitle("下载成功")
					.setMessage("已保存至存储卡，是否立即安装？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									installDialog.dismiss();
									SharedPreferences userSettings1 = activity.getSharedPreferences("com.symeto.huiche", 0);
									SharedPreferences.Editor edit1=userSettings1.edit();
									edit1.clear();
									edit1.putBoolean("abcd", true);
									edit1.commit();
									// Deletes any file named by the version name in the download
									// folder of external storage, or of the download cache
									// directory when no SD card is mounted; the APK about to be
									// installed is the one under downloadDir.
									String sdPath = storageChecker.isSdCardMounted() ? Environment
											.getExternalStorageDirectory() + "/"
											: Environment
													.getDownloadCacheDirectory()
													+ "/";
									String mSavePath = sdPath + "download";
									if (versionData.getVersionname() != null) {
										File apkFile = new File(mSavePath,
												versionData.getVersionname());
										if (apkFile.exists()) {
											apkFile.delete();
										}
									}
									Syso.log("install Apk!");
									checkStorageAndInstall();
								}
							})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (callback != null) {
								callback.cancel();
							}
							installDialog.dismiss();
						}
					}).create();
			// Neither the back key nor an outside touch closes the dialog, so the user must pick
			// one of the two buttons.
			installDialog.setCancelable(false);
			installDialog.setCanceledOnTouchOutside(false);
			installDialog.show();
		}

	}

	/**
	 * 判断是否有新版本
	 * @return true-有新版本  false-无新版本
	 */
	private boolean hasNewVersion() {
		int currentVersion = getVersionCode(activity);
		int latestVersion = versionData.getVersioncode();
		// The comparison is strictly greater: installed 12 against server 13 counts as new, but 13
		// against 13 does not.
		return latestVersion > currentVersion;
	}

	/**
	 * 显示新版本升级对话框
	 */
	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("检测到最新版本");
		builder.setMessage("您的当前版本低于最新版本 \n"
				+ "当前版本：" + getVersionName(activity)
				+ "\n最新版本：" + versionData.getVersionname()
				+ "\n更新内容：" + "\n"
				+versionData.getUpdatecontent());
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Each click creates a fresh task, and its onPreExecute opens the progress dialog.
				new DownloadApkTask()
						.execute(versionData.getDownloadurl());
			}
		});
		// Forced updates get no decline button, which leaves only the update action.
		if(!forceUpdate){
			builder.setNegativeButton("暂不更新",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (callback != null) {
						callback.cancel();
					}
					dialog.dismiss();
				}
			});
		}
		Dialog updateDialog = builder.create();
		updateDialog.setCancelable(false);
		updateDialog.setCanceledOnTouchOutside(false);
		updateDialog.show();
	}
	
	/**
	 * 显示下载Apk的dialog
	 */
	private void showDownloadDialog(){
		AlertDialog.Builder downloadDialog = new AlertDialog.Builder(activity);
		downloadDialog.setTitle("正在下载");
		View view = LayoutInflater.from(activity).inflate(R.layout.app_update_progress, null);
		// Kept in a field so onProgressUpdate can reach it; it is assigned in onPreExecute, before
		// any progress is published.
		progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
		downloadDialog.setView(view);
		if(!forceUpdate){
			downloadDialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (callback != null) {
						callback.cancel();
					}
					dialog.dismiss();
					updateActive = false;
				}
			});
		}
		progressDialog = downloadDialog.create();
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		
	}
	
	/**
	 * 外部调用 检查更新
	 */
	public void checkUpdate(){
		if (hasNewVersion()) {
			// Only the value 1 forces the update, and forceUpdate is never set back to false.
			if(versionData.getIsforceupdate() == 1){
				forceUpdate = true;
				showUpdateDialog();
			}else{
				showUpdateDialog();
			}
		} else {
			if(silentMode){
				if (callback != null) {
					callback.cancel();
				}
			}else{
				ToastUtil.showToast(activity, "已是最新版本");
			}
		}
	}
	
	/**
	 * 下载apk文件
	 *
	 */
	public class DownloadApkTask extends AsyncTask<String, Integer, Void> {

		/**
		 * Set only by URL or I/O errors; other runtime exceptions are not caught here.
		 */
		private boolean failed = false;

		@Override
		protected void onPreExecute() {
			showDownloadDialog();
		}

		@Override
		protected Void doInBackground(String... params) {
			InputStream input = null;
			FileOutputStream output = null;
			HttpURLConnection conn = null;
			try {
				// If storage is not mounted, nothing is downloaded, failed stays false, and
				// onPostExecute still goes on to the install prompt.
				if (storageChecker.isSdCardMounted()
						&& Environment.MEDIA_MOUNTED.equals(Environment
								.getExternalStorageState())) {
					Syso.log("SD卡可用");
					String downloadDirPrefix = Environment
							.getExternalStorageDirectory() + "/";
					downloadDir = downloadDirPrefix + "phpusedcar";
					File dDir = new File(downloadDir);
					if (!dDir.exists()) {
						dDir.mkdirs();// 创建文件夹
					}

					File apkFile = new File(dDir, versionData
							.getApkname()
							+ ".apk");
					if (apkFile.exists()) {
						apkFile.delete();
					}
					URL url = new URL(params[0]);
					conn = (HttpURLConnection) url.openConnection();
					// Asks for an uncompressed body so that getContentLength matches the bytes
					// read and the progress percentage stays correct.
					conn.setRequestProperty("Accept-Encoding", "identity");
					conn.connect();
	
					output = new FileOutputStream(apkFile);
					// 获取文件长度
					long length = conn.getContentLength();
					Syso.log("length == " + length);
					input = conn.getInputStream();
	
					// 写文件
					byte data[] = new byte[1024];
					int total = 0;
					int count;
					while (updateActive) {
						count = input.read(data);
						if (count == -1) {
							break;
						}
						total += count;
						// Progress is published only when the length is known. For example,
						// 1024000 of 2048000 bytes gives round(0.5*100) = 50. A length of -1 or 0
						// shows no progress.
						if (length > 0) {
							publishProgress(Math.round(((float) total / length)*100));
						}
						output.write(data, 0, count);
					}
				}
			} catch (MalformedURLException e1) {
				failed = true;
				e1.printStackTrace();
			} catch (IOException e2) {
				failed = true;
				e2.printStackTrace();
			} finally {
				// Each stream is closed in its own try, so a failed close of one still lets the
				// other close and the connection disconnect.
				try {
					if (input != null)
						input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (output != null)
						output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (conn != null)
					conn.disconnect();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			Syso.log("下载完成...");
			// The dialog is dismissed first in every case. A user cancel then ends here with no
			// toast or callback, because the cancel button already notified the callback.
			progressDialog.dismiss();
			if (!updateActive) {
				return;
			}
			if (failed) {
				ToastUtil.showToast(activity, "下载失败");
				if (callback != null) {
					callback.cancel();
				}
				return;
			}
			showInstallPrompt();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressBar.setProgress(progress[0]);
		}

	}

	/**
	 * Set this before checkUpdate to be told of cancels; null is allowed because every call site
	 * checks it.
	 */
	public void setCallback(UpdateCallback callback) {
		this.callback = callback;
	}

	/**
	 * 检测版本完成的回调
	 */
	public interface UpdateCallback {
		/**
		 * Called on a decline, a cancel or a failed download, or when silentMode finds no newer
		 * version; it is never called on a successful install.
		 */
		public void cancel();
	}

}
