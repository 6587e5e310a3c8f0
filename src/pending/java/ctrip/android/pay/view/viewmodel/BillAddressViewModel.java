/*
 * Holds a card holder's billing address and ID, tests whether it is blank, and formats it as
 * multi-line text for display. getBillAddress calls isEmpty first and returns an empty string when
 * it is true; clone returns null if the inherited clone throws.
 */
package ctrip.android.pay.view.viewmodel;

import android.text.TextUtils;

import ctrip.android.personinfo.idcard.IDCardChildModel;
import ctrip.business.ViewModel;

public class BillAddressViewModel extends ViewModel {

	/**
	 * 联系人手机号
	 */
	public String contractPhoneNum = "";

	/**
	 * 邮编
	 */
	public String postNo = "";

	/**
	 * 电子邮箱
	 */
	public String email = "";

	/**
	 * 国家
	 */
	public String country = "";

	/**
	 * 省份
	 */
	public String province = "";

	/**
	 * 城市
	 */
	public String city = "";

	/**
	 * 地址
	 */
	public String address = "";

	/**
	 * 持卡人
	 */
	public String cardHolder = "";
	
	/**
	 * 持卡人证件
	 */
	public IDCardChildModel idCardModel = new IDCardChildModel();
	
	
	public boolean isEmpty(){
		// Empty only when every text field is empty and the ID is unusable. An ID missing its name
		// or number, or with type 0, counts as absent even if its other fields are set.
		if(TextUtils.isEmpty(cardHolder)
				&&(idCardModel==null||(TextUtils.isEmpty(idCardModel.idCardName)||TextUtils.isEmpty(idCardModel.iDCardNo)||idCardModel.iDCardType==0))
				&&TextUtils.isEmpty(contractPhoneNum)
				&&TextUtils.isEmpty(postNo)
				&&TextUtils.isEmpty(email)
				&&TextUtils.isEmpty(country)
				&&TextUtils.isEmpty(province)
				&&TextUtils.isEmpty(city)
				&&TextUtils.isEmpty(address)){
			return true;
		}
		return false;
	}

	/**
	 * 获取账单地址的字符串。
	 */
	public String getBillAddress(){

		StringBuilder table = new StringBuilder();
		if(isEmpty())
			return table.toString();

		if(!TextUtils.isEmpty(cardHolder))
			table.append(cardHolder).append(".");
		//拼接证件
		if(idCardModel!=null&&!TextUtils.isEmpty(idCardModel.idCardName)&&!TextUtils.isEmpty(idCardModel.iDCardNo)&&idCardModel.iDCardType!=0){
			if(table.length()>0)
				table.append("\n");
			// Name and number go on separate lines, each ending with a period.
			table.append(idCardModel.idCardName).append(".").append("\n").append(idCardModel.iDCardNo).append(".");
		}

		// Address, city, province, country and post code share one line joined by commas, e.g.
		// "addr,city,country,".
		if(!TextUtils.isEmpty(address)){
			if(table.length()>0)
				table.append("\n");
			table.append(address).append(",");
		}

		if(!TextUtils.isEmpty(city))
			table.append(city).append(",");
		if(!TextUtils.isEmpty(province))
			table.append(province).append(",");
		if(!TextUtils.isEmpty(country))
			table.append(country).append(",");
		if(!TextUtils.isEmpty(postNo))
			table.append(postNo).append(",");

		int l = table.length();
		// The last trailing comma becomes a period, so "addr,city," ends as "addr,city."; if no
		// address part was added, the text already ends in a period and is left as is.
		if(l > 0 && ",".equals(table.substring(l-1,l))){
			table.replace(l-1, l, ".");
		}

		if (!TextUtils.isEmpty(email)) {
			if(table.length()>0)
				table.append("\n");
			table.append(email).append(".");
		}
		if (!TextUtils.isEmpty(contractPhoneNum)) {
			if(table.length()>0)
				table.append("\n");
			table.append(contractPhoneNum).append(".");
		}
		return table.toString();
	}
	
	@Override
	public BillAddressViewModel clone(){
		BillAddressViewModel model = null;
		try {
			// On any exception the trace is printed and null is returned, so callers must check
			// the result.
			model = (BillAddressViewModel) super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}

}
