/*
 * Checks runtime permissions through PermissionUtils. When the storage permission is refused, it
 * can log a dev trace or show a custom dialog that sends the user to the app's system settings
 * page. Each check must call the sort before reading the granted list, because the result comes
 * from the state in PermissionUtils that the sort fills.
 */
package ctrip.android.pay.foundation.util

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.permission.PermissionUtils
import android.view.View
import ctrip.android.pay.foundation.view.component.PayPermissionTipView
import ctrip.base.component.dialog.CtripBaseDialogFragmentV2
import ctrip.base.component.dialog.CtripDialogCallBackContainer
import ctrip.base.component.dialog.CtripDialogExchangeModel
import ctrip.base.component.dialog.CtripDialogManager
import ctrip.base.component.dialog.CtripDialogType

const val REQUEST_WRITE_EXTERNAL_STORAGE = 0

/**
 * Returns true when at least one of the given permissions is granted: with two requested and one
 * granted, it still returns true. With none granted, it logs and returns false.
 */
fun payCheckPermission(fragment: Fragment?, vararg permissions: String): Boolean {
    PermissionUtils.sortGrantedAndDeniedPermissions(fragment?.context,  *permissions)
    return if (PermissionUtils.getGrantedPermissions().size > 0) {
        true
    } else {
        logDisablePermisssion(*permissions)
        false
    }
}

fun payCheckPermission(act: FragmentActivity, vararg permissions: String): Boolean {

    PermissionUtils.sortGrantedAndDeniedPermissions(act,*permissions)
    return if (PermissionUtils.getGrantedPermissions().size > 0) {
        true
    } else {
        logDisablePermisssion(*permissions)
        false
    }
}

/**
 * Emits one trace for each WRITE_EXTERNAL_STORAGE entry among the checked permissions and ignores
 * all others.
 */
private fun logDisablePermisssion(vararg permissions: String) {
    permissions.forEach {
        if (it == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
            PayLogUtil.payLogDevTrace("Pay_C_mainpay_nostoragepermission")
        }
    }
}

fun jumpSettingPage(act: FragmentActivity?) {
    if (act == null) {
        return
    }
    // A null activity has already returned above, so the dialog is always built on the UI thread
    // of a live reference.
    act!!.runOnUiThread {
        var dialogFragment: CtripBaseDialogFragmentV2? = null
        val callBack = CtripDialogCallBackContainer()
        val customView = PayPermissionTipView(act)
        callBack.customView = customView
        // dialogFragment is assigned only after showDialogFragment returns, so the handler reads
        // it at click time. The tag open dismisses the dialog and opens settings; the tag cancle
        // only dismisses it.
        customView.click = View.OnClickListener {
            var tag = it?.tag;
            if (tag == "open") {
                dialogFragment?.dismissSelf()
                gotoPermissionSetting(act)
            } else if (tag == "cancle") {
                dialogFragment?.dismissSelf()
            }
        }
        val exModelBuilder = CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.CUSTOMER,
                "permission_tag")
                .setBackable(true).setSpaceable(false)
        val exchangeModel = exModelBuilder.creat()
        dialogFragment = CtripDialogManager.showDialogFragment(act.supportFragmentManager, exchangeModel, callBack, null, act)
    }
}

fun gotoPermissionSetting(act: FragmentActivity) {
    // 根据包名跳转到系统自带的应用程序信息界面
    var uri = Uri.parse("package:" + act.packageName)
    var intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)

    act.startActivity(intent)
}
