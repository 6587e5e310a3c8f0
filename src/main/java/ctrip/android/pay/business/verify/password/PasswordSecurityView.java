/*
 * Draws a row of password cells that mirror text typed elsewhere: the owner attaches the
 * TextWatcher from getmTextWatcher to an input field, and each edit appends or removes one
 * character in passwordString. After every change, cells up to the stored length show a dot and
 * the rest hide it. A PasswordLengthCallback is then told whether the length is now exact. Cell
 * shapes depend on mStyle and passwordLength at init time, and build recreates the row, for
 * example after setStyle.
 */
package ctrip.android.pay.business.verify.password;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.pay.business.R;

import java.util.HashMap;

public class PasswordSecurityView extends LinearLayout {
	/**
	 * Alpha values for a cell's dot image: fully opaque when a character occupies the cell,
	 * transparent otherwise.
	 */
	private static final int VISIABLE = 255;
	private static final int INVISIABLE = 0;
	private static final int PASSWORD_LEN = 6;
	/**
	 * Stays true until the first character after creation or cleanPassword, so passwordFirstInput
	 * fires once per fresh entry.
	 */
	private boolean isCleaned = true;
	/**
	 * Length of the watched field at the last edit, used to tell additions from deletions.
	 */
	private int lastLength = 0;
	private PasswordLengthCallback passwordLengthCallback;
	public static final int STYLE_BLUE = 101;
	public static final int STYLE_GRAY = 100;
	public static final int STYLE_INTEGARL = 200;
	/** 背景样式，默认灰色, */
	private int mStyle = 100;
	String passwordString;
	int passwordLength;
	HashMap<Integer, ImageView> passwordViewMap;
	private TextView mHintText;
	private TextWatcher mTextWatcher;

	public interface PasswordLengthCallback {
		// psw.length != len
		public void passwordLengthIncorrect();

		// psw.length == len
		public void passwordLengthCorrect();

		public void passwordFirstInput();
	}

	public void setPasswordLengthCallback(PasswordLengthCallback passwordLengthCallback) {
		this.passwordLengthCallback = passwordLengthCallback;
	}

	public PasswordSecurityView(Context context, int len) {
		super(context);
		passwordLength = len;
		init();
	}
	
	public PasswordSecurityView(Context context, int len, int style) {
		super(context);
		passwordLength = len;
		mStyle = style;
		init();
	}

