/*
 * Lets a dealer view and replace up to ten document pictures and submit all of them in one
 * UpdateInfoRequest. initViews hides layout sections according to
 * AppGlobals.userInfo.getIsdealer(), and loadImages shows the pictures already on record. Tapping
 * a picture opens ChooseImageActivity with request code 1–10. onActivityResult maps that code to
 * slot 0–9, and handlePickResult stores the returned value in the matching field. Submitting sends
 * the ten fields in order, and a reply whose succ is "true" closes the screen.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeto.huiche.R;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.image.ImageOptions;
import com.symeto.huiche.message.ResponseMessage;
import com.symeto.huiche.request.UpdateInfoRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DataManager;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.StringUtils;
import com.symeto.huiche.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AddBrandActivity extends BaseActivity implements View.OnClickListener{
	
	private DataManager picHelper;
	
	private Dialog progressDialog;
	
	private DisplayImageOptions imageOptions = ImageOptions.getRoundedOptions();
    private ImageLoader imageLoader = ImageLoader.getInstance();
	
	private LinearLayout backLayout;
	
	private LinearLayout identityLayout,brandLayout,brandLayout1,brandLayout2;
	
	private ImageView licensePic,codePic,idFrontPic,idBackPic,tallagePic,accreditPic1
	                  ,accreditPic2,accreditPic3,accreditPic4,accreditPic5;
	
	private TextView submitButton;
	
	/**
	 * These are the values sent on submit. The five accredit fields start as "1", the same value
	 * loadImages reads as "no image", while the first five start null until a picture is picked.
	 * "clear" marks a picture the user removed.
	 */
	private String licenseInfo,codeInfo,idFrontInfo,idBackInfo,tallageInfo,
	                accredit1Info = "1",accredit2Info = "1",accredit3Info = "1",
			        accredit4Info = "1",accredit5Info = "1";
	
	/**
	 * A getAccredit() array shorter than the indices read throws here, and the remaining images
	 * are skipped silently. For dealer type 3 the logs read entries 5–9 first, so an array
	 * with fewer than ten entries loads no accredit images at all.
	 */
	private void loadImages(){
		picHelper = new DataManager(myApp);
		try {
			loadImage(AppGlobals.userInfo.getLicensepic(), licensePic);
			Log.i("4444444", AppGlobals.userInfo.getLicensepic());
			loadImage(AppGlobals.userInfo.getCodepic(), codePic);
			loadImage(AppGlobals.userInfo.getIdcardpicfront(), idFrontPic);
			loadImage(AppGlobals.userInfo.getIdcardpicreverse(), idBackPic);
			loadImage(AppGlobals.userInfo.getTallagepic(), tallagePic);
			// Type 2 uses only the first accredit slot (entry 5, which accreditpic6 writes). The value
			// "1" means no image.
			if(AppGlobals.userInfo.getIsdealer()==2 && !AppGlobals.userInfo.getAccredit()[5].equals("1")){
				loadImage(AppGlobals.userInfo.getAccredit()[5], accreditPic1);
				Log.i("kkkkkkk", "kkkkkk");
			}
			// Type 3 fills pictures 2–5 from accredit entries 6–9. Picture 1 sits in brandLayout1,
			// which is invisible for this type.
			if(AppGlobals.userInfo.getIsdealer() == 3){
				Log.i("111222222211", "lgpp"+AppGlobals.userInfo.getAccredit()[5] );
				Log.i("1555551111", "lgo"+AppGlobals.userInfo.getAccredit()[6]);
				Log.i("1555551111", "lgo1"+AppGlobals.userInfo.getAccredit()[7]);
				Log.i("1555551111", "lgo2"+AppGlobals.userInfo.getAccredit()[8]);
				Log.i("1555551111", "lgo3"+AppGlobals.userInfo.getAccredit()[9]);
				
				if(!AppGlobals.userInfo.getAccredit()[6].equals("1")){
					loadImage(AppGlobals.userInfo.getAccredit()[6], accreditPic2);
					Log.i("kkkkkkk", "kkkkkk");
				}
				if(!AppGlobals.userInfo.getAccredit()[7].equals("1")){
					loadImage(AppGlobals.userInfo.getAccredit()[7], accreditPic3);
					Log.i("888kkkkkkk", "kkkkkk");
				}
				if(!AppGlobals.userInfo.getAccredit()[8].equals("1")){
					loadImage(AppGlobals.userInfo.getAccredit()[8], accreditPic4);
					Log.i("9999kkkkkkk", "kkkkkk");
				}
				if(!AppGlobals.userInfo.getAccredit()[9].equals("1")){
					loadImage(AppGlobals.userInfo.getAccredit()[9], accreditPic5);
					Log.i("00000kkkkkkk", "kkkkkk");
				}
			}
		 }catch(ArrayIndexOutOfBoundsException e){
				 
		 }

	}
	
	public static void start(Activity activity){
		activity.startActivity(new Intent(activity, AddBrandActivity.class));
	}
	
	/**
	 * slot is the request code minus one. For example, tapping addpic_iv_i3 gives code 3, slot 2
	 * and idFrontInfo. A "url" extra of "clear" stores "clear" and resets the view to the pic3
	 * placeholder. Any other URL is displayed, and the "info" extra is stored instead. The result
	 * must carry extras with a "url" entry.
	 */
	private void handlePickResult(Intent result,int requestCode,ImageView view){
		if(result.getExtras().getString("url").equals("clear")){
			switch (requestCode) {
			case 0:
				licenseInfo = "clear";
				break;
			case 1:
				codeInfo = "clear";
				break;
			case 2:
				idFrontInfo = "clear";
				break;
			case 3:
				idBackInfo = "clear";
				break;
			case 4:
				tallageInfo = "clear";
				break;
			case 5:
				accredit1Info = "clear";
				break;
			case 6:
				accredit2Info = "clear";
				break;
			case 7: 
				accredit3Info = "clear";
				break;
			case 8:
				accredit4Info = "clear";
				break;
			case 9:
				accredit5Info = "clear";
				break;
			}
			view.setImageResource(R.drawable.pic3);
		}else{
			imageLoader.displayImage(result.getExtras().getString("url"), view, imageOptions);
			switch (requestCode) {
			case 0:
				licenseInfo = result.getExtras().getString("info");
				break;
			case 1:
				codeInfo = result.getExtras().getString("info");
				break;
			case 2:
				idFrontInfo = result.getExtras().getString("info");
				break;
			case 3:
				idBackInfo = result.getExtras().getString("info");
				break;
			case 4:
				tallageInfo = result.getExtras().getString("info");
				break;
			case 5:
				accredit1Info = result.getExtras().getString("info");
				break;
			case 6:
				accredit2Info = result.getExtras().getString("info");
				break;
			case 7: 
				accredit3Info = result.getExtras().getString("info");
				break;
			case 8:
				accredit4Info = result.getExtras().getString("info");
				break;
			case 9:
				accredit5Info = result.getExtras().getString("info");
				break;
			}
		}
	}
	
	/**
	 * Only UpdateInfoRequest replies are handled. The server's msg is always toasted, and the
	 * screen closes only when succ is exactly "true". The dialog shown on submit is hidden in both
	 * the success and failure paths.
	 */
	private void handleResult(ApiRequest request){
		if(request instanceof UpdateInfoRequest){
			if(request.getResponse() != null){
				ResponseMessage message = (ResponseMessage)request.getResponse();
				ToastUtil.showToast(this, message.getMsg());
				if(message.getSucc().equals("true")){
					finish();
				}
			}else{
				ToastUtil.showToast(this, "数据获取失败");
			}
			progressDialog.hide();
		}
	}
	
	/**
	 * Sources that StringUtils.isEmpty reports as empty are skipped, so the view keeps whatever
	 * image the layout gives it.
	 */
	private void loadImage(String source,ImageView imageView){
		if(!StringUtils.isEmpty(source)){
			imageLoader.displayImage(source, imageView, imageOptions);
		}
	}
	
	private void initViews(){
		 progressDialog = LoadingDialog.createLoadingDialog(this, "");
		 backLayout = (LinearLayout) findViewById(R.id.ll_return);
		 licensePic = (ImageView) findViewById(R.id.addpic_iv_i1);
		 codePic = (ImageView) findViewById(R.id.addpic_iv_i2);
		 idFrontPic = (ImageView) findViewById(R.id.addpic_iv_i3);
		 idBackPic = (ImageView) findViewById(R.id.addpic_iv_i4);
		 tallagePic = (ImageView) findViewById(R.id.addpic_iv_i5);
		 accreditPic1 = (ImageView) findViewById(R.id.addpic_iv_i6);
		 accreditPic2 = (ImageView) findViewById(R.id.addpic_iv_i7);
		 accreditPic3 = (ImageView) findViewById(R.id.addpic_iv_i8);
		 accreditPic4 = (ImageView) findViewById(R.id.addpic_iv_i9);
		 accreditPic5 = (ImageView) findViewById(R.id.addpic_iv_i10);
		 
		 submitButton = (TextView) findViewById(R.id.company_tv_ok);
		 identityLayout = (LinearLayout) findViewById(R.id.shenfenlayout);
		 brandLayout1 = (LinearLayout) findViewById(R.id.pinpaionelayout);
		 brandLayout = (LinearLayout) findViewById(R.id.pinpailayout);
		 brandLayout2 = (LinearLayout) findViewById(R.id.pinpailayout2);
		 // Type 1 keeps the identity section and hides the brand sections. brandLayout1 is
		 // INVISIBLE rather than GONE, so it still takes up space. Type 2 keeps only brandLayout1
		 // of these four layouts, and type 3 hides identity and brandLayout1. Any other value
		 // leaves every section visible.
		 if(AppGlobals.userInfo.getIsdealer()==1){
			 brandLayout.setVisibility(View.GONE);
			 brandLayout1.setVisibility(View.INVISIBLE);
			 brandLayout2.setVisibility(View.GONE);
		 }
		 
		 if(AppGlobals.userInfo.getIsdealer()==2){
			 brandLayout.setVisibility(View.GONE);
			 identityLayout.setVisibility(View.GONE);
			 brandLayout2.setVisibility(View.GONE);
		 }
		 
		if(AppGlobals.userInfo.getIsdealer() == 3){
			brandLayout1.setVisibility(View.INVISIBLE);
			identityLayout.setVisibility(View.GONE);
		}
		 backLayout.setOnClickListener(this);
		 licensePic.setOnClickListener(this);
		 codePic.setOnClickListener(this);
		 idFrontPic.setOnClickListener(this);
		 idBackPic.setOnClickListener(this);
		 tallagePic.setOnClickListener(this);
		 accreditPic1.setOnClickListener(this);
		 accreditPic2.setOnClickListener(this);
		 accreditPic3.setOnClickListener(this);
		 accreditPic4.setOnClickListener(this);
		 accreditPic5.setOnClickListener(this);
		 submitButton.setOnClickListener(this);
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		ApiRequest request = null;
		// A message whose obj equals the no-connection string carries a String, not an ApiRequest,
		// so it is left null instead of being cast.
		if(msg.obj != null && !msg.obj.equals("无网络连接")){
			request = (ApiRequest)msg.obj;
		}
		switch (msg.what) {
		case 0:
			ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
			progressDialog.hide();
			break;
		case 1:
			handleResult(request);
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		// resultCode is not checked. Only a null Intent counts as "nothing chosen", and in that
		// case every slot is left as it was.
		if(result == null){
			ToastUtil.showToast(this, "您没有选择图片");
		}else{
			// Request codes 1–10 match the codes passed to ChooseImageActivity in onClick, and
			// each one is shifted down by one into the slot index used by handlePickResult.
			switch (requestCode) {
			case 1:
				handlePickResult(result, 0, licensePic);
				break;
			case 2:
				handlePickResult(result, 1, codePic);
				break;
			case 3:
				handlePickResult(result, 2, idFrontPic);
				break;
			case 4:
				handlePickResult(result, 3, idBackPic);
				break;
			case 5:
				handlePickResult(result, 4, tallagePic);
				break;
			case 6:
				handlePickResult(result, 5, accreditPic1);
				break;
			case 7: 
				handlePickResult(result, 6, accreditPic2);
				break;
			case 8:
				handlePickResult(result, 7, accreditPic3);
				break;
			case 9:
				handlePickResult(result, 8, accreditPic4);
				break;
			case 10:
				handlePickResult(result, 9, accreditPic5);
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
			// Each picture uses its own request code so that onActivityResult can tell which slot
			// the chosen image belongs to.
			ChooseImageActivity.start(this, 1, "no");
			break;
		case R.id.addpic_iv_i2:
			ChooseImageActivity.start(this, 2, "no");
			break;
		case R.id.addpic_iv_i3:
			ChooseImageActivity.start(this, 3, "no");
			break;
		case R.id.addpic_iv_i4:
			ChooseImageActivity.start(this, 4, "no");
			break;
		case R.id.addpic_iv_i5:
			ChooseImageActivity.start(this, 5, "no");
			break;
		case R.id.addpic_iv_i6:
			ChooseImageActivity.start(this, 6, "no");
			break;
		case R.id.addpic_iv_i7:
			ChooseImageActivity.start(this, 7, "no");
			break;
		case R.id.addpic_iv_i8:
			ChooseImageActivity.start(this, 8, "no");
			break;
		case R.id.addpic_iv_i9:
			ChooseImageActivity.start(this, 9, "no");
			break;
		case R.id.addpic_iv_i10:
			ChooseImageActivity.start(this, 10, "no");
			break;
		case R.id.company_tv_ok:
			// The ten fields go out as AccreditPic1–10 in slot order, including any still null or
			// "1". The dialog stays up until handleResult or a network failure hides it.
			progressDialog.show();
			UpdateInfoRequest updateInfoRequest = new UpdateInfoRequest();
			updateInfoRequest.setAccreditPic1(licenseInfo);
			updateInfoRequest.setAccreditPic2(codeInfo);
			updateInfoRequest.setAccreditPic3(idFrontInfo);
			updateInfoRequest.setAccreditPic4(idBackInfo);
			updateInfoRequest.setAccreditPic5(tallageInfo);
			updateInfoRequest.setAccreditPic6(accredit1Info);
			updateInfoRequest.setAccreditPic7(accredit2Info);
			updateInfoRequest.setAccreditPic8(accredit3Info);
			updateInfoRequest.setAccreditPic9(accredit4Info);
			updateInfoRequest.setAccreditPic10(accredit5Info);
			
			RequestDispatcher.enqueueBlocking(updateInfoRequest, handler);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbrand);
		initViews();
		// loadImages runs after initViews because it writes into the ImageViews that initViews
		// looks up.
		loadImages();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed here so its window is not left attached to a destroyed activity.
		if(progressDialog != null)
			progressDialog.dismiss();
	}

}
