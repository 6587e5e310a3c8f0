/*
 * Defines a base fragment that takes one Serializable input and returns a typed result, plus a
 * launcher that sets both up on a fragment before it is shown. attachArguments stores the input in
 * the arguments Bundle under VIEW_DATA and the callback in mViewDataCallBacker. The fragment later
 * reads the input with initData and answers through that callback.
 */
package ctrip.android.pay.scan.view

import android.os.Bundle
import com.hotfix.patchdispatcher.ASMUtils
import ctrip.base.component.CtripServiceFragment
import java.io.Serializable

/**
 * 用来标准化统一Fragment的传参和回参接口
 */
class TypeFragmentManager {

    companion object FragmentLauncher {
        /**
         * The generic bounds tie the request and callback types to the fragment's own type
         * parameters, so a mismatched data or callback type does not compile. It returns the same
         * fragment so the call can be used inline.
         */
        fun <T : Serializable, ReturnData, SuperFragment : BaseTypeFragment<T, ReturnData>> attachArguments(
            fragment: SuperFragment,
            requestData: T,
            callBacker: LoadUrlCallback<ReturnData>
        ): SuperFragment {
            if (ASMUtils.getInterface("e69643435e94e77f30c07fc6f7098e29", 1) != null) {
                return ASMUtils.getInterface("e69643435e94e77f30c07fc6f7098e29", 1)
                    .accessFunc(1, arrayOf<Any?>(fragment, requestData, callBacker), this) as SuperFragment
            }
            // A new Bundle replaces any arguments already set on the fragment.
            fragment.arguments = Bundle().apply {
                putSerializable("VIEW_DATA", requestData)
            }
            fragment.mViewDataCallBacker = callBacker
            return fragment
        }
    }

    open class BaseTypeFragment<T : Serializable, ReturnData> : CtripServiceFragment() {
        /**
         * Set only by attachArguments and kept outside the Bundle. A fragment set up any other way
         * has a null callback, and results sent through ?. go nowhere.
         */
        var mViewDataCallBacker: LoadUrlCallback<ReturnData>? = null
            get() {
                if (ASMUtils.getInterface("4736953bfa9870c9dc78f0ee3009cc22", 1) != null) {
                    return ASMUtils.getInterface("4736953bfa9870c9dc78f0ee3009cc22", 1)
                        .accessFunc(1, arrayOf<Any?>(), this) as LoadUrlCallback<ReturnData>?
                }
                return field
            }
            set(value) {
                if (ASMUtils.getInterface("4736953bfa9870c9dc78f0ee3009cc22", 2) != null) {
                    ASMUtils.getInterface("4736953bfa9870c9dc78f0ee3009cc22", 2)
                        .accessFunc(2, arrayOf<Any?>(value), this)
                    return
                }
                field = value
            }

        fun initData(): T? {
            if (ASMUtils.getInterface("4736953bfa9870c9dc78f0ee3009cc22", 3) != null) {
                return ASMUtils.getInterface("4736953bfa9870c9dc78f0ee3009cc22", 3)
                    .accessFunc(3, arrayOf<Any?>(), this) as T?
            }
            // Yields null when there are no arguments or nothing is stored under VIEW_DATA.
            var data = arguments?.getSerializable("VIEW_DATA")
            return try {
                data as? T
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
    }
}
