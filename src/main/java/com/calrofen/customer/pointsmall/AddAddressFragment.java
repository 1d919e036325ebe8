/*
 * Lets the user enter or edit a delivery address and saves it through PointsMallApi. If the
 * hosting Activity's intent carries a ShopInfo under ADDRESS_DATA_KEY, its name, address and phone
 * prefill the inputs, and its index is sent as the receiver id; a new address sends an empty id
 * instead. A save click checks the fields, shows a progress dialog, keeps the entered values in
 * resultData and submits them. onEvent then closes the dialog and, on success, returns resultData
 * to the caller through setResult. Back actions finish the screen with RESULT_OK and no data.
 */
package com.calrofen.customer.pointsmall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.cmn.model.ApiResponse;
import com.calrofen.cmn.model.promo.ShopInfo;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.cmn.ui.CustomInputBar;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.NetworkUtil;
import com.calrofen.manager.points.PointsMallApi;

public class AddAddressFragment extends BaseFragment {
	
	private Button saveButton;
	
	private CustomInputBar nameInput;
	
	private CustomInputBar areaInput;
	
	private CustomInputBar detailInput;
	
	private CustomInputBar phoneInput;
	
	/**
	 * The address being edited, or null for a new one. onCreateView fills it before bindViews, so
	 * the prefill sees it.
	 */
	private ShopInfo addressData = null;
	
	/**
	 * A copy of the values just submitted. It is built before the request so that onEvent can
	 * return it without reading the inputs again.
	 */
	private ShopInfo resultData = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_add_address, container, false);
		// The data comes from the Activity's intent extras, not from fragment arguments.
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle != null) {
			addressData = (ShopInfo)bundle.getSerializable(AddAddressActivity.ADDRESS_DATA_KEY);
		}
		bindViews(view);
		
		return view;
	}
	
	private void bindViews(View contentView){
		saveButton = (Button)contentView.findViewById(R.id.add_address_save);
		// The fragment itself is the click listener. Its onClick reacts only to the save button's
		// id.
		saveButton.setOnClickListener(this);
		nameInput = (CustomInputBar)contentView.findViewById(R.id.add_address_user_name);
		areaInput = (CustomInputBar)contentView.findViewById(R.id.add_address_area);
		detailInput = (CustomInputBar)contentView.findViewById(R.id.add_address_detail);
		phoneInput = (CustomInputBar)contentView.findViewById(R.id.add_address_phonenumber);
		nameInput.setInputTextSize(15);
		nameInput.setInputHint("姓名");
		nameInput.setInputDrawableLeft(R.drawable.ic_username);
		nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
		nameInput.edtInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		
		areaInput.setInputTextSize(15);
		areaInput.setInputHint("省/市/区");
		areaInput.setInputDrawableLeft(R.drawable.ic_area);
		areaInput.setInputType(InputType.TYPE_CLASS_TEXT);
		areaInput.edtInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		
		detailInput.setInputTextSize(15);
		detailInput.setInputHint("详细地址");
		detailInput.setInputDrawableLeft(R.drawable.ic_detail_address);
		detailInput.setInputType(InputType.TYPE_CLASS_TEXT);
		detailInput.edtInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		
		phoneInput.setInputTextSize(15);
		phoneInput.setInputHint("手机号码");
		phoneInput.setInputDrawableLeft(R.drawable.ic_phone);
		phoneInput.setInputType(InputType.TYPE_CLASS_TEXT);
		phoneInput.edtInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		
		// The area input is never prefilled, and the whole stored address goes into the detail
		// input. Saving without changes therefore sends "" + address, the same text as before.
		if (addressData != null) {
			nameInput.setText(addressData.name);
			detailInput.setText(addressData.address);
			phoneInput.setText(addressData.phone);
		}
	}
	
	
	private void submitAddress(String receiverId,String receiver,String address,String phone) {
		// Nothing is sent when checkNetwork returns false, and the saving progress is closed.
		if (NetworkUtil.checkNetwork(getActivity())){
			PointsMallApi.getInstance().saveReceiver(this,receiver, address, phone, receiverId);
		} else {
			BaseDialogHelper.closeProgress();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_address_save :
			String receiverId = "";
			if (addressData != null) {
				receiverId = addressData.index;
			}
			String receiver = nameInput.getText();
			// Area and detail are joined with no separator: area "A" and detail "B" give "AB".
			// Either one may be empty, as long as the joined text is not.
			String address = areaInput.getText()+detailInput.getText();
			String phoneNumber = phoneInput.getText();
			if (TextUtils.isEmpty(receiver) || TextUtils.isEmpty(address)
					|| TextUtils.isEmpty(phoneNumber)){
				CustomToast.makeText(getActivity(), "请填写完整收货信息", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The dialog opens before the network check. submitAddress closes it when offline, and
			// onEvent closes it after a response.
			BaseDialogHelper.showProgress(getActivity(), null, "正在保存", false, true);
			resultData = new ShopInfo();
			resultData.index = receiverId;
			resultData.name = receiver;
			resultData.address = address;
			resultData.phone = phoneNumber;
			
			submitAddress(receiverId,receiver,address,phoneNumber);
			
			break;
		}
	}
	
	@Override
	public void onBarClick(View v, int actionId, String description) {
		switch (actionId) {
		case TitleBarView.TITLE_BAR_BACK_ICON:
		case TitleBarView.TITLE_KEYCODE_BACK:
			// The guard skips the result and finish when the fragment has no Activity or that
			// Activity is already closing.
			if (getActivity() != null && !getActivity().isFinishing()) {
				// No intent is attached here, so the caller receives no address on back. Only a
				// successful save attaches ADDRESS_ITEM_DATA_KEY.
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
			break;
		}
		// The base handler runs after the switch for every action id, back included.
		super.onBarClick(v, actionId, description);
	}
	
	@Override
	public void onEvent(ResponseListener.ResponseEvent event) {
		super.onEvent(event);
		// The dialog is closed for every event type, before the request type is examined.
		BaseDialogHelper.closeProgress();
		switch (event.requestType) {
		// A code of 0 returns resultData and finishes. Any other code shows the message and
		// stays open. Null data shows a generic failure toast.
		case 5640:
			ApiResponse result = (ApiResponse)event.data;
			if (result != null) {
				if (result.code == 0) {
					CustomToast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
					Bundle bundle = new Bundle();
					bundle.putSerializable(AddAddressActivity.ADDRESS_ITEM_DATA_KEY, resultData);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				} else {
					CustomToast.makeText(getActivity(), result.message, Toast.LENGTH_SHORT).show();
				}
			} else {
				CustomToast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
