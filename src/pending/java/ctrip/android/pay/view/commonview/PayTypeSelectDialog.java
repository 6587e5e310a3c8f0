/*
 * A LinearLayout that serves as a pay-type picker: it inflates a dialog layout, plays an entry
 * animation on its first layout pass, and fills a scrollable container with one row per saved bank
 * card and then one row per supported pay-type code. Row content comes from the CacheBean2 and the
 * supportPayTypes list. Clicks are routed to the listeners the host sets: bank rows to
 * BankSelectListener, pay-type rows to PayTypeSelectListener, and the cancel button to
 * CancelListener once the exit animation ends. If the summed row heights exceed a fixed maximum,
 * the scroll view's height is capped so that the rows scroll.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.pay.sender.cachebean.CacheBean2;
import ctrip.android.pay.sender.model.PayInfoModel;
import ctrip.android.pay.view.PaySelectInfoBar;
import ctrip.android.pay.view.PayTypeFilter;
import ctrip.android.pay.view.sdk.fastpay.FastPayAnimParam;
import ctrip.android.pay.view.sdk.fastpay.FastPayAnimations;
import ctrip.android.pay.view.viewmodel.CreditCardViewItemModel;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.StringUtil;

import java.util.List;

public class PayTypeSelectDialog extends LinearLayout {
	private LinearLayout rootView;
	/**
	 * Codes 1 to 6 get a label and tag. Any other code still gets a row, but with no text, no tag
	 * and no icon.
	 */
	private List<Integer> supportPayTypes;
	private ScrollView scrollView;
	private ImageButton cancelButton;
	private TextView titleText;
	private LinearLayout payTypeContainer;
	private TextView restrictText;
	private View restrictDivider;
	private Animation inAnimation;
	private Animation outAnimation;
	/**
	 * Read only by populatePayTypes for the card lists, the guarantee flag and the WeChat texts.
	 * While this is null, that method adds no rows.
	 */
	private CacheBean2 cacheBean;
	private PayTypeSelectListener payTypeSelectListener;
	private BankSelectListener bankSelectListener;
	private CancelListener cancelListener;
	private BankInfoBarInitListener bankInfoBarInitListener;
	
	/**
	 * Computed once when the class loads. It is the 340dp ceiling for the scroll view's height.
	 */
	private static final int dialogMaxHeight = DeviceInfoUtil.getPixelFromDip(340);
	
	public void setOnBankInfoBarInitListener(BankInfoBarInitListener listener) {
		this.bankInfoBarInitListener = listener;
	}
	
	public void setOnCancelListener(CancelListener listener) {
		this.cancelListener = listener;
	}
	
	public interface CancelListener {
		void onCancel();
	}
	
	public interface BankInfoBarInitListener {
		void onBankInfoBarInit(PaySelectInfoBar infoBar, CreditCardViewItemModel bankItemModel);
	}
	
	public void setOnBankSelectListener(BankSelectListener listener) {
		this.bankSelectListener = listener;
	}
	
	public interface BankSelectListener {
		void onBankSelected(CreditCardViewItemModel bankItemModel);
	}
	
	public void setCacheBean(CacheBean2 cb) {
		this.cacheBean = cb;
	}
	
	public void setOnPayTypeSelectListener(PayTypeSelectListener listener) {
		this.payTypeSelectListener = listener;
	}
	
	public interface PayTypeSelectListener {
		void onPayTypeSelected(int payType, PayInfoModel payInfoModel, View view);
	}
	
	public void setSupportPayTypes(List<Integer> support) {
		this.supportPayTypes = support;
	}
	
	public void setRestrict(boolean isRestrict) {
		if (restrictText != null) {
			if (isRestrict) {
				restrictText.setVisibility(View.VISIBLE);
				restrictDivider.setVisibility(View.VISIBLE);
			} else {
				restrictText.setVisibility(View.VISIBLE);
				restrictDivider.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * set dialog title text
	 */
	public void setTitleText(String titleText) {
		if (this.titleText != null) {
			this.titleText.setText(titleText);
		}
	}
	
	public PayTypeSelectDialog(Context context) {
		super(context);
		init(context);
	}
	
	public PayTypeSelectDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * initViews registers a layout callback that reads inAnimation. initAnimations assigns it in
	 * the same constructor call, before any layout pass can run.
	 */
	private void init(Context context) {
		initViews(context);
		initAnimations(context);
		populatePayTypes();
	}
	
	private void initViews(Context context) {
		LayoutInflater finflater = LayoutInflater.from(context);
		// Inflated with a null parent, so the root takes its size from the params given to addView
		// below.
		rootView = (LinearLayout) finflater.inflate(R.layout.pay_type_select_dialog, null);
		
		// The third argument is the LinearLayout weight, not a gravity.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 17);
		layoutParams.leftMargin = DeviceInfoUtil.getPixelFromDip(15);
		layoutParams.rightMargin = DeviceInfoUtil.getPixelFromDip(15);
		rootView.setGravity(Gravity.CENTER);
		
		addView(rootView, layoutParams);
		
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself first, so the entry animation plays on the first
				// layout only and not on every later re-layout.
				rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				rootView.startAnimation(inAnimation);
			}
		});
		
		scrollView = (ScrollView) rootView.findViewById(R.id.scPayType);
		cancelButton = (ImageButton) rootView.findViewById(R.id.imgCancel);
		payTypeContainer = (LinearLayout) rootView.findViewById(R.id.llPayTypeInDialog);
		restrictText = (TextView) rootView.findViewById(R.id.tvRestrict);
		restrictDivider = rootView.findViewById(R.id.pay_view_divider);
		titleText = (TextView) rootView.findViewById(R.id.title);
		
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This listener stays attached to the shared outAnimation. After a cancel click,
				// any later run of outAnimation, such as a bank-row click or startOutAnimation,
				// also calls onCancel when it ends.
				outAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						cancelListener.onCancel();
					}
				});
				rootView.startAnimation(outAnimation);
			}
		});
	}
	
	private void initAnimations(Context context) {
		inAnimation = FastPayAnimations.loadInAnimation(context, new FastPayAnimParam(1003, false));
		outAnimation = FastPayAnimations.loadOutAnimation(context, new FastPayAnimParam(1008, false));
	}
	
	/**
	 * populate pay type items
	 */
	private void populatePayTypes() {
		// Builds the bank rows first and the pay-type rows after them, all in payTypeContainer.
		// Each row's height is added to totalPayTypeHeight, which decides whether the scroll view
		// is capped at the end.
		if (cacheBean == null) return;
		// shared across both loops: a pay type without its own height reuses the last one
		int selectPayTypeHeight = 0;
		int totalPayTypeHeight = 0;
		// Bank rows use a 60dp label width, while pay-type rows use 52dp.
		int firstLetterWidth = DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 60);
		
		if (cacheBean.bankCardList.size() > 0) {
			for (final CreditCardViewItemModel card : cacheBean.bankCardList) {
				PaySelectInfoBar bankCardPayType = new PaySelectInfoBar(getContext());
				int normalHeight = DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 10);
				// Every bank row is 75dp tall with 10dp side margins and 10dp side padding.
				selectPayTypeHeight = DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 75);
				totalPayTypeHeight += selectPayTypeHeight; 
				bankCardPayType.setGravity(Gravity.CENTER_VERTICAL);
				// The host fills the bar's content from the card. Without this listener, the bank
				// row is added empty but remains clickable.
				if (bankInfoBarInitListener != null) {
					bankInfoBarInitListener.onBankInfoBarInit(bankCardPayType, card);
				}
				bankCardPayType.setHasChange(false);
				LinearLayout.LayoutParams bankCardPayTypeLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, selectPayTypeHeight);
				bankCardPayTypeLayoutParams.setMargins(normalHeight, 0, normalHeight, 0);
				bankCardPayType.setLabelWidth(firstLetterWidth);
				bankCardPayType.setLayoutParams(bankCardPayTypeLayoutParams);
				payTypeContainer.addView(bankCardPayType);
				bankCardPayType.setPadding(normalHeight, 0, normalHeight, 0);
				
				bankCardPayType.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The exit animation starts and onBankSelected fires at once. The
						// selection does not wait for the animation to end.
						rootView.startAnimation(outAnimation);
						bankSelectListener.onBankSelected(card);
					}
				});

				if (PayTypeFilter.isCardSelected(cacheBean, card)) {
				}

				// A 2px divider follows every bank row, including the last one, so the bank group
				// is always separated from the pay-type rows.
				View divider = new View(getContext());
				FrameLayout.LayoutParams dividerLayoutParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, 2);
				divider.setLayoutParams(dividerLayoutParams);
				
				divider.setBackgroundColor(getResources().getColor(R.color.ui_bg_divider6));
				
				payTypeContainer.addView(divider);
			}
		}
	
		if (supportPayTypes.size() > 0){
			for (int i = 0; i < supportPayTypes.size(); i++) {
				int drawableRes = 0;
				// The code chooses the row's height, text, tag and icon. For codes 3, 4, 5 and 6
				// it also sets payInfo.selectPayType to 4, 8, 16 and 128 respectively, while codes
				// 1 and 2 leave selectPayType unset.
				final int payType = supportPayTypes.get(i);
				PaySelectInfoBar paySelectBar = new PaySelectInfoBar(getContext());
				final PayInfoModel payInfo = new PayInfoModel();
				String payText = "";
				switch (payType) {
					case 1:
						selectPayTypeHeight = DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 50);
						payText = (cacheBean.isGuarantee) ? getContext().getString(R.string.guarantee_creditcard) : getContext().getString(R.string.pay_creditcard);
						// Only when exactly one new credit card exists does the label name its
						// cardTypeName. With zero cards or two or more, it keeps the generic
						// resource string.
						if(cacheBean.newCreditCardList.size() == 1){
							CreditCardViewItemModel modelCard = cacheBean.newCreditCardList.get(0);
							if(modelCard != null){
								payText = (cacheBean.isGuarantee) ? "新增 "+modelCard.cardTypeName+ "信用卡"+"担保": "新增 "+modelCard.cardTypeName+ "信用卡";
							}
						}
						paySelectBar.setTag(1);
						break;
					case 2:
						selectPayTypeHeight = DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 50);
						payText = (cacheBean.isGuarantee) ? getContext().getString(R.string.guarantee_deposit) : getContext().getString(R.string.pay_deposit);
						// This follows the same rule as code 1: a single new deposit card gets a
						// named label, and any other count keeps the generic string.
						if(cacheBean.newDepositCardList.size() == 1){
							CreditCardViewItemModel modelCard = cacheBean.newDepositCardList.get(0);
							if(modelCard != null){
								payText = (cacheBean.isGuarantee) ? "新增 "+modelCard.cardTypeName+ "储蓄卡"+"担保" : "新增 "+modelCard.cardTypeName + "储蓄卡";
							}
						}
						paySelectBar.setTag(2);
						break;
					case 3:
						payInfo.selectPayType = 4;
						selectPayTypeHeight = DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 50);
						payText = (!cacheBean.isGuarantee) ? getContext().getString(R.string.creditcard_ali_pay) : getContext().getString(R.string.creditcard_ali_pay_guarantee);
						paySelectBar.setTag(3);
						drawableRes = R.drawable.pay_ico_alipay;
						break;
					case 4:
						payInfo.selectPayType = 8;
						// The WeChat row is 60dp tall, taller than the other 50dp rows, to leave
						// room for the under text and the tag.
						selectPayTypeHeight = DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 60);
						payText = (!cacheBean.isGuarantee) ? getContext().getString(R.string.creditcard_wx_pay): getContext().getString(R.string.pay_creditcard_wx_pay_guarantee);

						// The under text is shown in full only when the cache has one. Otherwise
						// that line is hidden.
						if (!StringUtil.emptyOrNull(cacheBean.weChatUnderText)) {
							String underText = cacheBean.weChatUnderText;
							SpannableString spannableString = new SpannableString(underText);
							paySelectBar.setmUnderValueTextVisibility(TextView.VISIBLE);
							spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.text_12_ff6600), 0, spannableString.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							paySelectBar.setmUnderValueText(spannableString);
						} else {
							paySelectBar.setmUnderValueTextVisibility(TextView.GONE);
						}
						if (!StringUtil.emptyOrNull(cacheBean.weChatTagText)) {
							// The tag is cut to at most 6 characters: an 8-character tag keeps its
							// first 6, and a 4-character tag stays as it is.
							String tagText = cacheBean.weChatTagText.length() > 6? cacheBean.weChatTagText.substring(0,6) : cacheBean.weChatTagText;
							SpannableString spannableString2 = new SpannableString(tagText);
							spannableString2.setSpan(new TextAppearanceSpan(getContext(), R.style.text_11_ff6600), 0, tagText.length(), 
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							paySelectBar.setmTagTextVisibility(TextView.VISIBLE);
							paySelectBar.setmTagText(spannableString2, true);
						} else {
							paySelectBar.setmTagTextVisibility(TextView.GONE);
						}
						
						
						paySelectBar.setTag(4);
						break;
					case 5:
						payInfo.selectPayType = 16;
						selectPayTypeHeight = DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 50);
						paySelectBar.setTag(5);
						payText = "线下付款";
						break;
					case 6:
						payInfo.selectPayType = 128;
						selectPayTypeHeight = DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 50);
						paySelectBar.setTag(6);
						payText = "积分担保";
						break;
	
					// An unknown code sets no height, so the row reuses the previous height. Its
					// payText stays empty, so its value text is set to null.
					default:
						break;
				}
				
				// spannableString stays null when payText is empty, and the bar receives that
				// null.
				SpannableString spannableString = null;
				if (!StringUtil.emptyOrNull(payText)) {
					spannableString = new SpannableString(payText);
					spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.text_16_000000), 0, payText.length(), 
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// Dividers are not counted in this total, only the row heights.
				totalPayTypeHeight += selectPayTypeHeight;
				paySelectBar.setmPayValueText(spannableString);
				int normalHeight = DeviceInfoUtil.getPixelFromDip(18);
				paySelectBar.setHasChange(false);
				paySelectBar.setPadding(normalHeight, 0, normalHeight, 0);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, selectPayTypeHeight);
				params.setMargins(DeviceInfoUtil.getPixelFromDip(10), 0, DeviceInfoUtil.getPixelFromDip(10), 0);
				paySelectBar.setLayoutParams(params);
				
				// drawableRes stays 0 for the types that set no icon, and those rows get no icon.
				if (drawableRes != 0) {
					// The icon is drawn at 28dp by 28dp, and only code 3 sets one.
					paySelectBar.setIconDrawable(getResources().getDrawable(drawableRes), DeviceInfoUtil.getPixelFromDip(28),DeviceInfoUtil.getPixelFromDip( 28));
				}
				payTypeContainer.addView(paySelectBar);
				paySelectBar.setLabelWidth(DeviceInfoUtil.getPixelFromDip(52));
				
				paySelectBar.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unlike the bank rows, no exit animation starts here. The host decides
						// what happens after a pay type is picked.
						payTypeSelectListener.onPayTypeSelected(payType, payInfo, v);
					}
				});
			 
				// Dividers go only between pay-type rows, so 3 codes produce 2 dividers and no
				// divider follows the last row.
				if (i != supportPayTypes.size() - 1) {				
					View divider = new View(getContext());
					FrameLayout.LayoutParams dividerLayoutParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT, 2);
					divider.setLayoutParams(dividerLayoutParams);
					
					divider.setBackgroundColor(getResources().getColor(R.color.ui_bg_divider6));
					
					payTypeContainer.addView(divider);
				}
			}
		}
		// For example, 3 bank cards (225dp) plus codes 1 and 4 (110dp) total 335dp, which stays
		// under 340dp, so the scroll view wraps its content. Adding code 3 (50dp) brings the total
		// to 385dp, and the scroll view is capped at 340dp.
		if ((totalPayTypeHeight) > dialogMaxHeight) {
			int height = PayTypeSelectDialog.dialogMaxHeight;
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
			layoutParams.height = height;
			scrollView.setLayoutParams(layoutParams);
		}
	}
	
	/**
	 * This lets the host play the exit animation. If the cancel button was clicked earlier, the
	 * listener that click attached will call onCancel when this animation ends.
	 */
	public void startOutAnimation(){
		if(rootView != null && outAnimation != null){
			rootView.startAnimation(outAnimation);
		}
	}
}
