/*
 * Base dialog fragment that lets subclasses inflate a full-size layout with side padding and play
 * an entrance animation once the view has been laid out.
 */
package ctrip.android.pay.view.sdk.fastpay;

import androidx.fragment.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import ctrip.business.util.DeviceInfoUtil;

public abstract class AnimationBaseDialog extends DialogFragment{
	
	protected AnimationInfo mInAnimationInfo;
	
	public void setInAnimationInfo(AnimationInfo inAnimationInfo) {
		this.mInAnimationInfo = inAnimationInfo;
	}
	
	protected View inflateDialog(LayoutInflater inflater, int layoutId){
		View root = inflater.inflate(layoutId, null);
		// The inflate call has no parent, so the layout params are set here: match parent in both
		// directions, centred.
		root.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
				, Gravity.CENTER));
		// 10dp converted to pixels for the left and right padding; top and bottom stay 0.
		int padding = DeviceInfoUtil.getPixelFromDip(10.0F);
		root.setPadding(padding, 0, padding, 0);
		return root;
	}
	
	protected void startShowAnimation(final AnimationInfo animationInfo, final View anchorView) {
		if (animationInfo == null) {
			return;
		}
		// Waits for the first global layout so the view has a size, then removes itself so the
		// animation starts only once. The animation is built from mInAnimationInfo, which is set
		// through setInAnimationInfo.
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
