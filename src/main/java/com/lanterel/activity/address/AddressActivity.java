/*
 * Shows the user's saved addresses and lets them set a default, edit, delete or add one. onCreate
 * binds the shared addresses list to an AddressAdapter and then calls loadAddresses. The load,
 * delete and set-default callbacks reach back through the package-visible fields to change that
 * list or to reload it. A long press opens a three-item context menu, and its ids route to
 * confirmDelete, setDefaultAddress or editAddress. Adding and editing open NewAddresActivity for a
 * result. Leaving while the list is empty returns RESULT_OK with a null "addr" extra.
 */
package com.lanterel.activity.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.model.Address;
import com.lanterel.activity.net.HttpUtil;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.ConfirmAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity {
	ListView listView;
	/**
	 * Backs the adapter directly, so the load callback refills this same list and the adapter sees
	 * it after a change notice.
	 */
	List addresses;
	AddressAdapter adapter;
	/**
	 * These ids are given to menu.add in onCreateContextMenu and matched again in
	 * onContextItemSelected, so the two places must use the same distinct values.
	 */
	private final int MENU_SET_DEFAULT = 1;
	private final int MENU_MODIFY = 2;
	private final int MENU_DELETE = 3;

	/**
	 * The load callback replaces the entries when the reply arrives, so a reload does not append
	 * duplicates and a failed one keeps the list.
	 */
	final void loadAddresses() {
		HttpUtil.callApi(this, true, new AddressLoadCallback(this),
				"all_address");

	}

	private void confirmDelete(int position) {

		// The position is checked against the adapter because the list may have shrunk since the
		// menu opened; the isFinishing check keeps a dialog from opening on an activity that is
		// closing.
		if (position < adapter.getCount() && !isFinishing()) {

			Address address = (Address) adapter.getItem(position);
			if (address == null)
				return;

			final com.cytadex.woxiang.view.ConfirmAlertDialog alertDialog = new ConfirmAlertDialog(
					this);

			alertDialog.setShowCancel(true);
			alertDialog.setMessage(getString(R.string.addr_menu_is_del));
			// The listener keeps both the address and its position, because DeleteAddressCallback
			// later reads the adapter item at that position to know what to remove.
			alertDialog
					.setOkListener(new DeleteClickListener(this, address, position));
			alertDialog.show();
		}

	}

	/**
	 * Sends only the address id to the server; on success the whole list is reloaded so the
	 * default marker moves.
	 */
	private void setDefaultAddress(int position) {

		if (position < adapter.getCount() && !isFinishing()) {
			Address address = (Address) adapter.getItem(position);
			if (address == null)
				return;

			HttpUtil.callApi(this, true, new SetDefaultAddressCallback(this),
					"set_def_address", address.id);

		}

	}

	private void editAddress(int position) {

		if (position < adapter.getCount() && !isFinishing()) {
			Address address = (Address) adapter.getItem(position);
			if (address == null)
				return;

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// NewAddresActivity reads this "addr" extra in onCreate, and a non-null value puts the
			// form in edit mode; request code 25 differs from the 0 used for a new address.
			bundle.putParcelable("addr", address);
			intent.putExtras(bundle);

			intent.setClass(this, NewAddresActivity.class);
			startActivityForResult(intent, 25);

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The request code is not checked, so an OK result from either an edit or a new address
		// reloads the list, while a cancelled form leaves it untouched.
		if (resultCode == Activity.RESULT_OK)
			loadAddresses();

	}

	public void onBackPressed() {
		// With no addresses, the caller gets RESULT_OK and a null "addr" so it can tell that none
		// exist; otherwise the activity finishes without setting a result.
		if (addresses.size() == 0) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putParcelable("addr", null);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();

		} else {
			finish();
		}

	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			// This repeats the onBackPressed rule so that the title-bar back button hands the
			// caller the same result.
			if (addresses.size() == 0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putParcelable("addr", null);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();

			} else {
				finish();
			}
			break;
		case R.id.address_new_address:
			Intent intent = new Intent();
			intent.setClass(this, NewAddresActivity.class);
			// No extras are added, so NewAddresActivity starts with a new empty Address.
			startActivityForResult(intent, 0);
			break;

		}

	}

	public boolean onContextItemSelected(MenuItem item) {

		// A null item or missing menu info is treated as handled and stops here, since no row
		// position can be read.
		if (item == null)
			return true;

		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		if (menuInfo == null)
			return true;

		switch (item.getItemId()) {
		case MENU_DELETE:
			confirmDelete(menuInfo.position);
			break;
		case MENU_SET_DEFAULT:
			setDefaultAddress(menuInfo.position);
			break;
		case MENU_MODIFY:
			editAddress(menuInfo.position);
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * This listener only acts when the activity was opened with the "is_for_result" extra.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AddressItemClickListener(this);



	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addres);

		TextView tv = (TextView) findViewById(R.id.title_name);
		tv.setText(R.string.address_manage);

		// The list must exist before loadAddresses runs, because the load callback clears and
		// refills this same object.
		addresses = new ArrayList();
		adapter = new AddressAdapter(this, R.layout.address_item, addresses);

		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		// Registering the list makes a long press call onCreateContextMenu and gives each chosen
		// item an AdapterContextMenuInfo that carries the row position.
		registerForContextMenu(listView);

		loadAddresses();

	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Every item that passes through this method takes the context-menu path, so the ids
		// chosen there apply here as well.
		return onContextItemSelected(item);
	}

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);

		String set_def = getResources().getString(R.string.addr_menu_set_def);
		String modify_addr = getResources().getString(
				R.string.addr_menu_modify_addr);
		String del_addr = getResources().getString(R.string.addr_menu_del_addr);

		// Each label gets the login_check colour and a 16dp size, because AbsoluteSizeSpan with
		// true reads the size as dip, and both spans cover the whole label.
		SpannableStringBuilder setDefStr = new SpannableStringBuilder(set_def);
		setDefStr.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.login_check)), 0, set_def.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		setDefStr.setSpan(new AbsoluteSizeSpan(16, true), 0, set_def.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableStringBuilder modifyStr = new SpannableStringBuilder(
				modify_addr);
		modifyStr.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.login_check)), 0, modify_addr.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		modifyStr.setSpan(new AbsoluteSizeSpan(16, true), 0,
				modify_addr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableStringBuilder delStr = new SpannableStringBuilder(del_addr);
		delStr.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.login_check)), 0, del_addr.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		delStr.setSpan(new AbsoluteSizeSpan(16, true), 0, del_addr.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// All three items share order 0, so they keep the order in which they were added.
		menu.add(Menu.NONE, MENU_SET_DEFAULT, 0, setDefStr);
		menu.add(Menu.NONE, MENU_MODIFY, 0, modifyStr);
		menu.add(Menu.NONE, MENU_DELETE, 0, delStr);

	}

}
