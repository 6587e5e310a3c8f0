/*
 * Shows a payment page fragment whose class name and data arrive in the launching intent. onCreate
 * reads the fragment name, an extra Bundle, the back-key flag, a CacheBean and a
 * SenderResultModel. It then lets restoreSavedState fill any values still missing from the bundle
 * that onSaveInstanceState wrote. An empty fragment name finishes the activity. Otherwise the
 * fragment is added directly when animation is switched off, or routed through
 * CtripServerManager.goNext. The keys written in onSaveInstanceState must match the ones
 * restoreSavedState reads.
 */
package ctrip.android.pay.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import ctrip.android.basebusiness.pagedata.CacheBean;
import ctrip.android.basebusiness.pagedata.CtripPageExchangeModel;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.pay.business.image.BundleDataHelper;
import ctrip.android.pay.foundation.activity.CtripPayBaseActivity2;
import ctrip.android.pay.foundation.data.PayDataStore;
import ctrip.android.pay.view.sdk.ordinarypay.NoPayPageHelper;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.business.sotp.CtripServerManager;

import java.io.Serializable;

public class CtripPayActivity extends CtripPayBaseActivity2 {

	/**
	 * Name of the fragment class to show; if it is still empty after restoring, the activity
	 * finishes instead.
	 */
	private String fragmentClassName = null;

	/**
	 * Page data handed to the fragment; across recreation it travels through PayDataStore, not the
	 * bundle itself.
	 */
	private CacheBean cacheBean = null;

	private Bundle extraData = null;
	private SenderResultModel senderResultModel = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Without an intent nothing is read or shown, and the activity stays open because the
		// finish call below is never reached.
		if (intent == null) {
			return;
		}

		fragmentClassName = intent.getStringExtra("Fragment_Class_Name");
		extraData = intent.getBundleExtra("Extra_Data");
		// isKeyBackAble comes from the base class and stays true when the extra is absent.
		isKeyBackAble = intent.getBooleanExtra("is_keybackable", true);

		// The view data of a parcelled exchange model wins; the serializable View_Data extra is
		// read only when that yields null.
		cacheBean = extractCacheBean(intent.getExtras());
		
		if(cacheBean == null){
			// applyClassLoader runs before each serializable read here, so keep it first when
			// adding reads.
			BundleDataHelper.applyClassLoader(intent, savedInstanceState, CacheBean.class);
			cacheBean = (CacheBean) intent.getSerializableExtra("View_Data");

		}
		
		BundleDataHelper.applyClassLoader(intent, savedInstanceState, SenderResultModel.class);
		senderResultModel = (SenderResultModel) intent.getSerializableExtra("sender_result_model");
		// Runs after the intent reads, so intent values take priority and saved state only fills
		// fields that are still null or empty.
		restoreSavedState(savedInstanceState);

		boolean withoutAnim = intent.getBooleanExtra("without_animation",
				false);

		// Checked after restoring, so a recreated activity whose intent lacked the name can still
		// find it in saved state.
		if (TextUtils.isEmpty(fragmentClassName)) {
			finishCurrentActivity();
		} else {
			if (withoutAnim) {
				// This path does not pass senderResultModel on to the fragment.
				NoPayPageHelper.addFragmentWithData(getSupportFragmentManager(), fragmentClassName, cacheBean, extraData);
			} else { 
				goToNextPage(fragmentClassName, extraData, cacheBean, senderResultModel);
			}
		}
	}

	// Fills in whatever the intent did not provide from the saved instance state.
	private void restoreSavedState(Bundle savedInstanceState) {

		// savedInstanceState is null on a fresh launch; then nothing is restored.
		if (savedInstanceState == null) {
			return;
		}

		if (TextUtils.isEmpty(this.fragmentClassName)) {
			this.fragmentClassName = savedInstanceState
					.getString("CLASS_NAME_KEY");
		}

		if (this.cacheBean == null) {
			String cacheTag = savedInstanceState
					.getString("PAY_ACTIVITY_CACHE_BEAN");
			if (!TextUtils.isEmpty(cacheTag)) {
				// The tag is the one onSaveInstanceState built, such as
				// PAY_ACTIVITY_CACHE_BEAN12345, and the bean is fetched from PayDataStore under
				// it.
				this.cacheBean = (CacheBean) PayDataStore
						.removeValue(cacheTag);
			}
		}

		if (this.extraData == null) {
			this.extraData = savedInstanceState
					.getBundle("EXTRA_DATA_KEY");
		}
		if(senderResultModel == null){
			BundleDataHelper.applyClassLoader(savedInstanceState, SenderResultModel.class);
			// Setting the bundle's class loader lets getSerializable resolve SenderResultModel
			// when the bundle is unparcelled.
			savedInstanceState.setClassLoader(SenderResultModel.class.getClassLoader());
			Serializable serializabale=savedInstanceState.getSerializable("SENDER_RESULT_MODEL_KEY");
			if(serializabale!=null){
				senderResultModel=(SenderResultModel)serializabale;
			}
		}
	}
	
	/**
	 * Returns the view data of the CtripPageExchangeModel parcelled under CtripBaseExchangeModel,
	 * or null when the bundle, the model or its view data is missing.
	 */
	private CacheBean extractCacheBean(Bundle bundle) {

		if (bundle == null)
			return null;

		CacheBean res = null;
		CtripPageExchangeModel exchangeModel = bundle.getParcelable("CtripBaseExchangeModel");
		if (exchangeModel != null)
			res = exchangeModel.getViewData();
		
		return res;
	}

	/**
	 * Wraps the result model (a new empty one when null) and any extra data into a business
	 * exchange model. It then asks CtripServerManager to open the named fragment with the cache
	 * bean from this activity.
	 */
	private void goToNextPage(String fragmentClassName, Bundle extraData,
			CacheBean cacheBean, SenderResultModel resultModel) {

		if (resultModel == null) {
			resultModel = new SenderResultModel();
		}

		CtripBussinessExchangeModel.BussinessSendModelBuilder builder = new CtripBussinessExchangeModel.BussinessSendModelBuilder(
				resultModel);

		if (extraData != null) {
			builder.setExtraData(extraData);

		}

		CtripBussinessExchangeModel exchangeModel = builder.create();

		CtripServerManager.goNext(fragmentClassName, cacheBean,
				exchangeModel, null, this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		if (outState != null) {
			if (cacheBean != null) {
				// The cache bean is kept in PayDataStore; only its tag goes into the bundle.
				String cacheTag = "PAY_ACTIVITY_CACHE_BEAN" + hashCode();
				outState.putString("PAY_ACTIVITY_CACHE_BEAN", cacheTag);
				PayDataStore.putValue(cacheTag, cacheBean);
			}

			if (!TextUtils.isEmpty(fragmentClassName)) {
				outState.putString("CLASS_NAME_KEY", fragmentClassName);
			}

			if (extraData != null) {
				outState.putBundle("EXTRA_DATA_KEY", extraData);
			}
			if(senderResultModel != null){
				outState.putSerializable("SENDER_RESULT_MODEL_KEY", senderResultModel);
			}
		}
		// The super call comes after the puts; a null outState skips them and is still passed up.
		super.onSaveInstanceState(outState);
	}

}
