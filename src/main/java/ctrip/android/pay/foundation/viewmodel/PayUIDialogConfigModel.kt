/*
 * Holds the settings for a pay dialog: button style, button text colors, title, button and content
 * texts, content gravity, back-key behavior and button listeners. Callers fill a Builder through
 * chained setters and then call build(). The init block copies the builder's values into the
 * model's fields and turns nulls into defaults. The model keeps its builder as a public val, and
 * listeners and the multiple-button list are passed by reference, so the builder and every model
 * built from it share those objects.
 */
package ctrip.android.pay.foundation.viewmodel

import android.graphics.Color
import android.view.Gravity
import androidx.annotation.ColorInt
import ctrip.android.basecupui.dialog.IBaseDialogInterface
import ctrip.android.pay.foundation.R
import ctrip.android.pay.foundation.listener.MultipleBtClickListener
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.business.ViewModel

/**
 * The constructor is private, so instances come only from Builder.build(). The fields below are
 * set once in init but stay public vars, so callers can still change them after building.
 */
class PayUIDialogConfigModel private constructor(val builder: Builder) : ViewModel() {

    /*
     按钮样式  0: 多按钮样式  1: 双按钮样式，默认为 1
    */
    @DialogButtonStyle
    var buttonStyle: Int = DialogButtonStyle.NORMAL

    /* 积极按钮文字颜色*/
    @ColorInt
    var positiveColor: Int = Color.WHITE

    /* 消极按钮文字颜色*/
    @ColorInt
    var negativeColor: Int = Color.WHITE

    /* 弹框标题 */
    var dialogTitle: String = ""

    /*积极按钮文字*/
    var positiveText: String = ""

    /*消极按钮文字*/
    var negativeText: String = ""

    /*内容文字*/
    var contentText: String = ""

    /*内容居中方式*/
    var contentGravity: Int = Gravity.CENTER

    /*按返回键是否关闭*/
    var isCanceledOnBack: Boolean = true

    /* 两按钮样式下的 积极按钮监听*/
    var positiveBtnClickListener: IBaseDialogInterface.IbuttonOnClickListener? = null

    /* 双按钮样式下的 消极按钮监听*/
    var negativeBtnClickListener: IBaseDialogInterface.IbuttonOnClickListener? = null

    /* 多按钮样式下的 按钮监听*/
    var multipleBtClickListener: MultipleBtClickListener? = null

    /*multiple下多按钮的文案和颜色设置*/
    var multipleBtTexts: MutableList<Pair<String, Int>>? = null

    init {
        // A null style, for example from setDialogStyle(null), falls back to NORMAL.
        buttonStyle = builder.buttonStyle ?: DialogButtonStyle.NORMAL
        // 未指定颜色时使用默认蓝色
        positiveColor = if ((builder.positiveColor ?: Color.WHITE) == Color.WHITE) {
            PayResourcesUtil.getColor(R.color.pay_color_006bff)
        } else {
            builder.positiveColor ?: Color.WHITE
        }
        // The negative button color follows the same rule: white or null becomes pay_color_006bff.
        negativeColor = if ((builder.negativeColor ?: Color.WHITE) == Color.WHITE) {
            PayResourcesUtil.getColor(R.color.pay_color_006bff)
        } else {
            builder.negativeColor ?: Color.WHITE
        }
        // Null texts become empty strings, so the non-null String fields never hold null.
        dialogTitle = builder.dialogTitle ?: ""
        positiveText = builder.positiveText ?: ""
        negativeText = builder.negativeText ?: ""
        contentText = builder.contentText ?: ""
        // Listeners and the button list are copied as references. A null stays null, so the dialog
        // code must handle a missing listener.
        positiveBtnClickListener = builder.positiveBtnClickListener
        negativeBtnClickListener = builder.negativeBtnClickListener
        multipleBtClickListener = builder.multipleBtClickListener
        multipleBtTexts = builder.multipleBtTexts
        // A null gravity goes back to Gravity.CENTER, and a null back-key flag goes back to true.
        contentGravity = builder.contentGravity ?: Gravity.CENTER
        isCanceledOnBack = builder.isCanceledOnBack ?: true
    }

