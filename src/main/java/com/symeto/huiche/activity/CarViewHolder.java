package com.symeto.huiche.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of CarListAdapter (carlist_item4), kept as the row's tag; ShuaXinActivity reads
 * the check box through it.
 */
public class CarViewHolder {
	CheckBox checkBox;
	TextView nameText;
	TextView priceLabelText;
	TextView priceText;
	TextView unitText;
	TextView colorText;
	TextView guidePriceText;
	TextView cityText;
	TextView dealerTypeText;
	TextView timeText;
	TextView companyText;
	ImageView pictureImage;
}
