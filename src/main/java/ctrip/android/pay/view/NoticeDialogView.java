/*
 * Builds a dialog body by inflating a layout that holds a title, two notice texts, a confirm text
 * button and a cancel image button, then offers setters for their text and click listeners. The
 * constructor does all view lookups, so the setters work right after construction. Each setter
 * does nothing when the layout lacks the matching view id.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.pay.R;
import ctrip.business.util.DeviceInfoUtil;

/*
* 对话框内容视图，包含标题、描述信息、确认按钮和取消按钮。
*/
public class NoticeDialogView extends RelativeLayout {

	private TextView titleView;//对话框标题
	private TextView noticeView;//对话框描述信息
	private TextView subNoticeView;//对话框描述信息2
	private TextView submitButton;//确认按钮
	private ImageButton cancelButton;//取消按钮

	public NoticeDialogView(Context context) {
		super(context);
		setupChildViews(context);
	}

	private void setupChildViews(Context context){
		// Inflated with no parent, so the layout root's own params are dropped and the view is
		// added below as a plain child.
		View contentView = LayoutInflater.from(context).inflate(R.layout.pay_notice_dialog, null);
		titleView = (TextView)contentView.findViewById(R.id.dialog_title);
		noticeView = (TextView)contentView.findViewById(R.id.notice);
		subNoticeView = (TextView)contentView.findViewById(R.id.sub_notice);
		submitButton = (TextView)contentView.findViewById(R.id.confirm_submit);
		cancelButton = (ImageButton)contentView.findViewById(R.id.imgCancel);

		// These are FrameLayout params for this view itself: full width, 250 dp high, centred,
		// with 15 dp on each side, so they suit a FrameLayout parent.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				DeviceInfoUtil.getPixelFromDip(250));
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.leftMargin = DeviceInfoUtil.getPixelFromDip(15);
		layoutParams.rightMargin = DeviceInfoUtil.getPixelFromDip(15);

		setLayoutParams(layoutParams);
		addView(contentView);
	}

	public void setDialogTitle(CharSequence title){
		if(titleView != null){
			titleView.setText(title);
		}
	}
	public void setNoticeContent(CharSequence noticeContent){
		if(noticeView != null){
			noticeView.setText(noticeContent);
		}
	}
	public void setSubNoticeContent(CharSequence subNoticeContent){
		if(subNoticeView != null){
			// Every call makes the second notice visible and nothing here hides it again, so once
			// set it stays shown.
			subNoticeView.setVisibility(View.VISIBLE);
			subNoticeView.setText(subNoticeContent);
		}
	}
	public void setSubmitBtnText(CharSequence submitBtnText){
		if(submitButton != null){
			submitButton.setText(submitBtnText);
		}
	}

	public void setOnCancelClickListener(OnClickListener cancelClickListener){
		if(cancelButton != null){
			cancelButton.setOnClickListener(cancelClickListener);
		}
	}

	public void setOnSubmitClickListener(OnClickListener submitClickListener) {
		if(submitButton != null){
			submitButton.setOnClickListener(submitClickListener);
		}
	}

}
