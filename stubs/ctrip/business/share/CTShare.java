/*
 * Stand-in for the host app's share component ctrip.business.share.CTShare: shares a link to
 * WeChat friends through a plain-text send intent aimed at the WeChat app. WeChat is another
 * program: when it is not installed the share reports a failure.
 */
package ctrip.business.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import ctrip.business.util.WeChatUtil;

public class CTShare {

    public enum CTShareType {
        CTShareTypeWeixinFriend
    }

    public enum CTShareResult {
        CTShareResultSuccess,
        CTShareResultFail
    }

    public interface CTShareResultListener {
        void onShareResultBlock(CTShareResult result, CTShareType type, String message);
    }

    private final Context context;
    private final String source;

    public CTShare(Context context, String source) {
        this.context = context;
        this.source = source;
    }

    public void doOneShare(CTShareModel model, CTShareType type, CTShareResultListener listener) {
        CTShareResult result;
        String message;
        if (context == null || !WeChatUtil.hasWeChatMark(WeChatUtil.WeChatBussinessType.Pay)) {
            result = CTShareResult.CTShareResultFail;
            message = "WeChat is not installed";
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage("com.tencent.mm");
            intent.putExtra(Intent.EXTRA_SUBJECT, model.title);
            intent.putExtra(Intent.EXTRA_TEXT, model.message + " " + model.webpageUrl);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                result = CTShareResult.CTShareResultSuccess;
                message = source;
            } catch (ActivityNotFoundException e) {
                result = CTShareResult.CTShareResultFail;
                message = "WeChat cannot share";
            }
        }
        if (listener != null) {
            listener.onShareResultBlock(result, type, message);
        }
    }
}
