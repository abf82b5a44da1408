/*
 * Lets the user edit their name and ID number, attach front and back ID photos, and submit them to
 * the server. onCreate binds the views, then fillData loads the current values from the shared
 * AppGlobals.userInfo. Picks made in ChooseImageActivity come back through onActivityResult and
 * are held in frontPicInfo and reversePicInfo. The OK button sends an UpdateInfoRequest through
 * RequestDispatcher with the inherited handler. The reply arrives in dispatchMessage, which passes
 * it to handleResult; on success the global user record and its stored copy are updated and the
 * screen closes.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.image.ImageOptions;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.message.UserInfo;
import com.symeto.huiche.request.UpdateInfoRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DataManager;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.StringUtils;
import com.symeto.huiche.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IDCardActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout companyLogoLayout;
    private LinearLayout returnLayout, logoLayout;
    private EditText nameEdit, idCardEdit;
    private TextView okView;
    private ImageView frontImage, reverseImage;
    /**
     * Each holds the "info" extra of the last image picked for that side, or "clear" when that
     * side was cleared. Both stay null until a pick returns, and are sent as they are on submit.
     */
    private String frontPicInfo, reversePicInfo;
    private Dialog loadingDialog;
    private DisplayImageOptions displayOptions = ImageOptions.getRoundedOptions();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DataManager dataStore;

    /**
     * dataStore is created here, so handleResult relies on onCreate having run fillData first. A
     * saved picture is loaded only when its URL is non-empty; otherwise the layout's own image
     * stays in place.
     */
    private void fillData() {
        dataStore = new DataManager(myApp);
        nameEdit.setText(AppGlobals.userInfo.getName());
        idCardEdit.setText(AppGlobals.userInfo.getIdcard());
        if (!StringUtils
                .isEmpty(AppGlobals.userInfo.getIdcardpicfront()))
            imageLoader.displayImage(AppGlobals.userInfo.getIdcardpicfront(), frontImage,
                    displayOptions);
        if (!StringUtils.isEmpty(AppGlobals.userInfo
                .getIdcardpicreverse()))
            imageLoader.displayImage(AppGlobals.userInfo.getIdcardpicreverse(),
                    reverseImage, displayOptions);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, IDCardActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before fillData, which writes into the views that initViews looks up.
        setContentView(R.layout.activity_idcard);
        initViews();
        fillData();

    }

    @Override
    public void dispatchMessage(Message msg) {
        // obj is cast only when it is present and is not the no-network marker string, since that
        // string cannot be cast to ApiRequest. Otherwise request stays null, and handleResult then
        // does nothing because null is not an instance of UpdateInfoRequest.
        ApiRequest request = null;
        if (msg.obj != null && !msg.obj.equals("无网络连接")) {
            request = (ApiRequest) msg.obj;
        }
        switch (msg.what) {
            // request failed
            case 0:
                ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
                // hide keeps the dialog for the next submit; onDestroy dismisses it.
                loadingDialog.hide();
                break;
            // response received
            case 1:
                handleResult(request);
                break;
        }
    }

    private void handleResult(ApiRequest request) {
        if (request instanceof UpdateInfoRequest) {
            if (request.getResponse() != null) {
                ResponseMessage resp = (ResponseMessage) request
                        .getResponse();
                // The server's message is shown whatever the outcome; succ is a string compared
                // with "true".
                ToastUtil.showToast(this, resp.getMsg());
                if (resp.getSucc().equals("true")) {
                    // The global record is updated from the current edit-field text rather than
                    // from the reply. The stored UserInfo entries are then deleted and the global
                    // one is saved in their place.
                    AppGlobals.userInfo
                            .setName(nameEdit.getText().toString());
                    AppGlobals.userInfo.setIdcard(idCardEdit.getText()
                            .toString());
                    dataStore.deleteAll(UserInfo.class);
                    dataStore.save(AppGlobals.userInfo);
                    finish();
                }
            } else {
                ToastUtil.showToast(this, "数据获取失败");
            }
            // Runs for both a reply and a null response, so the dialog is hidden after every
            // UpdateInfoRequest result.
            loadingDialog.hide();
        }
    }

    private void initViews() {
        loadingDialog = LoadingDialog.createLoadingDialog(this, "");
        nameEdit = (EditText) findViewById(R.id.idcard_et_name);
        idCardEdit = (EditText) findViewById(R.id.idcard_et_num);
        okView = (TextView) findViewById(R.id.idcard_tv_ok);
        returnLayout = (LinearLayout) findViewById(R.id.ll_return);
        logoLayout = (LinearLayout) findViewById(R.id.idcard_ll_logo);
        frontImage = (ImageView) findViewById(R.id.addpic_iv_i1);
        reverseImage = (ImageView) findViewById(R.id.addpic_iv_i2);
        companyLogoLayout = (RelativeLayout) findViewById(R.id.company_rl_logo);
        companyLogoLayout.setOnClickListener(this);
        returnLayout.setOnClickListener(this);
        okView.setOnClickListener(this);
        frontImage.setOnClickListener(this);
        reverseImage.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // With no returned Intent, only a toast is shown and the held picture info is left
        // unchanged.
        if (data == null) {
            ToastUtil.showToast(this, "您没有选择图片");
        } else {
            // 33 and 44 are the request codes passed to ChooseImageActivity in onClick, selecting
            // the front and back picture. A "url" of "clear" resets the view to the placeholder
            // and marks that side as cleared. Any other URL is displayed, and its "info" is kept
            // for submission.
            switch (requestCode) {
                case 33:
                    if (data.getExtras().getString("url").equals("clear")) {
                        frontImage.setImageResource(R.drawable.pic3);
                        frontPicInfo = "clear";
                    } else {
                        imageLoader.displayImage(data.getExtras().getString("url"),
                                frontImage, displayOptions);
                        frontPicInfo = data.getExtras().getString("info");
                    }
                    break;
                case 44:
                    if (data.getExtras().getString("url").equals("clear")) {
                        reverseImage.setImageResource(R.drawable.pic3);
                        reversePicInfo = "clear";
                    } else {
                        imageLoader.displayImage(data.getExtras().getString("url"),
                                reverseImage, displayOptions);
                        reversePicInfo = data.getExtras().getString("info");
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;
            case R.id.addpic_iv_i1:
                ChooseImageActivity.start(this, 33, "no");
                break;
            case R.id.addpic_iv_i2:
                ChooseImageActivity.start(this, 44, "no");
                break;
            case R.id.company_rl_logo:
                ChooseImageActivity.start(this, 33, "no");
                break;
            case R.id.idcard_tv_ok:
                // The dialog is hidden again in dispatchMessage on failure or in handleResult on a
                // reply.
                loadingDialog.show();
                UpdateInfoRequest request = new UpdateInfoRequest();
                request.setName(nameEdit.getText().toString());
                request.setIdCard(idCardEdit.getText().toString());
                request.setIdCardPicFront(frontPicInfo);
                request.setIdCardPicReverse(reversePicInfo);
                RequestDispatcher.enqueueBlocking(request, handler);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // dismiss, unlike hide, removes the dialog window, which must not outlive the activity.
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
