/*
 * Arms SoftHideKeyBoardUtil's close callback only while the keyboard is showing, and returns
 * whether it was armed; a null util gives false. It does not hide the keyboard itself.
 */
package ctrip.android.pay.business.bankcard.utils

import ctrip.base.component.dialog.CtripDialogHandleEvent

object SoftKeyBoardHelper {

    /**
     * 收起键盘
     */
    fun foldUpSoftKeyBoard(softHideKeyBoardUtil: SoftHideKeyBoardUtil?, ctripHandleEvent: CtripDialogHandleEvent): Boolean{
        var result = false
        softHideKeyBoardUtil?.apply {
            if(isSoftKeyboardShow()){
                setCloseState(true)
                result = true
                setCloseEventCallback(ctripHandleEvent)
            }
        }
        return result
    }
}
