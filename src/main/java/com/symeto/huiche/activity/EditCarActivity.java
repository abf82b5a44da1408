/*
 * Hosts a SellCarFragment in edit mode, prefilled from a CarDetailsMessage passed in the "message"
 * extra. onCreate reads the extra before showSellFragment runs, because every prefilled value
 * comes from it. showSellFragment adds the fragment, switches it to edit mode and gives it a
 * SellCarMessage copied field by field from the details. The activity sends no requests and
 * ignores handler messages.
 */
package com.symeto.huiche.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import com.symeto.huiche.R;
import com.symeto.huiche.base.BaseFragmentActivity;
import com.symeto.huiche.buycar.SellCarFragment;
import com.symeto.huiche.message.CarDetailsMessage;
import com.symeto.huiche.message.SellCarMessage;
import com.symeto.huiche.util.Syso;

public class EditCarActivity extends BaseFragmentActivity {
	private SellCarFragment sellFragment;
	private CarDetailsMessage carDetails;

	private void showSellFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		sellFragment = new SellCarFragment();
		// commit is asynchronous, so the fragment may not be attached yet when setEditMode and
		// setMessage are called on this instance right after.
		transaction.add(R.id.realtabcontent, sellFragment, "sellcar");
		transaction.commit();
		sellFragment.setEditMode(true);
		SellCarMessage sellmessage = new SellCarMessage();
		// The numeric id is turned into a string by concatenating it with an empty string.
		sellmessage.setCarid(carDetails.getId() + "");
		sellmessage.setColor(carDetails.getInsidecolor());
		sellmessage.setOutercolor(carDetails.getOutercolor());
		sellmessage.setAid(carDetails.getAid());
		sellmessage.setCid(carDetails.getCid());
		sellmessage.setBrand(carDetails.getBrand());
		sellmessage.setSubbrand(carDetails.getSubbrand());
		sellmessage.setSubsubbrand(carDetails.getSubsubbrand());
		sellmessage.setFactorydate(carDetails.getFactorydate());
		sellmessage.setStatus(carDetails.getStatus());
		// The details' state fills carstatus, while its status fills status.
		sellmessage.setCarstatus(carDetails.getState());
		sellmessage.setPrice(carDetails.getPrice());
		// Up to four pictures are copied, and missing positions become empty strings. Example:
		// with two pictures, pic1 and pic2 get them, and pic3 and pic4 are set to "".
		if (carDetails.getPics().size() > 0)
			sellmessage.setPic1(carDetails.getPics().get(0));
		else
			sellmessage.setPic1("");
		if (carDetails.getPics().size() > 1)
			sellmessage.setPic2(carDetails.getPics().get(1));
		else
			sellmessage.setPic2("");
		if (carDetails.getPics().size() > 2)
			sellmessage.setPic3(carDetails.getPics().get(2));
		else
			sellmessage.setPic3("");
		if (carDetails.getPics().size() > 3)
			sellmessage.setPic4(carDetails.getPics().get(3));
		else
			sellmessage.setPic4("");
		sellmessage.setDetails(carDetails.getDetails());
		// The city is stored as the message's address, and the model id goes into model while the
		// model name is kept separately.
		sellmessage.setAddress(carDetails.getCity());
		sellmessage.setModel(carDetails.getModelid());
		sellmessage.setModelName(carDetails.getModel());
		sellmessage.setAllname(carDetails.getCarname());
		sellmessage.setDeliverytime(carDetails.getDeliverytime());
		sellmessage.setPricetype(carDetails.getP_pricetype());
		sellmessage.setReduceprice(carDetails.getReduceprice());
		sellmessage.setAddprice(carDetails.getAddprice());
		sellmessage.setSpot(carDetails.getSpot());
		Syso.log("edit_spot:" + carDetails.getSpot());
		sellmessage.setGuidedprice(carDetails.getGuidedprice());

		sellFragment.setMessage(sellmessage);

	}

	private void readIntent() {
		// Must run before showSellFragment; without the extra, carDetails stays null.
		carDetails = (CarDetailsMessage) getIntent().getSerializableExtra(
				"message");
	}

	private void initEmptyState() {

	}

	@Override
	public void dispatchMessage(Message msg) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain R.id.realtabcontent, the container the fragment is added to.
		setContentView(R.layout.activity_myfindcar);

		initEmptyState();
		readIntent();
		showSellFragment();
	}
}
