/*
 * Passes typed request data into a fragment and a typed result back out. bindRequest stores the
 * data as a Serializable argument under the key "VIEW_DATA" and sets the result callback. The
 * fragment reads the data back with initData, usually in onCreate.
 */
package ctrip.android.pay.qrcode.scan.view

import android.os.Bundle
import ctrip.base.component.CtripServiceFragment
import java.io.Serializable

class TypeFragmentManager {
    open class BaseTypeFragment<T : Serializable, ReturnData> : CtripServiceFragment() {
        /**
         * Set by bindRequest; the fragment calls it to return its result.
         */
        var mViewDataCallBacker: DataCallback<ReturnData>? = null

        // Reads the request data stored under "VIEW_DATA" in the arguments
        fun initData(): T? {
            (arguments?.getSerializable("VIEW_DATA") as? Serializable)?.let {
                try {
                    // T is erased at runtime, so this cast is not checked here.
                    return it as T
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                }
            }
            // Null when there are no arguments or nothing Serializable is stored under the key.
            return null
        }
    }

    companion object {
        fun <T : Serializable, ReturnData, SuperFragment : BaseTypeFragment<T, ReturnData>> bindRequest(
            fragment: SuperFragment,
            requestData: T, callBacker: DataCallback<ReturnData>
        ): SuperFragment {
            fragment.let {
                val bundle = Bundle()
                // Arguments are attached before the data is put in, and all of this happens before
                // the fragment is added.
                it.arguments = bundle
                bundle.putSerializable("VIEW_DATA", requestData)
                it.mViewDataCallBacker = callBacker
            }
            return fragment
        }
    }
}
