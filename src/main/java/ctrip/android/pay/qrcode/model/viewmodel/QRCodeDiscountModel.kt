/*
 * Discount entry that fastjson maps from the title, tag, icon and url keys. Two entries count as
 * equal when icon, title and url match, whatever their tag.
 */
package ctrip.android.pay.qrcode.model.viewmodel

import com.alibaba.fastjson.annotation.JSONField

class QRCodeDiscountModel {
    @JSONField(name = "title")
    var title: String? = null
    @JSONField(name = "tag")
    var tag: String? = null
    @JSONField(name = "icon")
    var icon: String? = null
    @JSONField(name = "url")
    var url: String? = null

    /**
     * 以icon、title、url判断是否相同
     */
    override fun equals(other: Any?): Boolean {
        return other is QRCodeDiscountModel && icon == other.icon && title == other.title && url == other.url
    }
}
