/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent hand the intent to the IWXAPI from
 * WxApiManager, which calls back onReq or onResp here. onResp passes matching pay results to the
 * registered pay controller, then closes the activity. Each method first defers to an ASMUtils
 * handler for its index if one exists.
 */
package ctrip.android.view.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.hotfix.patchdispatcher.ASMUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

import ctrip.android.pay.foundation.wechat.WxApiManager
import ctrip.android.pay.foundation.data.GlobalDataController
import ctrip.android.pay.view.PayUtil
import ctrip.android.pay.view.thirdparty.BasePayController
import ctrip.foundation.util.LogUtil

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private var wxApi: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // A non-null interface for index 1 takes over the whole call, and the rest of the method
        // is skipped, including super.onCreate.
        if (ASMUtils.getInterface("f3c411963b2aa02eeaa7f5a78603a1fa", 1) != null) {
            ASMUtils.getInterface("f3c411963b2aa02eeaa7f5a78603a1fa", 1).accessFunc(1, arrayOf(savedInstanceState), this)
            return
        }
        super.onCreate(savedInstanceState)
        // Zero resource ids turn off the enter and exit animations.
        this.overridePendingTransition(0, 0)
        wxApi = WxApiManager.getInstance().getApi()
        wxApi?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        if (ASMUtils.getInterface("f3c411963b2aa02eeaa7f5a78603a1fa", 2) != null) {
            ASMUtils.getInterface("f3c411963b2aa02eeaa7f5a78603a1fa", 2).accessFunc(2, arrayOf(intent), this)
            return
        }
        super.onNewIntent(intent)
        // Updates getIntent() so later reads see this intent, not the one that created the
        // activity.
        setIntent(intent)
        wxApi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        if (ASMUtils.getInterface("f3c411963b2aa02eeaa7f5a78603a1fa", 3) != null) {
            ASMUtils.getInterface("f3c411963b2aa02eeaa7f5a78603a1fa", 3).accessFunc(3, arrayOf(req), this)
            return
        }
    }

    override fun onResp(resp: BaseResp) {
        if (ASMUtils.getInterface("f3c411963b2aa02eeaa7f5a78603a1fa", 4) != null) {
            ASMUtils.getInterface("f3c411963b2aa02eeaa7f5a78603a1fa", 4).accessFunc(4, arrayOf(resp), this)
            return
        }
        LogUtil.e("onResp, errCode = " + resp.errCode)
        PayUtil.showTestToast("Errorcode: " + resp.errCode)
        if (resp is PayResp) {
            // 5: WeChat pay response type
            if (resp.type == 5) {
                LogUtil.e("onResp, extData = " + resp.extData)
                // The extData string doubles as the key to look up the controller; as? yields null
                // for any other type, so then nothing is called.
                if (resp.extData == BasePayController::class.java.name) {
                    val controller = GlobalDataController.getPayController(resp.extData) as? BasePayController
                    controller?.onPayMessage(resp)
                }
            }
        }
        // Runs for every response that reaches this point, pay or not.
        finish()
    }
}
