/*
 * Inflates a phone-number editing dialog into itself and exposes the typed number plus OK and
 * cancel click hooks. The two buttons swap roles by API level: from API 14 the confirm_submit view
 * is OK and confirm_cancel_btn is cancel, below 14 it is the reverse. The constructor swaps their
 * labels the same way, so each label stays on the button carrying its action.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.pay.R;
import ctrip.base.logical.component.widget.CtripEditText;

public class PhoneUpdateView extends RelativeLayout {

	private CtripEditText phoneInput = null;
	private TextView firstButton = null;
	private TextView secondButton = null;
	
	public PhoneUpdateView(Context context) {
		super(context);
		setFocusableInTouchMode(true);
    	setFocusable(true);
    	LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with this view as parent and attached, so the layout's content becomes this
		// view's child.
		View updateView = inflater.inflate(R.layout.pay_type_update_phoneno_dialog, this,true);
		phoneInput = (CtripEditText) updateView.findViewById(R.id.phone_number_input);
		secondButton = (TextView) updateView.findViewById(R.id.confirm_cancel_btn);
		firstButton = (TextView)updateView.findViewById(R.id.confirm_submit);
		
		if(isApi14OrAbove()){
			firstButton.setText(2131298901);
			secondButton.setText(2131296523);
		}else{
			firstButton.setText(2131296523);
			secondButton.setText(2131298901);
		}
	}

	/**
	 * This must use the same API check as the constructor, so the OK listener lands on the button
	 * that shows the OK label.
	 */
	public void setOnOkClickListener(OnClickListener clickListener) {
		if(isApi14OrAbove()){
			firstButton.setOnClickListener(clickListener);
		}else{
			secondButton.setOnClickListener(clickListener);
		}
	}

	public void setOnCancelClickListener(View.OnClickListener clickListener) {
		if(isApi14OrAbove()){
			secondButton.setOnClickListener(clickListener);
		}else{
			firstButton.setOnClickListener(clickListener);
		}
	}
	
	/**
	 * Returns an empty string when the layout has no input view.
	 */
	public String getInputPhoneNumber() {
		return (phoneInput != null ? phoneInput.getEditorText() : "");
	}
	
	public CtripEditText getmUpdateEditText() {
		return phoneInput;
	}
	
	/**
	 * API 14及以上
	 */
    private boolean isApi14OrAbove(){
    	return Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