    /**
     * The class is open and its setters are protected, so subclasses can assign the properties
     * directly. Outside code can only read them and must change them through the chained methods.
     */
    open class Builder {
        /**
         * The defaults match the model's defaults. The properties are nullable so setters can
         * accept null, which init then maps back to a default.
         */
        @DialogButtonStyle
        var buttonStyle: Int? = DialogButtonStyle.NORMAL
            protected set
        @ColorInt
        var positiveColor: Int? = Color.WHITE
            protected set
        @ColorInt
        var negativeColor: Int? = Color.WHITE
            protected set
        var dialogTitle: String? = ""
            protected set
        var positiveText: String? = ""
            protected set
        var negativeText: String? = ""
            protected set
        var contentText: String? = ""
            protected set
        var contentGravity: Int? = Gravity.CENTER
            protected set
        var positiveBtnClickListener: IBaseDialogInterface.IbuttonOnClickListener? = null
            protected set
        var negativeBtnClickListener: IBaseDialogInterface.IbuttonOnClickListener? = null
            protected set
        var multipleBtClickListener: MultipleBtClickListener? = null
            protected set
        var isCanceledOnBack: Boolean? = true
            protected set
        var multipleBtTexts: MutableList<Pair<String, Int>>? = null
            protected set

        /**
         * Every setter stores its argument as given, null included, and returns this for chaining.
         * A second call to the same setter overwrites the first.
         */
        fun setTitle(title: String?): Builder {
            dialogTitle = title
            return this
        }

        fun setDialogStyle(@DialogButtonStyle buttonStyle: Int?): Builder {
            this.buttonStyle = buttonStyle
            return this
        }

        fun setPositiveColor(@ColorInt color: Int?): Builder {
            positiveColor = color
            return this
        }

        fun setNegativeColor(@ColorInt color: Int?): Builder {
            negativeColor = color
            return this
        }

        fun setPositiveText(positiveText: String?): Builder {
            this.positiveText = positiveText
            return this
        }

        fun setNegativeText(negativeText: String?): Builder {
            this.negativeText = negativeText
            return this
        }

        fun setContentText(content: String?): Builder {
            contentText = content
            return this
        }

        fun setContentGravity(contentGravity: Int?): Builder {
            this.contentGravity = contentGravity
            return this
        }

        fun setPositiveClickListener(clickListener: IBaseDialogInterface.IbuttonOnClickListener?): Builder {
            positiveBtnClickListener = clickListener
            return this
        }

        fun setNegativeClickListener(clickListener: IBaseDialogInterface.IbuttonOnClickListener?): Builder {
            negativeBtnClickListener = clickListener
            return this
        }

        /**
         * Keeps the caller's list reference. Changes the caller makes to that list later also show
         * in any model built from this builder.
         */
        fun setMultipleBtTexts(multipleBtTexts: MutableList<Pair<String, Int>>?): Builder {
            if (this.multipleBtTexts == null) {
                this.multipleBtTexts = mutableListOf()
            }
            this.multipleBtTexts = multipleBtTexts
            return this
        }

        fun setMultipleClickListener(clickListener: MultipleBtClickListener?): Builder {
            multipleBtClickListener = clickListener
            return this
        }

        fun setCanceledOnBack(isCanceledOnBack: Boolean?): Builder {
            this.isCanceledOnBack = isCanceledOnBack
            return this
        }

        /**
         * Each call creates a new model from the builder's current values, so one builder can
         * produce several models with different settings if setters are called between builds.
         */
        fun build(): PayUIDialogConfigModel {
            return PayUIDialogConfigModel(this)
        }
    }
}
