/*
 * Maps bank or card-scheme codes to local icon resources and turns a code into a PayLogo. Icons
 * stored as raw resources are treated as SVG and get an SVG id plus a colour from CardIconUtil;
 * the others are set as PNG drawables. Lookups use the static CARD_MAP, which is filled once in
 * init. An unknown code yields -1 unless a default id is given.
 */
package ctrip.android.pay.business.utils

import android.content.res.Resources
import android.util.ArrayMap
import androidx.annotation.DrawableRes
import ctrip.android.pay.business.R
import ctrip.android.pay.business.viewmodel.PayLogo
import ctrip.foundation.FoundationContextHolder

object LocalCardMapping {

    /**
     * logoCode 和图标的映射
     */
    private val CARD_MAP = ArrayMap<String, Int>()

    /**
     * Keys are case-sensitive. Some entries point to R.raw and some to R.drawable, and that
     * resource type decides SVG versus PNG in makePayLogo.
     */
    init {
        CARD_MAP["ICBC"] = R.raw.pay_ico_bank_icbc
        CARD_MAP["ABC"] = R.raw.pay_ico_bank_abc
        CARD_MAP["BOC"] = R.raw.pay_ico_bank_boc
        CARD_MAP["CCB"] = R.raw.pay_ico_bank_ccb
        CARD_MAP["BOCOM"] = R.raw.pay_ico_bank_comm
        CARD_MAP["PSBC"] = R.raw.pay_ico_bank_psbc
        CARD_MAP["GDB"] = R.drawable.pay_ico_bank_gdb
        CARD_MAP["CITIC"] = R.raw.pay_ico_bank_citic
        CARD_MAP["CMBC"] = R.drawable.pay_ico_bank_cmbc
        CARD_MAP["CIB"] = R.raw.pay_ico_bank_cib
        CARD_MAP["CEB"] = R.drawable.pay_ico_bank_ceb
        CARD_MAP["PAB"] = R.drawable.pay_ico_bank_spabank
        CARD_MAP["SHBANK"] = R.drawable.pay_ico_bank_shbank
        CARD_MAP["HXB"] = R.raw.pay_ico_bank_hxb
        CARD_MAP["NJCB"] = R.raw.pay_ico_bank_njcb
        CARD_MAP["BOB"] = R.raw.pay_ico_bank_bjbank
        CARD_MAP["CMB"] = R.raw.pay_ico_bank_cmb
        CARD_MAP["SPDB"] = R.raw.pay_ico_bank_spdb
        CARD_MAP["SCB"] = R.drawable.pay_ico_bank_scb
        CARD_MAP["MC"] = R.drawable.pay_ico_bank_master
        CARD_MAP["VISA"] = R.drawable.pay_ico_bank_visa
        CARD_MAP["AMEX"] = R.drawable.pay_ico_bank_ae
        CARD_MAP["DINERS"] = R.raw.pay_ico_bank_dc
        CARD_MAP["JCB"] = R.drawable.pay_ico_bank_jcb
        CARD_MAP["UNIONPAY"] = R.drawable.pay_ico_bank_union
        CARD_MAP["CITYBANK"] = R.drawable.pay_ico_bank_hqbank
        CARD_MAP["FLASH_TRAVEL"] = R.drawable.pay_qrcode_bank_card_icon_flash_travel
    }

    /**
     * 根据 logoCode 查找图标的 res id
     * @param bankCode 银行卡代码
     * @param defaultId 如果获取不到的话使用的默认图标的 resID
     */
    @JvmOverloads
    fun findLogoResId(bankCode: String?, defaultId: Int = -1): Int = CARD_MAP[bankCode]
        ?: defaultId

    /**
     * 该资源是否为SVG
     * @param id 资源id
     */
    fun isSVG(@DrawableRes id: Int): Boolean {
        // A missing resource yields an empty type name, so isSVG returns false instead of
        // throwing.
        val resourceTypeName = try {
            FoundationContextHolder.context.resources.getResourceTypeName(id)
        } catch (e: Resources.NotFoundException) {
            ""
        }
        return "raw" == resourceTypeName
    }

    /**
     * 依据 bankCode 构建 PayLogo
     */
    @JvmOverloads
    fun makePayLogo(bankCode: String?, defaultResId: Int? = null): PayLogo? {
        val id = findLogoResId(bankCode)
        // For an unknown code such as "XYZ", findLogoResId returns -1, so the result is null when
        // defaultResId is null.
        if (id == -1) {
            return if (defaultResId != null) {
                PayLogo().apply {
                    this.pngResId = R.drawable.pay_ico_bank_default
                }
            } else {
                null
            }
        }
        return PayLogo().apply {
            // For example, "ICBC" maps to an R.raw resource, so it gets svgResId and a colour;
            // "VISA" maps to R.drawable and gets pngResId.
            if (isSVG(id)) {
                this.svgResId = id
                this.svgColor = CardIconUtil.getBankLogoSvgColor(id, FoundationContextHolder.context)
            } else {
                this.pngResId = id
            }
        }
    }
}