	public PasswordSecurityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		passwordLength = PASSWORD_LEN;
		init();
	}

	public PasswordSecurityView(Context context) {
		this(context, PASSWORD_LEN);
	}

	public String getPassword() {
		return passwordString;
	}

	/**
	 * @return 输入的密码长度是否正确
	 */
	public boolean isCorrectPasswordLength() {
		// Only an exact match counts: with a length of 6, five or fewer characters are incorrect.
		return passwordString.length() == passwordLength;
	}

	public void init() {
		initField();
		initView();
	}

	@SuppressLint("UseSparseArrays")
	private void initField() {
		passwordString = "";
		passwordViewMap = new HashMap<>();
	}

	@TargetApi(16)
	private void setBackgroundDrawableJellyBean(ImageView view, Drawable drawable) {
		view.setBackground(drawable);
	}

	private void initView() {
		// The integral style adds a full-size hint view before the cells; the watcher hides it
		// once any character is entered and shows it again when the field is empty.
		if (mStyle == STYLE_INTEGARL) {
			mHintText = new TextView(getContext());
			mHintText.setText("输入" + passwordLength + "位携程支付密码");
			mHintText.setTextAppearance(getContext(), R.style.text_14_c8c8c8);
			mHintText.setGravity(Gravity.CENTER);
			LayoutParams lltemp = new LayoutParams(-1, -1);
			addView(mHintText, lltemp);
		}

		// Cells get zero width and weight 1 so they split the row equally. With length 6, index 0
		// gets the left border, indices 1 to 4 the middle one and index 5 the right one; a length
		// of 1 uses only the left.
		for (int i = 0; i < passwordLength; i++) {
			ImageView view = new ImageView(getContext());
			LayoutParams lparams = new LayoutParams(0, -1, 1);
			view.setLayoutParams(lparams);
			Drawable mBackgroundDrawable;
			switch (mStyle) {
			case STYLE_GRAY:
				if (i == 0) {
					mBackgroundDrawable = getResources().getDrawable(R.drawable.pay_bg_input_left);
				} else if (i < passwordLength - 1) {
					mBackgroundDrawable = getResources().getDrawable(R.drawable.pay_bg_input_mid);
				} else {
					mBackgroundDrawable = getResources().getDrawable(R.drawable.pay_bg_input_right);
				}
				break;
			case STYLE_BLUE:
				if (i == 0) {
					mBackgroundDrawable = getResources().getDrawable(R.drawable.pay_bg_input_left_blue);
				} else if (i < passwordLength - 1) {
					mBackgroundDrawable = getResources().getDrawable(R.drawable.pay_bg_input_mid_blue);
				} else {
					mBackgroundDrawable = getResources().getDrawable(R.drawable.pay_bg_input_right_blue);
				}
				break;
			case STYLE_INTEGARL:
				// The integral style uses an empty drawable, so its cells have no visible border.
				mBackgroundDrawable = new BitmapDrawable();
				break;
			default:
				if (i == 0) {
					mBackgroundDrawable = getResources().getDrawable(R.drawable.pay_bg_input_left);
				} else if (i < passwordLength - 1) {
					mBackgroundDrawable = getResources().getDrawable(R.drawable.pay_bg_input_mid);
				} else {
					mBackgroundDrawable = getResources().getDrawable(R.drawable.pay_bg_input_right);
				}
				break;
				
			}
			int sdkVersion = Build.VERSION.SDK_INT;
			if (sdkVersion < 16) {
				view.setBackgroundDrawable(mBackgroundDrawable);
			} else {
				setBackgroundDrawableJellyBean(view, mBackgroundDrawable);
			}
			// Ids run consecutively from pay_minipay_pwd_id, one per index.
			view.setId(R.id.pay_minipay_pwd_id + i);
			view.setImageDrawable(getResources().getDrawable(R.drawable.pay_bg_password));
			view.setScaleType(ScaleType.CENTER_INSIDE);
			
			// Each cell starts with its dot hidden.
			setPasswordBlock(view, false);
			addView(view);
			passwordViewMap.put(i, view);
		}
		mTextWatcher = new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Only one character is added or removed per event: if the field grows from 2 to 5
				// characters, only its last character is appended, and a multi-character deletion
				// removes one. lastLength follows the field even when inputPassword drops a
				// character because the row is full.
				if (editable.length() < lastLength) {
					deletePassword();
					lastLength = editable.length();
				} else if (editable.length() > lastLength) {
					String psw = editable.toString();
					inputPassword(String.valueOf(psw.charAt(psw.length() - 1)));
					lastLength = editable.length();
				}
				if (mStyle == STYLE_INTEGARL) {
					if (lastLength == 0) {
						mHintText.setVisibility(View.VISIBLE);
					} else {
						mHintText.setVisibility(View.GONE);
					}
				}
			}
		};
	}

	public TextWatcher getmTextWatcher() {
		return mTextWatcher;
	}

	@TargetApi(16)
	private void setAlphaJellyBean(ImageView view, int alpha) {
		view.setImageAlpha(alpha);
	}

	private void setPasswordBlock(ImageView view, boolean visiable) {
		int sdkVersion = Build.VERSION.SDK_INT;
		// Below API 16 the deprecated ImageView.setAlpha(int) is used, and newer levels use
		// setImageAlpha; both take the same 0–255 range.
		if (sdkVersion < 16) {
			if (visiable) {
				view.setAlpha(VISIABLE);
			} else {
				view.setAlpha(INVISIABLE);
			}
		} else {
			if (visiable) {
				setAlphaJellyBean(view, VISIABLE);
			} else {
				setAlphaJellyBean(view, INVISIABLE);
			}
		}
	}

	private void updatePasswordView() {
		for (int i = 0; i < passwordLength; i++) {
			if (i < passwordString.length()) {
				setPasswordBlock(passwordViewMap.get(i), true);
			} else {
				setPasswordBlock(passwordViewMap.get(i), false);
			}
		}
		// The callback fires on every update, cleanPassword included, so listeners receive
		// repeated correct or incorrect calls rather than only changes.
		if (passwordLengthCallback != null) {
			if (isCorrectPasswordLength()) {
				passwordLengthCallback.passwordLengthCorrect();
			} else {
				passwordLengthCallback.passwordLengthIncorrect();
			}
		}
	}

	public void cleanPassword() {
		// Resets this view's stored password and the first-input flag; the watched field's text is
		// not touched here.
		isCleaned = true;
		passwordString = "";
		updatePasswordView();
	}

	private void inputPassword(String psw) {
		// Characters beyond passwordLength are dropped, but passwordFirstInput still fires if this
		// is the first input after a reset.
		if (passwordString.length() < passwordLength) {
			passwordString += psw;
			updatePasswordView();
		}

		if (isCleaned) {
			isCleaned = false;
			if (passwordLengthCallback != null) {
				passwordLengthCallback.passwordFirstInput();
			}
		}
	}

	private void deletePassword() {
		// Deleting from an empty password does nothing and triggers no callback.
		if (passwordString.length() > 0) {
			passwordString = passwordString.substring(0, passwordString.length() - 1);
			updatePasswordView();
		}
	}
	
	public PasswordSecurityView setSidePadding(int padding){
		setPadding(padding, 0, padding, 0);
		invalidate();
		return this;
	}
	
	public PasswordSecurityView setStyle(int style){
		// Only stores the style; the cells keep their look until build recreates them.
		mStyle = style;
		invalidate();
		return this;
	}

	public void setHintTextStyle(){
		if(mHintText != null){
			mHintText.setTextAppearance(getContext(), R.style.pay_text_14_9AB1CD);
		}
	}

	public void build(){
		// Recreates the hint, cells, map and TextWatcher from the current style and length,
		// clearing the stored password. Any field still holding the old watcher must be given the
		// new one from getmTextWatcher.
		removeAllViews();
		init();
	}
}
