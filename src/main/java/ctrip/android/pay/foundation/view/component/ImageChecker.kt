/*
 * An ImageView that works as a Checkable toggle. Its initial checked and checkable flags come from
 * XML attributes, and a click flips the state when isCheckable is true. The checked state is
 * merged into the drawable state, so state_checked selectors change its image. Changes reach one
 * optional listener, and the checked flag survives view state save and restore through SavedState.
 */
package ctrip.android.pay.foundation.view.component

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.SoundEffectConstants
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import ctrip.android.pay.foundation.R

/**
 * 图片选择器
 */
class ImageChecker @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr), Checkable {

    private var isChecked = false
    /**
     * True while the listener runs, so a setChecked call made from inside the listener updates
     * state and drawables but does not notify again.
     */
    private var mBroadcasting: Boolean = false
    private var onCheckedChangeListener: OnCheckedChangeListener? = null
    /**
     * 是否可以选择
     */
    var isCheckable = true

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ImageChecker)
        isChecked = a.getBoolean(R.styleable.ImageChecker_pay_ic_checked, false)
        isCheckable = a.getBoolean(R.styleable.ImageChecker_pay_ic_checkable, true)
        a.recycle()

        // isChecked already holds the attribute value here, so this call changes nothing and fires
        // no listener. The drawables still get the state through onCreateDrawableState.
        setChecked(isChecked)
        isClickable = true
    }

    override fun setChecked(checked: Boolean) {
        // Same-value calls return early, so neither drawables nor the listener see repeated sets.
        if (isChecked != checked) {
            isChecked = checked
            refreshDrawableState()
            // Avoid infinite recursions if setChecked() is called from a listener
            if (!mBroadcasting) {
                mBroadcasting = true
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener!!.onCheckedChanged(this, isChecked)
                }
                mBroadcasting = false
            }
        }
    }

    override fun isChecked(): Boolean {
        return isChecked
    }

    override fun toggle() {
        setChecked(!isChecked)
    }

    /**
     * 状态监听
     */
    interface OnCheckedChangeListener {
        /**
         * 状态改变监听
         * @param checker ImageChecker
         * @param isChecked 选中状态
         */
        fun onCheckedChanged(checker: ImageChecker, isChecked: Boolean)
    }

    /**
     * 设置状态监听
     * @param onCheckedChangeListener 监听
     */
    fun setOnCheckedChangeListener(onCheckedChangeListener: OnCheckedChangeListener?) {
        this.onCheckedChangeListener = onCheckedChangeListener
    }

    override fun performClick(): Boolean {
        // Toggling before super.performClick means an OnClickListener already sees the new state.
        // With isCheckable false, the click still reaches that listener, and setChecked still
        // works from code.
        if (isCheckable) {
            toggle()
        }
        val handled = super.performClick()
        if (!handled) {
            // View only makes a sound effect if the onClickListener was
            // called, so we'll need to make one here instead.
            playSoundEffect(SoundEffectConstants.CLICK)
        }

        return handled
    }

    /**
     * 选中时设置状态集
     * @param extraSpace 存放新状态的空间
     * @return IntArray 状态集
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for room for the one extra state, so mergeDrawableStates has free slots to write
        // state_checked into.
        val drawableState = super.onCreateDrawableState(extraSpace + CHECKED_STATE_SET.size)
        if (isChecked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }
        return drawableState
    }

    public override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        var savedState: SavedState? = null
        // With no parent state there is nothing to wrap; null is returned and the checked flag is
        // not saved.
        if (superState != null) {
            savedState = SavedState(superState)
            savedState.checked = isChecked()
        }
        return savedState
    }

    public override fun onRestoreInstanceState(state: Parcelable) {
        val ss = state as SavedState
        super.onRestoreInstanceState(ss.superState)
        // Runs after the parent restore and fires the listener if the restored value differs from
        // the current one.
        setChecked(ss.checked)
        requestLayout()
    }

    /**
     * SavedState, a subclass of {@link BaseSavedState}, will store the checked state
     * of the ImageChecker.
     */
    class SavedState : View.BaseSavedState {
        var checked: Boolean = false

        /**
         * Constructor called from {@link ImageChecker#onSaveInstanceState()}
         */
        constructor(superState: Parcelable) : super(superState)

        /**
         * Constructor called from {@link #CREATOR}
         */
        private constructor(parcel: Parcel) : super(parcel) {
            // Reads back the boxed Boolean that writeToParcel wrote after the parent's data, so
            // both sides must keep this order.
            checked = parcel.readValue(null) as Boolean
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeValue(checked)
        }

        companion object {

            /**
             * JvmField exposes CREATOR as a static field, which is where the Parcelable machinery
             * looks for it.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(parcel)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }
}
