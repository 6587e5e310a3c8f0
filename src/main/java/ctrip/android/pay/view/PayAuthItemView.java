/*
 * Shows one key/value row of cardholder information with an optional separator line. Each
 * constructor calls initViews, so the child view references are set before show or showLine can
 * use them.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.pay.R;
import ctrip.android.pay.view.viewmodel.PayAuthInfoModel;

/**
 * 持卡人信息
 */

public class PayAuthItemView extends LinearLayout {

	private TextView keyNameView = null;
	private TextView valueNameView = null;
	private View authLineView = null;

	public PayAuthItemView(Context context) {
		super(context);
		initViews();
	}

	public PayAuthItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();

	}

	public PayAuthItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		// Passing this as the root attaches the inflated children directly to this layout. The
		// three lookups below depend on those ids existing in that layout.
		LayoutInflater.from(getContext()).inflate(R.layout.pay_auth_item_layout, this);
		keyNameView = (TextView) findViewById(R.id.item_key_name);
		valueNameView = (TextView) findViewById(R.id.item_value_name);
		authLineView = findViewById(R.id.auth_line);
	}


	/**
	 * 显示
	 * @param authInfoModel
	 */
	public void show(PayAuthInfoModel authInfoModel) {
		// A null model leaves whatever text was shown before; it does not clear the row.
		if (authInfoModel != null) {
			String keyName = authInfoModel.getKeyName();
			String valueName = authInfoModel.getValueName();
			keyNameView.setText(keyName);
			valueNameView.setText(valueName);
		}
	}

	/**
	 * 是否显示下划线
	 * @param isShow
	 */
	public void showLine(boolean isShow){
		if (isShow){
			authLineView.setVisibility(View.VISIBLE);
		}else{
			// GONE, unlike INVISIBLE, also removes the line's space from the layout, for example
			// under the last row.
			authLineView.setVisibility(View.GONE);
		}
	}
}
