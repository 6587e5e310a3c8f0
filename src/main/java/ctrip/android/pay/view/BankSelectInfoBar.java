/*
 * Builds a bank selection row as a horizontal info bar. The row has a label or bank logo on the
 * left, a vertical column with the multi-line value text and a hidden union bank tip, and an arrow
 * icon at the end. createChildViews creates these children and stores them in the inherited label
 * and value fields and in this class's own fields, and the setters adjust them afterwards.
 * setLabelWidth moves the stretching weight from the label to the bank column, and setValueGravity
 * aligns the whole column.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.ui.CtripInfoBar;
import ctrip.android.basebusiness.ui.text.CtripTextView;
import ctrip.business.util.DeviceInfoUtil;

public class BankSelectInfoBar extends CtripInfoBar{
	private CtripTextView unionBankTipText;
	private CtripTextView arrowView;
	private LinearLayout bankContainer;

	public BankSelectInfoBar(Context context) {
		this(context, null);
	}

	public BankSelectInfoBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BankSelectInfoBar(Context context, AttributeSet attrs, int defStyle) {
		// setHasArrow below is this class's override, which changes nothing until arrowView has
		// been built.
		super(context, attrs, defStyle);
		// 组件无箭头
		setHasArrow(false);
	}

	/**
	 * Children are added left to right. The label starts with width 0 and weight 1, so it fills
	 * whatever space the wrap-content bank column and arrow leave.
	 */
	public void createChildViews() {
		this.setGravity(Gravity.CENTER_VERTICAL);
		
		LinearLayout.LayoutParams lineLayoutParams=new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT,1.0f);
		mLabelText=new CtripTextView(getContext());
		mLabelText.setLayoutParams(lineLayoutParams);
		// Create textView holding label
		mLabelText = new CtripTextView(getContext());
		mLabelText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addView(mLabelText, lineLayoutParams);
		
		bankContainer = new LinearLayout(getContext());
		bankContainer.setOrientation(LinearLayout.VERTICAL);
		bankContainer.setGravity(Gravity.LEFT);
		LinearLayout.LayoutParams bankLayoutParams=new 
					LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		mValueText = new CtripTextView(getContext());
		mValueText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mValueText.setSingleLine(false);
		// Allows several lines, with 3.4 extra pixels added between them.
		mValueText.setLineSpacing(3.4f, 1.0f);
		
		
		bankContainer.addView(mValueText, bankLayoutParams);
		
		LinearLayout.LayoutParams unionLayoutParams=new 
				LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		unionBankTipText = new CtripTextView(getContext());
		unionBankTipText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		unionBankTipText.setText("");
		unionBankTipText.setCompoundDrawable(getResources().getDrawable(R.drawable.pay_ico_unionpay),
				2, 0, 0);
		// Stays hidden until setUnionBankTipVisibility(true); GONE means it takes no space in the
		// column.
		unionBankTipText.setVisibility(View.GONE);
		bankContainer.addView(unionBankTipText, unionLayoutParams);
		
		
		LinearLayout.LayoutParams bankContainerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		addView(bankContainer, bankContainerLayoutParams);
		
		// Create textView holding arrowView
		LinearLayout.LayoutParams labelLayoutParams1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		arrowView = new CtripTextView(getContext());
		arrowView.setGravity(Gravity.CENTER_VERTICAL);
		arrowView.setCompoundDrawable(getResources().getDrawable(R.drawable.common_icon_arrow),
				0, 0, 0);
		addView(arrowView, labelLayoutParams1);
		
		
		
	}
	
	
	

	@Override
	public void setHasArrow(boolean hasArrow) {
		// Does nothing in the layout editor preview or before createChildViews has built the
		// arrow.
		if (this.arrowView == null || this.isInEditMode()) {
			return;
		}

		if (hasArrow) {
			this.arrowView.setVisibility(View.VISIBLE);
		} else {
			this.arrowView.setVisibility(View.GONE);
		}
	}
	
	public void setUnionBankTipVisibility(boolean visible){
		if (unionBankTipText != null) {
			unionBankTipText.setVisibility(visible == true ? View.VISIBLE : View.GONE);
		}
	}
	
	public void setUnionBankTipText(String str){
		if (unionBankTipText != null) {
			unionBankTipText.setText(str);
		}
	}
	
	
	public void setLabelVisibility(int visible){
		if (mLabelText!=null) {
		mLabelText.setVisibility(visible);	
		}
	}
	
	@Override
	public void setLabelWidth(int labelWidth) {
		
		// Example: labelWidth 200 fixes the label at 200 px and gives the bank column width 0 with
		// weight 1, so the column now fills the rest. This needs createChildViews to have run
		// first, because both views are used without a null check.
		LinearLayout.LayoutParams labelLayoutParams=new LinearLayout.LayoutParams(labelWidth,LayoutParams.WRAP_CONTENT);
		mLabelText.setLayoutParams(labelLayoutParams);
		
		LinearLayout.LayoutParams valueLayoutParams=new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT,1.0f);
		bankContainer.setLayoutParams(valueLayoutParams);

	}
	
	@Override
	public void setValueGravity(int gravity) {
		// Aligns both the value text and the tip, because the gravity goes to their shared
		// container.
		bankContainer.setGravity(gravity);
	}
	
	/**
	 * 银行卡 logo 显示
	 * @param resID 资源文件
	 */
	public void setBankLogo(int resID){
		if (null != mLabelText) {
			mLabelText.setText("");
			// The label text is cleared so only the icon shows, drawn 48 dp square after
			// conversion to pixels.
			setIconDrawable(getResources().getDrawable(resID), DeviceInfoUtil.getPixelFromDip(48f), DeviceInfoUtil.getPixelFromDip(48f));

		}
	}
	
	public void setUnionBankTipViewStyle(int styleResID){
		if (unionBankTipText != null) {
			unionBankTipText.setTextAppearance(getContext(),styleResID);
		}
	}
}
