/*
 * Shows a titled instruction page whose text and title choice come from fragment arguments.
 * newInstance attaches the bundle, onCreate reads it into fields, and onCreateView builds the view
 * from those stored values.
 */
package ctrip.android.pay.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ctrip.android.basebusiness.ui.text.CtripTitleView;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.base.component.CtripBaseFragment;
import ctrip.foundation.util.StringUtil;

public class PayGuranteeInstructionFragment extends CtripBaseFragment {
	public final static String KEY_INSTRUCTION = "KEY_INSTRUCTION";
	public final static String KEY_IS_GURANTEE = "KEY_IS_GURANTEE";
	String instruction = "";
	private boolean isGuarantee;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, the instruction stays empty and isGuarantee stays false.
		Bundle args = this.getArguments();
		if (args != null) {
			// getString yields null when the key is missing; the empty-or-null check in
			// onCreateView covers that case.
			instruction = args.getString(KEY_INSTRUCTION);
			isGuarantee = args.getBoolean(KEY_IS_GURANTEE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		View v = inflater.inflate(R.layout.pay_gurantee_instruction_layout, null);
		CtripTitleView ctvTitle = (CtripTitleView) v.findViewById(R.id.ctvTitle);
		ctvTitle.setLeftButtonIconfontColor(PayResourcesUtilKt.getColor(R.color.pay_color_333333));
		// The flag chooses between the guarantee-instruction title and the card-pay explanation
		// title.
		if (isGuarantee) {
			ctvTitle.setTitleText(ctrip.android.pay.light.R.string.pay_creditcard_guarantee_instruction);
		} else {
			ctvTitle.setTitleText(ctrip.android.pay.light.R.string.pay_card_pay_explain);
		}
		TextView tvMessage = (TextView) v.findViewById(R.id.tvMessage);
		// An empty or null instruction leaves the layout's default message text in place.
		if (!StringUtil.emptyOrNull(instruction)) {
			tvMessage.setText(instruction);
		}
		return v;
	}

	public static PayGuranteeInstructionFragment newInstance(Bundle bundle) {
		PayGuranteeInstructionFragment fragment = new PayGuranteeInstructionFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
}
