/*
 * Base dialog fragment for the fast-pay dialogs, carrying an entrance animation setting and a
 * PayOrderResult order cache. Subclasses inflate a full-size, side-padded layout and can start the
 * animation after the first layout pass.
 */
package ctrip.android.pay.view.sdk.fastpay;

import androidx.fragment.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import ctrip.android.pay.sender.order.PayOrderResult;
import ctrip.business.util.DeviceInfoUtil;

public class FastPayBaseDialog extends DialogFragment{
	
	protected AnimationInfo mInAnimationInfo;
	protected PayOrderResult mCacheBean;
	
	public FastPayBaseDialog(){
		// Starts with a fresh empty PayOrderResult, so mCacheBean is non-null until
		// setFastPayCacheBean replaces it.
		mCacheBean = new PayOrderResult();
	}
	
	public void setInAnimationInfo(AnimationInfo inAnimationInfo) {
		this.mInAnimationInfo = inAnimationInfo;
	}
	public void setFastPayCacheBean(PayOrderResult cacheBean) {
		// Replaces the default object outright; passing null leaves the field null.
		this.mCacheBean = cacheBean;
	}
	
	protected View inflateDialog(LayoutInflater inflater, int layoutId){
		View root = inflater.inflate(layoutId, null);
		// The layout is inflated without a parent, so its params are set here: match parent both
		// ways, centred.
		root.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
				, Gravity.CENTER));
		// 10dp converted to pixels, applied to the left and right sides only.
		int padding = DeviceInfoUtil.getPixelFromDip(10.0F);
		root.setPadding(padding, 0, padding, 0);
		return root;
	}
	
	protected void startShowAnimation(final AnimationInfo animationInfo, final View anchorView) {
		if (animationInfo == null) {
			return;
		}
		// Runs once after the first global layout, removing itself first, and builds the animation
		// from mInAnimationInfo.
		anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				Animation animation = AnimationFactory.createAnimation(getActivity(), anchorView, mInAnimationInfo);
				anchorView.startAnimation(animation);
			}
		});
	}
}
