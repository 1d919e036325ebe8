/*
 * Inflates a key/value row layout into itself and keeps its label, editable field and read-only
 * text, letting callers switch the row between showing and editing a value.
 */
package com.calrofen.cmn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyratec.customer.R;

public class CustomAddressItemView extends FrameLayout {

	public TextView mKeyView;
	public EditText mValueEdit;
	public TextView mValueView;

	public CustomAddressItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	public CustomAddressItemView(Context context) {
		super(context);
		initUI();
	}

	public void initUI() {
		LayoutInflater.from(getContext()).inflate(R.layout.customview_address_detail_item, this);
		mKeyView = (TextView) findViewById(R.id.custom_item_key);
		mValueEdit = (EditText) findViewById(R.id.custom_item_edit);
		mValueView = (TextView) findViewById(R.id.custom_item_value);

	}

	/**
	 * INVISIBLE rather than GONE keeps both views' space in the layout, so switching states does
	 * not resize the row.
	 */
	public void setContentShowState(){
		mValueEdit.setVisibility(View.INVISIBLE);
		mValueView.setVisibility(View.VISIBLE);
	}
	public void setEditShowState(){
		mValueEdit.setBackground(null);
		mValueEdit.setVisibility(View.VISIBLE);
		mValueView.setVisibility(View.INVISIBLE);
	}

	/**
	 * The edit field is read first, and the display text is used only when the edit field returns
	 * null, so an empty edit field yields an empty string even if the display view holds text.
	 */
	public String getText() {
		String txt = null;
		if (mValueEdit.getText() != null) {
			txt = mValueEdit.getText().toString();
		}
		if (mValueView.getText() != null && txt == null) {
			txt = mValueView.getText().toString();
		}
		return txt;
	}
}
