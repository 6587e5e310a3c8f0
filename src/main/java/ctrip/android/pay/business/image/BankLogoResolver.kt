/*
 * Maps bank and card codes to icon resource ids held in a fixed table and turns a code into a
 * PayLogo. buildPayLogo looks the code up through getBankIconResId, with -1 marking a miss, then
 * asks isRawResource for the id's resource type. Raw ids become SVG logos tinted with a color from
 * PayLogoHelper, and every other id becomes a PNG logo. The table is filled once, when the object
 * is first used, and is only read afterwards.
 */
package ctrip.android.pay.business.image

import android.content.res.Resources
import android.util.ArrayMap
import androidx.annotation.DrawableRes
import ctrip.android.pay.business.R
import ctrip.android.pay.business.viewmodel.PayLogo
import ctrip.foundation.FoundationContextHolder

/**
 * 根据银行代码获取银行 Logo（PNG 或 SVG）
 * SVG 资源放在 res/raw 目录下
 */
object BankLogoResolver {

    /**
     * Keys match exactly and case-sensitively, so "icbc" misses where "ICBC" hits; values mix
     * R.raw and R.drawable ids, which is why callers must check the type.
     */
    private val bankIcons = ArrayMap<String, Int>()

    init {
        // 国内银行
        bankIcons["ICBC"] = R.raw.pay_ico_bank_icbc
        bankIcons["ABC"] = R.raw.pay_ico_bank_abc
        bankIcons["BOC"] = R.raw.pay_ico_bank_boc
        bankIcons["CCB"] = R.raw.pay_ico_bank_ccb
        bankIcons["BOCOM"] = R.raw.pay_ico_bank_comm
        bankIcons["PSBC"] = R.raw.pay_ico_bank_psbc
        bankIcons["GDB"] = R.drawable.pay_ico_bank_gdb
        bankIcons["CITIC"] = R.raw.pay_ico_bank_citic
        bankIcons["CMBC"] = R.drawable.pay_ico_bank_cmbc
        bankIcons["CIB"] = R.raw.pay_ico_bank_cib
        bankIcons["CEB"] = R.drawable.pay_ico_bank_ceb
        bankIcons["PAB"] = R.drawable.pay_ico_bank_spabank
        bankIcons["SHBANK"] = R.drawable.pay_ico_bank_shbank
        bankIcons["HXB"] = R.raw.pay_ico_bank_hxb
        bankIcons["NJCB"] = R.raw.pay_ico_bank_njcb
        bankIcons["BOB"] = R.raw.pay_ico_bank_bjbank
        bankIcons["CMB"] = R.raw.pay_ico_bank_cmb
        bankIcons["SPDB"] = R.raw.pay_ico_bank_spdb
        bankIcons["SCB"] = R.drawable.pay_ico_bank_scb
        // 海外银行/卡
        bankIcons["MC"] = R.drawable.pay_ico_bank_master
        bankIcons["VISA"] = R.drawable.pay_ico_bank_visa
        bankIcons["AMEX"] = R.drawable.pay_ico_bank_ae
        bankIcons["DINERS"] = R.raw.pay_ico_bank_dc
        bankIcons["JCB"] = R.drawable.pay_ico_bank_jcb
        bankIcons["UNIONPAY"] = R.drawable.pay_ico_bank_union
        bankIcons["CITYBANK"] = R.drawable.pay_ico_bank_hqbank
        bankIcons["FLASH_TRAVEL"] = R.drawable.pay_qrcode_bank_card_icon_flash_travel
    }

    /**
     * 获取银行图标资源 ID
     *
     * @param bankCode      银行代码
     * @param defaultResId  未配置该银行时返回的默认资源 ID，默认为 -1
     * @return 银行图标资源 ID，或 defaultResId
     */
    @JvmOverloads
    fun getBankIconResId(bankCode: String?, defaultResId: Int = -1): Int {
        // A null code returns the caller's default, as does any code absent from the table.
        if (bankCode == null) return defaultResId
        return bankIcons[bankCode] ?: defaultResId
    }

    /**
     * 判断资源是否为 res/raw 下的 SVG 资源（而非 drawable PNG）
     */
    fun isRawResource(@DrawableRes resId: Int): Boolean {
        // An id the resources cannot resolve yields an empty type name, so it is reported as not
        // raw and is later treated as a PNG.
        val resType = try {
            FoundationContextHolder.context.resources.getResourceTypeName(resId)
        } catch (e: Resources.NotFoundException) {
            ""
        }
        return "raw" == resType
    }

    /**
     * 构建 PayLogo：根据 bankCode 解析图标
     * - res/raw 下的资源 → 当作 SVG 资源，并取色设置 svgColor
     * - 其余 → 当作普通资源
     *
     * @param bankCode       银行代码
     * @param defaultDrawable 未匹配到时：不为 null 则使用默认银行图标，为 null 则返回 null（让调用方自行处理）
     * @return PayLogo，若 bankCode 未匹配且 defaultDrawable 为 null 则返回 null
     */
    @JvmOverloads
    fun buildPayLogo(
        bankCode: String?,
        defaultDrawable: Int? = null
    ): PayLogo? {
        val resId = getBankIconResId(bankCode)
        // Here -1 always means a miss, because buildPayLogo passes no default of its own.
        return if (resId == -1) {
            if (defaultDrawable != null) {
                // Only whether defaultDrawable is null matters: any non-null value, whatever its
                // number, yields the shared pay_ico_bank_default PNG.
                PayLogo().apply { pngResId = R.drawable.pay_ico_bank_default }
            } else null
        } else {
            PayLogo().apply {
                if (isRawResource(resId)) {
                    svgResId = resId
                    // The tint is derived from the same raw id, so it is set together with
                    // svgResId.
                    svgColor = PayLogoHelper.getBankColor(resId, FoundationContextHolder.context)
                } else {
                    pngResId = resId
                }
            }
        }
    }
}
