/*
 * Shows the inner or outer colors for the brand and series given in the starting Intent and
 * broadcasts the one picked. loadColors reads the extras and either leaves the manual input
 * visible or requests colors from the server. The reply arrives through dispatchMessage into
 * handleColorResult, which fills the list. Tapping a row, the OK text or the dialog's confirm each
 * post a ColorEvent on the default EventBus with the color and isInner, then finish. Callers
 * therefore get the choice as an event, not an activity result.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symeto.huiche.R;
import com.symeto.huiche.adapter.ColorNameAdapter;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.BrandColorMessage;
import com.symeto.huiche.message.ColorEvent;
import com.symeto.huiche.request.BrandColorModel;
import com.symeto.huiche.request.BrandColorRequest;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;

import java.util.List;
import de.greenrobot.event.EventBus;

/**
 * 选择车辆颜色列表
 */
public class ChooseColorActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
 
    private PullToRefreshListView colorList;
    private List<String> colors;

    private LinearLayout returnLayout;

    private ColorNameAdapter colorAdapter;

    private TextView noContentView;

    private EditText colorInput;
    private TextView okText;
    private String brandid;
    private String series;
    private boolean isInner;

    private Dialog loadingDialog;

    /**
     * Uses startActivity, not for-result. brandid and series must be integer strings, because
     * loadColors parses both.
     */
    public static void startChooseColor(Activity activity, String brandid,
            boolean isInner, String series) {
        Intent intent = new Intent(activity, ChooseColorActivity.class);
        intent.putExtra("brandid", brandid);
        intent.putExtra("series", series);
        intent.putExtra("isInner", isInner);
        activity.startActivity(intent);
    }

    /**
     * Dialog for typing a color by hand. Empty input shows a toast and posts nothing; otherwise a
     * ColorEvent is posted and the activity closes.
     */
    private void showColorInputDialog(Context context) {
        LayoutInflater factory = LayoutInflater.from(this);
        final View editDialogView = factory.inflate(R.layout.edit_dialog_layout,
                null);
        final EditText inputField = (EditText) editDialogView
                .findViewById(R.id.edtInput);
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("请输入外观颜色");
        alertDialog.setView(editDialogView);
        alertDialog.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (inputField.getText().toString() == null
                                || inputField.getText().toString()
                                        .equals("")) {
                            Toast.makeText(ChooseColorActivity.this,
                                    "请输入颜色", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ColorEvent event = new ColorEvent();
                        event.setColor(inputField.getText()
                                .toString());
                        event.setInner(isInner);

                        EventBus.getDefault().post(event);
                        finish();
                    }
                });
        alertDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        alertDialog.show();
    }

    /**
     * Both request types return a BrandColorMessage. isInner selects insidecolor over outercolor,
     * and a new adapter is set each time. A null response only shows a failure toast, and the
     * loading dialog is hidden in every case.
     */
    private void handleColorResult(ApiRequest request) {
        if (request instanceof BrandColorRequest) {
            if (request.getResponse() != null) {
                BrandColorMessage response = (BrandColorMessage) request
                        .getResponse();
                if (isInner == true) {
                    colors = response.getInsidecolor();
                } else {
                    colors = response.getOutercolor();
                }
                colorAdapter = new ColorNameAdapter(this, colors);
                colorList.setAdapter(colorAdapter);
            } else {
                ToastUtil.showToast(this, "数据获取失败");
            }
        }
        
        if (request instanceof BrandColorModel) {
            if (request.getResponse() != null) {
                BrandColorMessage response = (BrandColorMessage) request
                        .getResponse();
                if (isInner == true) {
                    colors = response.getInsidecolor();
                } else {
                    colors = response.getOutercolor();
                }
                colorAdapter = new ColorNameAdapter(this, colors);
                colorList.setAdapter(colorAdapter);
            } else {
                ToastUtil.showToast(this, "数据获取失败");
            }
        }
        loadingDialog.hide();
    }

    /**
     * Needs initViews to have run first, because it uses loadingDialog, colorList, colorInput and
     * okText. A non-numeric brandid or series makes Integer.parseInt throw.
     */
    private void loadColors() {
        loadingDialog.show();
        Bundle bundle = this.getIntent().getExtras();
        brandid = bundle.getString("brandid");
        series = bundle.getString("series");
        isInner = bundle.getBoolean("isInner");
		// brandid 1 uses BrandColorRequest; every other id uses BrandColorModel. In both branches
		// a series of "0" hides the list and sends no request, leaving only manual entry. For
		// example, brandid "1" with series "0" shows the input field and nothing is fetched.
		if(Integer.parseInt(brandid) == 1)
		{
			if(Integer.parseInt(series) == 0)
			{
				
				colorList.setVisibility(View.GONE);
				loadingDialog.hide();
			}
			else {
				
				colorInput.setVisibility(View.GONE);
				okText.setVisibility(View.GONE);
				Log.i("1166666611", series);
				RequestDispatcher
		        .enqueue(new BrandColorRequest(brandid, series), handler);

			}
		}
		else {
			if(Integer.parseInt(series) == 0)
			{
				colorList.setVisibility(View.GONE);
				loadingDialog.hide();
			}
			else {
				colorInput.setVisibility(View.GONE);
				okText.setVisibility(View.GONE);
				Log.i("1166661", series);
				RequestDispatcher
		        .enqueue(new BrandColorModel(brandid, series), handler);

			}
		}

    }

    private void initViews() {
        loadingDialog = LoadingDialog
                .createLoadingDialog(this, "");
        colorList = (PullToRefreshListView) findViewById(R.id.xlistview);
        

        returnLayout = (LinearLayout) findViewById(R.id.ll_return);

        colorInput = (EditText) findViewById(R.id.color_et_input);
        okText = (TextView) findViewById(R.id.color_tv_ok);

        returnLayout.setOnClickListener(this);
        okText.setOnClickListener(this);
        colorList.setOnItemClickListener(this);
        
        noContentView = (TextView) findViewById(R.id.nocontent);
        noContentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;
            case R.id.color_tv_ok:
                if (colorInput.getText().toString().equals("")) {
                    ToastUtil.showToast(this, "手输颜色不能为空");
                } else {
                    ColorEvent event = new ColorEvent();
                    event.setColor(colorInput.getText().toString());
                    event.setInner(isInner);
                    EventBus.getDefault().post(event);
                    finish();
                }
                break;
            case R.id.nocontent:
            	showColorInputDialog(this);
            	break;
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        ApiRequest request = null;
        // When msg.obj is the literal string compared here, request stays null. handleColorResult
        // then matches neither request type and only hides the loading dialog.
        if (msg.obj != null && !msg.obj.equals("无网络连接")) {
            request = (ApiRequest) msg.obj;
        }
        switch (msg.what) {
            case 1:
                handleColorResult(request);
                break;
            case 0:
                ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
                loadingDialog.hide();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosecolor);
        initViews();
        loadColors();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long arg3) {
        ColorEvent event = new ColorEvent();
        // position 0 is the pull-to-refresh header
        event.setColor(colors.get(position - 1));
        event.setInner(isInner);
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * Dismissed before destruction so the dialog is not left attached to a window that no longer
     * exists.
     */
    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

}
