package ctrip.android.finance.camera

class CameraConfig {
    //控件提示语
    var hint = ""
    //扫描成功提示语
    var successMessage = ""
    //识别取消文案
    var cancelMessage = ""
    //拍照类型 env、clip
    var customType = ""
    /**
     * Neither flag is read by the activity shown here.
     */
    var isEnabled = false
    var zoomRatio = 0.0
}
