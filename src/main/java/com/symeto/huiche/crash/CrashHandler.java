/*
 * Process-wide handler for uncaught exceptions, installed by init(). On a crash it writes app
 * version, device model, SDK level, product and a Shanghai-time timestamp, followed by the stack
 * trace, to crash/messagecrash.log on external storage. It then reads the file back, waits two
 * seconds and has ActivityStack end the process.
 */
package com.symeto.huiche.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.message.ResponseMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/*
 * 单例模式
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	// 根目录
	private static final String crashDir = Environment
			.getExternalStorageDirectory().toString();

	/**
	 * Path of the last written log, or null when storage was not mounted; readAndSendLog then does
	 * nothing.
	 */
	private String crashLogPath;

	private static CrashHandler instance = new CrashHandler();

	private CrashHandler() {

	}

	public static CrashHandler getInstance() {
		return instance;
	}

	private Context context;

	/**
	 * Must run before any crash: uncaughtException and collectDeviceInfo use the context stored
	 * here.
	 */
	public void init(Context context) {
		this.context = context;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		crashLogPath = saveCrashLog(context, ex);
		readAndSendLog();
		// The sleep runs on the crashing thread before the process ends, which leaves threads
		// started earlier a moment to run.
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		ActivityStack.getInstance().finishAll();
	}

	private String formatTime(long time) {
		// This also changes the default time zone for the whole process, not just this format.
		System.setProperty("user.timezone", "Asia/Shanghai");
		TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
		TimeZone.setDefault(tz);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		Date dateFormat = new Date(time);
		return format.format(dateFormat);

	}

	/**
	 * Device-info lines come out in HashMap order, with the trace after them. Each crash
	 * overwrites the same file. Null is returned only when storage is unmounted; after a write
	 * failure the path is still returned.
	 */
	private String saveCrashLog(Context context, Throwable ex) {
		StringBuffer sb = new StringBuffer();
		Map<String, String> infos = collectDeviceInfo(context);
		for (Map.Entry<String, String> entry : infos.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key).append(" = ").append(value).append("\n");
		}
		sb.append(stackTraceOf(ex));// 打印出堆栈上下文
		String filePath = null;

		boolean b = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (b) {
			File dir = new File(crashDir + File.separator + "crash"
					+ File.separator);
			// mkdir creates only the crash folder; its parent is the storage root, already checked
			// as mounted.
			if (!dir.exists()) {
				dir.mkdir(); // 创建文件夹
			}
			try {

				filePath = dir.toString() + File.separator + "messagecrash.log";
				FileOutputStream fos = new FileOutputStream(filePath);
				fos.write(sb.toString().getBytes());// 往文件中写入数据
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return filePath;
	}

	private String stackTraceOf(Throwable ex) {
		StringWriter w = new StringWriter(); // 获取错误部分相关的信息
		PrintWriter pw = new PrintWriter(w);
		ex.printStackTrace(pw);
		pw.close();
		Log.e("Activity", w.toString());
		return w.toString();
	}

	/**
	 * Toast needs a Looper on its thread, and Looper.loop() does not return here, so this thread
	 * lives until the process ends.
	 */
	private void showToast(final Context context, final String content) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare(); // Toast 需要当前线程有消息循环
				Toast.makeText(context, content, Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}).start();
	}

	private void startLooperThread(final String content) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Looper.loop();
			}
		}).start();
	}

	private HashMap<String, String> collectDeviceInfo(Context ctx) {
		HashMap<String, String> infos = new HashMap<String, String>();
		PackageManager pm = ctx.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		infos.put("versionName", pi.versionName);
		infos.put("versionCode", "" + pi.versionCode);

		infos.put("MODEL", "" + android.os.Build.MODEL);
		infos.put("SDK_INT", "" + android.os.Build.VERSION.SDK_INT);
		infos.put("PRODUCT", "" + android.os.Build.PRODUCT);
		infos.put("time", "" + formatTime(System.currentTimeMillis()));
		return infos;
	}

	private void readAndSendLog() {
		if (crashLogPath == null) {
			return; // 日志文件未能保存
		}
		File crashFile = new File(crashLogPath);
		if (crashFile != null) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(crashFile);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// Reads in 1 KB chunks; for example, a 2500-byte log takes reads of 1024, 1024 and
				// 452 bytes before read returns -1.
				byte[] b = new byte[1024];
				int i = -1;
				while ((i = fis.read(b)) != -1)
					bos.write(b, 0, i);
				startLooperThread(bos.toString());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Expects the requesters' success convention, with what 1 and the ApiRequest as obj; its
	 * response must be a ResponseMessage.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ApiRequest req = null;
			if (msg.obj != null) {
				req = (ApiRequest) msg.obj;
			}
			switch (msg.what) {
			case 1:
				ResponseMessage rm = (ResponseMessage) req.getResponse();
				if (rm.getSucc().equals("true"))
					showToast(context, "删除文件");
				break;
			}
		}
	};

}
