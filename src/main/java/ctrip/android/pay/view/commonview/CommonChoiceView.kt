/*
 * Builds a card-style choice view with a message at the top, a vertical list of tappable text rows
 * and a bottom action. On construction the view inflates its layout and applies default styling.
 * The nested Builder collects texts, listeners and styling values. build() creates the view,
 * copies each non-null value onto the bound child views, and inflates one row per added item. Each
 * row reports clicks to the ChoiceListener with its index. Values left null keep the layout's
 * defaults. The built view is cached, so all configuration has to happen before the first build().
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import android.util.Pair
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.view.viewmodel.ChoiceViewModel
import ctrip.business.util.DeviceInfoUtil
import java.util.ArrayList
import kotterknife.bindView

/**
 * Child views are found lazily by id through bindView, so they can only be used after the init
 * block has inflated the layout into this view.
 */
class CommonChoiceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    private val mMessageView: TextView by bindView(R.id.pay_tv_choice_message)
    private val mBottomView: TextView by bindView(R.id.pay_tv_choice_bottom)
    private val mChoiceView: LinearLayout by bindView(R.id.pay_ll_choice_item_container)
    private val mDividerTop: View by bindView(R.id.pay_view_choice_message_item_divider)
    private val mDividerBottom: View by bindView(R.id.pay_view_message_bottom_divider)
    init {
        // Inflating with attachToRoot set to true makes this LinearLayout the parent of the
        // layout's children, which is where the bindView lookups search.
        LayoutInflater.from(context).inflate(R.layout.pay_choice_layout, this, true)
        applyDefaultLayout()
    }

    private fun applyDefaultLayout() {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        background = ContextCompat.getDrawable(context, R.drawable.pay_centerlist_bg)
        // FrameLayout params are set so the card sits centered in a FrameLayout parent. build()
        // later casts layoutParams back to this type when it applies a custom margin.
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        // The same dp-to-pixel value is used on all four sides, so the card is inset 30dp from
        // each edge of its parent.
        val margin = DeviceInfoUtil.getPixelFromDip(30f)
        layoutParams.leftMargin = margin
        layoutParams.topMargin = margin
        layoutParams.rightMargin = margin
        layoutParams.bottomMargin = margin
        setLayoutParams(layoutParams)
    }

    /**
     * Receives the built view, the tapped row's root view and the row's zero-based position in the
     * order the items were added.
     */
    interface ChoiceListener {
        fun onItemClick(view: CommonChoiceView, itemView: View, position: Int)
    }

    abstract class ChoiceBuilderBase {
        protected var margin: Rect? = null
            private set
        protected var minimumHeight: Int? = null
            private set
    }

    /**
     * Setters return the Builder so calls can be chained. Most styling fields have no setter here
     * and stay null, which leaves the layout defaults in place.
     */
    class Builder(private val context: Context): ChoiceBuilderBase() {

        private var message: CharSequence? = null
        private var textColor: Int? = null
        private var textSize: Int? = null
        private var messagePadding: Rect? = null
        private var messageBackground: Drawable? = null

        private var bottom: CharSequence? = null
        private var bottomColor: Int? = null
        private var bottomSize: Int? = null
        private var bottomPadding: Rect? = null
        private var bottomBackground: Drawable? = null
        private var bottomClick: View.OnClickListener? = null

        private var dividerColor: Int? = null
        private var dividerHeight: Int? = null
        private var dividerMargin: Pair<Int, Int>? = null

        protected var listener: ChoiceListener? = null
            private set
        private var itemBackground: Drawable? = null
        private var itemTextColor: Int? = null
        private var itemTextSize: Int? = null
        private var minHeight: Int? = null
        private var itemPadding: Rect? = null

        /**
         * Holds the first view that was built, so later build() calls return that same instance.
         */
        private var cachedView: CommonChoiceView? = null

        /**
         * Row texts kept in insertion order. Each one becomes a single row, and its index is the
         * position passed to the listener.
         */
        private var items: MutableList<ChoiceViewModel> = ArrayList(4)

        fun setMessage(message: CharSequence):Builder {
            this.message = message
            return this
        }


        fun setBottom(bottom: CharSequence, listener: View.OnClickListener): Builder {
            this.bottom = bottom
            this.bottomClick = listener
            return this
        }

        fun setOnItemClickListener(onItemClickListener: ChoiceListener): Builder {
            this.listener = onItemClickListener
            return this
        }

        fun addItem(content: CharSequence): Builder {
            items.add(ChoiceViewModel(content))
            return this
        }

        // The view is created once and reused on later calls.
        fun build(): CommonChoiceView {
            // Because of this early return, items or settings added after the first build() never
            // reach the returned view.
            if (cachedView != null) {
                return cachedView!!
            }

            val view = CommonChoiceView(context)
            cachedView = view

            view.background?.let {
                view.background = it
            }

            minimumHeight?.let { view.minimumHeight = it }

            message?.let { view.mMessageView.text = message }
            // Sizes are applied as raw pixels, not sp, so any value stored here must already be
            // converted.
            textSize?.let { view.mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize!!.toFloat()) }
            textColor?.let { view.mMessageView.setTextColor(textColor!!) }
            messageBackground?.let { view.mMessageView.background = messageBackground }
            messagePadding?.let { view.mMessageView.setPadding(messagePadding!!.left, messagePadding!!.top, messagePadding!!.right, messagePadding!!.bottom) }

            bottom?.let { view.mBottomView.text = bottom }
            bottomSize?.let { view.mBottomView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bottomSize!!.toFloat()) }
            bottomColor?.let { view.mBottomView.setTextColor(bottomColor!!) }
            bottomBackground?.let { view.mBottomView.background = bottomBackground }
            bottomPadding?.let {view.mBottomView.setPadding(bottomPadding!!.left, bottomPadding!!.top, bottomPadding!!.right, bottomPadding!!.bottom) }
            minHeight?.let { view.mBottomView.minHeight = minHeight!! }
            // This runs even when bottomClick is null, and in that case it clears any click
            // listener on the bottom view.
            view.mBottomView.setOnClickListener(bottomClick)

            // Divider styling runs only when dividerMargin is set. In that case dividerHeight and
            // dividerColor must also be non-null, because they are unwrapped with !!.
            dividerMargin?.let {
                view.styleDivider(view.mDividerBottom, dividerHeight!!, dividerColor!!, dividerMargin!!.first, dividerMargin!!.second)
                view.styleDivider(view.mDividerTop, dividerHeight!!, dividerColor!!, dividerMargin!!.first, dividerMargin!!.second)
            }

            // Each item gets a freshly inflated row, and the index is captured per row for its
            // click callback.
            items.forEachIndexed { index, viewModel ->
                val itemHolder = ItemHolder(LayoutInflater.from(view.context).inflate(R.layout.pay_choice_layout_item, null))
                itemPadding?.let { itemHolder.text?.setPadding(itemPadding!!.left, itemPadding!!.top, itemPadding!!.right, itemPadding!!.bottom ) }
                // minHeight is also applied to the bottom view above, so the bottom action and
                // every row share the same minimum height.
                minHeight?.let { itemHolder.text?.minHeight = it }
                itemTextColor?.let {
                    itemHolder.text?.setTextColor(it)
                }
                itemTextSize?.let {
                    itemHolder.text?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
                }
                itemBackground?.let {
                    itemHolder.text?.background = itemBackground
                }
                itemHolder.root?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The listener is read when the click happens, so a listener set on the
                        // Builder after build() still receives row clicks.
                        this@Builder.listener?.onItemClick(view, itemHolder.root!!, index)
                    }
                })
                dividerMargin?.let {
                    // The safe cast leaves the divider unchanged if its params are not
                    // LinearLayout params. The params are assigned back so the new margins take
                    // effect.
                    val layoutParams = itemHolder.divider?.layoutParams as? LinearLayout.LayoutParams
                    layoutParams?.leftMargin = dividerMargin!!.first
                    layoutParams?.rightMargin = dividerMargin!!.second
                    itemHolder.divider?.layoutParams = layoutParams
                }
                dividerHeight?.let {
                    val layoutParams = itemHolder.divider?.layoutParams as? LinearLayout.LayoutParams
                    layoutParams?.height = dividerHeight!!
                    itemHolder.divider?.layoutParams = layoutParams
                }
                itemHolder.text?.setText(viewModel.text)
                dividerColor?.let {
                    itemHolder.divider?.setBackgroundColor(dividerColor!!)
                }
                // Hides the separator under the last row only. With three items, index 2 loses its
                // divider while rows 0 and 1 keep theirs.
                if( index == items.size - 1) {
                    itemHolder.divider?.visibility = View.GONE
                }
                view.mChoiceView.addView(itemHolder.root)
            }

            margin?.let {
                // This cast relies on applyDefaultLayout having set FrameLayout.LayoutParams. The
                // new margins replace the 30dp defaults.
                val layoutParam = view.layoutParams as FrameLayout.LayoutParams
                layoutParam.leftMargin = it.left
                layoutParam.topMargin = it.top
                layoutParam.rightMargin = it.right
                layoutParam.bottomMargin = it.bottom
                view.layoutParams = layoutParam
            }

            return view
        }



        /**
         * Wraps one inflated row and looks up its text and divider children once, so build() can
         * style them.
         */
        inner class ItemHolder(itemView: View) {

            val root: View?
            val text: TextView?
            val divider: View?

            init {
                root = itemView
                text = Views.findViewById(itemView, R.id.pay_tv_choice_item_text) as TextView?
                divider = Views.findViewById(itemView, R.id.pay_view_choice_item_divider)
            }
        }
    }

    /**
     * Sets the divider's height and side margins on its existing params, colors it and makes it
     * visible. It is used for the dividers above and below the item list.
     */
    private fun styleDivider(view: View, height: Int, color: Int, marginLeft: Int, marginRight: Int) {
        val layoutParams = (view.layoutParams as LinearLayout.LayoutParams) ?: generateDefaultLayoutParams()
        layoutParams?.height = height
        layoutParams?.leftMargin = marginLeft
        layoutParams?.rightMargin = marginRight
        view.setBackgroundColor(color)
        view.visibility = VISIBLE
    }
}
