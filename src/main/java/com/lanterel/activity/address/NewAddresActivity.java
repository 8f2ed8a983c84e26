/*
 * Form for adding or editing an address, with a three-level province, city and district picker.
 * onCreate reads an optional "addr" Address; without one it starts a new empty Address, and with
 * one it fills the fields from it. requestPcdData loads each picker level, and PcaDataCallback
 * installs the matching adapter. The click listeners write the chosen names into the shared
 * address and request the next level. saveAddress validates the fields and sends them, and
 * SaveAddressCallback finishes with RESULT_OK.
 */
package com.lanterel.activity.address;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.model.Address;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.PcdData;
import com.cytadex.woxiang.R;

import java.util.ArrayList;

public class NewAddresActivity extends BaseActivity {
	ListView provinceList;
	ListView cityList;
	ListView districtList;
	/**
	 * Each adapter stays null until its first data reply arrives; the listeners and
	 * PcaDataCallback reach them through these package fields.
	 */
	PcaAdapter provinceAdapter;
	PcaAdapter cityAdapter;
	PcaAdapter districtAdapter;
	private View pcdLayout;
	TextView addressText;
	/**
	 * Province, city and district are written here by the picker listeners, while name, phone and
	 * detail are read from the edit fields only when saving.
	 */
	Address address;
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText detailEdit;
	private CheckBox defaultCheckBox;
	private ArrayList provinceItems = new ArrayList();
	private ArrayList cityItems = new ArrayList();
	private PcdData pcdData = new PcdData();

	/**
	 * The address line joins province, city, district and street with no separator.
	 */
	private void showAddress() {
		nameEdit.setText(address.name);
		phoneEdit.setText(address.phone);
		addressText.setText(address.province + address.city + address.district + address.street);
		detailEdit.setText(address.detail);
		defaultCheckBox.setChecked(address.isDefault != 0);

	}

	/**
	 * The same areas are sent as the API arguments and handed to the callback, whose first entry
	 * picks the level: "city" or "county", or provinces when the array is empty. For example,
	 * requestPcdData("city", key) loads the cities of one province.
	 */
	void requestPcdData(String... areas) {

		HttpUtil.callApi(this, false, new PcaDataCallback(this, areas),
				"setting_addr_data", areas);
	}

	private void saveAddress() {
		ResponseCallback callback = new SaveAddressCallback(this);

		String name = nameEdit.getText().toString().trim();
		// The checks run in order (name, phone, phone length, detail, province, city) and stop at
		// the first failure with its message. For example, a 5-character phone fails the length
		// check with phone_length_request, because 5 < 10.
		if (name.length() == 0) {
			showMessage(R.string.name_request);
			return;
		}

		String phone = phoneEdit.getText().toString().trim();
		if (phone.length() == 0) {
			showMessage(R.string.phone_request);
			return;
		}

		if (phone.length() < 10) {
			showMessage(R.string.phone_length_request);
			return;
		}

		String detail = detailEdit.getText().toString().trim();
		if (detail.length() == 0) {
			showMessage(R.string.address_request);
			return;
		}

		if (address.province == null) {
			showMessage(R.string.province_request);
			return;
		}

		if (address.city == null) {
			showMessage(R.string.city_request);
			return;
		}

		// The district goes as "" when none was picked; the id is sent too, so an existing address is
		// updated rather than added.
		HttpUtil.callApi(this, true, callback, "new_address", address.province,
				address.city, address.district == null ? "" : address.district, "", detail,
				name, phone, defaultCheckBox.isChecked() ? "1" : "0",
				address.id);
	}

	public void onBackPressed() {
		// Back first closes an open picker panel and restores the field's normal background; only
		// when the panel is already hidden does it leave the screen.
		if (pcdLayout.getVisibility() == View.VISIBLE) {
			pcdLayout.setVisibility(View.GONE);
			addressText.setBackgroundResource(R.drawable.shape_edittext_address);
		} else {
			super.onBackPressed();
		}
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.editText_address:
			pcdLayout.setVisibility(pcdLayout.getVisibility() == View.GONE ? View.VISIBLE
					: View.GONE);
			// The background follows the visibility the panel has just taken: the select shape
			// while the panel is open, the plain shape once it is closed.
			addressText
					.setBackgroundResource(pcdLayout.getVisibility() == View.GONE ? R.drawable.shape_edittext_address
							: R.drawable.shape_edittext_address_select);
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.save:
			saveAddress();
			break;
		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_addres);

		address = getIntent().getParcelableExtra("addr");

		TextView tv = (TextView) findViewById(R.id.title_name);
		addressText = (TextView) findViewById(R.id.editText_address);
		pcdLayout = findViewById(R.id.address_pcd_layout);
		nameEdit = (EditText) findViewById(R.id.editText_name);
		phoneEdit = (EditText) findViewById(R.id.editText_phone_number);
		detailEdit = (EditText) findViewById(R.id.editText_detail_address);
		defaultCheckBox = (CheckBox) findViewById(R.id.checkBox_set_default);

		provinceList = (ListView) findViewById(R.id.list_province);
		// The empty array makes the callback treat the reply as provinces; the province click
		// listener is attached in the callback rather than here.
		requestPcdData(new String[0]);

		cityList = (ListView) findViewById(R.id.list_city);
		cityList.setOnItemClickListener(cityClickListener);

		districtList = (ListView) findViewById(R.id.list_district);
		districtList.setOnItemClickListener(districtClickListener);

		if (address == null) {
			address = new Address();
			tv.setText(R.string.new_address);
		} else {
			tv.setText(R.string.addr_menu_modify_addr);
			showAddress();
		}
	}

	/**
	 * This listener is package-visible because PcaDataCallback attaches it once the province data
	 * has arrived.
	 */
	AdapterView.OnItemClickListener provinceClickListener = new ProvinceClickListener(this);
	private AdapterView.OnItemClickListener cityClickListener = new CityClickListener(this);
	private AdapterView.OnItemClickListener districtClickListener = new DistrictClickListener(this);
	boolean addressChanged = false;

}
