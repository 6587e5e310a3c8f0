/*
 * Holds the album options PhotoPicker reads; both default to false.
 */
package ctrip.android.finance.photo

class PickerOptions {
    /**
     * 是否允许从相册选择，true-允许
     */
    var isAlbumEnabled = false
    /**
     * 是否支持裁剪
     */
    var cropEnabled = false
}
