/*
 * A fragment that inflates one layout resource chosen through its constructor, saving that
 * resource id to the state bundle so a recreated instance inflates the same layout.
 */
package ctrip.android.pay.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ctrip.android.fragment.CtripBaseFragmentV2;

/**
 * 通用的fragment，展示指定的布局
 */
public class PayHelper extends CtripBaseFragmentV2 {

	private int layoutId;

	public PayHelper() {

	}

	public PayHelper(int layoutId) {
		this.layoutId = layoutId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// The saved value takes priority; the current id is only the fallback when the key is
			// missing.
			layoutId = savedInstanceState.getInt("PayHelper.layoutId", layoutId);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("PayHelper.layoutId", layoutId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(layoutId, null);
		return rootView;
	}

}
