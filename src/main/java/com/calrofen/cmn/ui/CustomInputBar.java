/*
 * Wraps an EditText with an optional left icon and a clear button that shows only while the field
 * has focus and holds text. initUI inflates the layout and wires focus, click, text-change and
 * editor-action listeners on the input. The clear button's visibility is driven from two places,
 * the focus listener and the text watcher, and both are gated by isEnableClearBtn and a non-null
 * btnClear. Each text change goes to an optional listener and then through onFliterInput, which
 * subclasses can override to rewrite the input.
 */
package com.calrofen.cmn.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyratec.customer.R;
import com.calrofen.customer.util.UiUtil;

public class CustomInputBar extends LinearLayout implements
		TextView.OnEditorActionListener {
	public static int BAR_HEIGHT = 50;
	public static int ICON_HEIGHT = 30;

	public static int LINE_WIDTH = 1;
	public static int COLOR_LINE = 0xffd1d1d1;
	private boolean isEnableClearBtn = true;
	ImageButton btnClear;
	public EditText edtInput;
	private ImageView mLeftDrawable;
	protected boolean hasChangeText = true;
	private LinearLayout mCustomInputLayout;
	private LayoutInflater mInflater;

	private OnTextChangeListener mOnTextChangeListener = null;
	private OnEdtActionListener mOnEdtActionListener = null;

	public CustomInputBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initUI(context);
	}

	public CustomInputBar(Context context) {
		super(context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initUI(context);
	}

	/**
	 * Dropping the reference makes both listeners skip the clear button, so it keeps the
	 * visibility it has now. The button view stays in the layout.
	 */
	public void setNoNeedClearBtn() {
		btnClear = null;
	}

	/**
	 * 初始化界面
	 */
	public void initUI(Context context) {
		mInflater.inflate(R.layout.customview_input_bar, this, true);
		edtInput = (EditText) findViewById(R.id.custom_input);
		// The listener is set before btnClear is looked up; that works because it runs only on
		// later focus changes. Losing focus always hides the button.
		edtInput.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (btnClear != null) {
					if (hasFocus) {
						if (isEnableClearBtn && edtInput.getText().toString().length() > 0)
							btnClear.setVisibility(View.VISIBLE);
						else
							btnClear.setVisibility(View.GONE);
					} else
						btnClear.setVisibility(View.GONE);
				}

			}
		});
		btnClear = (ImageButton) findViewById(R.id.custom_btn_clear);
		// The button starts hidden until focus or a text change shows it.
		btnClear.setVisibility(View.GONE);
		btnClear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				edtInput.setText("");
			}

		});
		edtInput.addTextChangedListener(new BarTextWatcher());
		edtInput.setImeOptions(EditorInfo.IME_ACTION_DONE); // 设置虚拟键盘为完成按钮
		edtInput.setOnEditorActionListener(this);
		mLeftDrawable = (ImageView) findViewById(R.id.custom_input_left_drawable);
		mCustomInputLayout = (LinearLayout) findViewById(R.id.custom_input_layout);
	}

	public void setInputBackground(int resId) {
		mCustomInputLayout.setBackgroundResource(resId);
	}

	public void setInputHint(String string) {
		// Concatenating with an empty string turns a null argument into the hint "null".
		edtInput.setHint("" + string);
	}

	public void setInputType(int inputType) {
		edtInput.setInputType(inputType);
	}

	public void setText(String str) {
		edtInput.setText(str);
	}

	public void setInputTextSize(int size) {
		edtInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

	}

	public void setInputTextColor(int textColor) {
		edtInput.setTextColor(textColor);

	}

	public void setInputDrawableLeft(int resId) {
		// The icon gets 10dp padding on each side and the input's own padding is cleared, so the
		// icon supplies the gap between them.
		Drawable add = getResources().getDrawable(resId);
		mLeftDrawable.setImageDrawable(add);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		mLeftDrawable.setLayoutParams(params);
		mLeftDrawable.setPadding(UiUtil.dipToPx(10.0F), 0, UiUtil.dipToPx(10.0F), 0);
		edtInput.setPadding(0, 0, 0, 0);
	}

	public void setInputHeight(int height) {
		// Width 0 with weight 1 makes the input fill the space left in the row; height is in
		// pixels.
		LayoutParams params = new LayoutParams(0, height);
		params.weight=1;
		params.gravity=Gravity.CENTER_VERTICAL;
		edtInput.setLayoutParams(params);
	}

	public String getText() {
		return edtInput.getText().toString();
	}

	// 当设为true时，文字改变时清除按钮会自动显示；false相反
	protected void enableClearBtn(boolean enable) {
		isEnableClearBtn = enable;
		if (isEnableClearBtn == false && btnClear != null) {
			btnClear.setVisibility(View.GONE);
		}
	}

	/**
	 * 输入过滤方法
	 */
	protected String onFliterInput(String str) {
		return str;
	}

	public void setOnTextChangeListener(OnTextChangeListener onTextChange) {
		mOnTextChangeListener = onTextChange;
	}

	public void setOnEdtActionListener(
			OnEdtActionListener onEdtActionListener) {
		mOnEdtActionListener = onEdtActionListener;
	}

	public interface OnTextChangeListener {
		public boolean onTextChange(CustomInputBar customInputBar,
				CharSequence s);
	}

	public interface OnEdtActionListener {
		public boolean onChange(TextView v, int actionId, KeyEvent event);
	}

	class BarTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The listener is told before the clear button and the filter run, and its boolean
			// result is ignored.
			if (mOnTextChangeListener != null)
				mOnTextChangeListener.onTextChange(CustomInputBar.this, s);
			hasChangeText = true;
			if (isEnableClearBtn && btnClear != null) {
				if (s == null || s.length() == 0)
					btnClear.setVisibility(View.GONE);
				else
					btnClear.setVisibility(View.VISIBLE);
			}
			// If the filter changes the text, setText triggers this callback again with the
			// filtered text. The loop ends once the filter returns its input unchanged, as the
			// default onFliterInput always does.
			String text = edtInput.getText().toString();
			String filtered = onFliterInput(text);
			if (!text.equals(filtered)) {
				edtInput.setText(filtered);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// With no listener, returning false lets the default handling of the done action run.
		if (mOnEdtActionListener != null)
			return mOnEdtActionListener.onChange(v, actionId, event);
		else
			return false;
	}
}
