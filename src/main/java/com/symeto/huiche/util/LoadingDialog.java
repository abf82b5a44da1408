/*
 * Builds a loading dialog from the mydialog layout. The image gets the myanim animation, and the
 * text view shows the given message. The inner dialog_view layout becomes the content of a Dialog
 * with the Loooading_dialog style, filling it in both directions. The caller receives the dialog
 * unshown and must show and dismiss it.
 */
package com.symeto.huiche.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeto.huiche.R;

public class LoadingDialog {
	/**
	 * 创建进度条对话框
	 * @param context
	 * @param message
	 * @return
	 */
	public static Dialog createLoadingDialog(Context context,String message){

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.mydialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		// mydialog.xml中的ImageView
		ImageView loadingImg = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation loadingAnimation = AnimationUtils.loadAnimation(context,
				R.anim.myanim);
		// 使用ImageView显示动画
		loadingImg.setAnimation(loadingAnimation);
		tipTextView.setText(message);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.Loooading_dialog);// 创建自定义样式dialog

		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局

		return loadingDialog;
	}


}
