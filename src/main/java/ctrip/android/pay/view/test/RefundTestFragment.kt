/*
 * A test screen that builds a refund request as JSON from four text fields. It sends the request
 * through the Bus to "payment/showRefund" or opens a React Native refund page, depending on the
 * selected radio button. Each submitted request is kept in a Stack of JSON strings, which
 * HistoryAdapter displays; tapping an entry fills the fields again. The stack is loaded from
 * SharedPreferences on a background thread in onCreate and written back in onDestroy. The
 * background load and the UI listeners both change the same stack.
 */
package ctrip.android.pay.view.test

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.TextView

import ctrip.android.bus.Bus
import ctrip.android.pay.business.h5.PayH5Navigator
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.base.component.CtripServiceFragment
import ctrip.business.pay.IOnReundCallback
import ctrip.foundation.util.StringUtil
import ctrip.foundation.util.threadUtils.ThreadUtils

import java.util.Stack

import org.json.JSONArray
import org.json.JSONObject

class RefundTestFragment : CtripServiceFragment() {

    /**
     * The four input fields are bound in onCreateView, read on submit and filled again from a
     * tapped history entry.
     */
    var mOrderID: EditText? = null
    var mBillNumber: EditText? = null
    var mMerchantID: EditText? = null
    var mBusType: EditText? = null

    var mSubmitButton: Button? = null
    var mClearButton: Button? = null

    var mHistoryList: ListView? = null
    /**
     * The checked button chooses the native Bus path or the React Native page.
     */
    var mRequestType : RadioGroup? = null

    var mAdapter: HistoryAdapter? = null

    /**
     * This key, under the "ctrip_payment_setting" preferences, holds the history as one JSON array
     * string.
     */
    private val savedDataKey = "refund_test_data"
    /**
     * This is the one shared history list, and the adapter holds this same instance. Stack appends
     * on push, so index 0 is the oldest entry and the ListView shows entries oldest first.
     */
    val mSavedData: Stack<String> = Stack()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The load can finish before onViewCreated builds the adapter, so the refresh below uses
        // ?. and onViewCreated refreshes again.
        ThreadUtils.runOnBackgroundThread(object : Runnable {
            override fun run() {
                val sp: SharedPreferences =
                    CtripPayInit.getApplication().getSharedPreferences("ctrip_payment_setting", Context.MODE_PRIVATE)
                val arrStr = sp.getString(savedDataKey, "")
                if (StringUtil.emptyOrNull(arrStr)) return
                try {
                    val arr = JSONArray(arrStr)
                    val length = arr.length()
                    for (i in 0 until length) {
                        // Entries are pushed in array order, so the saved order is restored as it
                        // was.
                        mSavedData.push(arr.get(i).toString())
                    }
                    ThreadUtils.runOnUiThread(object : Runnable {
                        override fun run() {
                            mAdapter?.notifyDataSetChanged()
                        }
                    })

                } catch (t: Throwable) {
                    // If the JSON is malformed, the stack may be left partly filled and the error
                    // is only printed.
                    t.printStackTrace()
                }
            }
        })

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mRootView: View = inflater.inflate(R.layout.pay_layout_test_refund, null)

        mOrderID = mRootView.findViewById(R.id.pay_test_order_id)
        mBillNumber = mRootView.findViewById(R.id.pay_test_bill_no_id)
        mMerchantID = mRootView.findViewById(R.id.pay_test_merchant_id)
        mBusType = mRootView.findViewById(R.id.pay_test_bus_type_id)

        mSubmitButton = mRootView.findViewById(R.id.pay_test_refund_submit)
        mClearButton = mRootView.findViewById(R.id.pay_test_refund_clear)

        mHistoryList = mRootView.findViewById(R.id.pay_test_refund_list)

        mRequestType = mRootView.findViewById(R.id.pay_test_select_refund_type)

        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is created only when a context is available, and it wraps mSavedData
        // directly rather than a copy.
        context?.let {
            mAdapter = HistoryAdapter(it, mSavedData)
            mHistoryList?.adapter = mAdapter
            mAdapter?.notifyDataSetChanged()
        }

        mHistoryList?.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (mSavedData.size > position) {
                    try {
                        val obj = JSONObject(mSavedData.get(position))
                        // The opt getters return 0 or "" for missing keys, so an entry without
                        // orderID shows "0".
                        mOrderID?.setText(obj.optLong("orderID").toString())
                        mBillNumber?.setText(obj.optString("billNO").toString())
                        mBusType?.setText(obj.optInt("businesstype").toString())
                        mMerchantID?.setText(obj.optString("merchantID").toString())

                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }

                }
            }

        }

        mClearButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mSavedData.clear()
                mAdapter?.notifyDataSetChanged()
            }
        })

        mSubmitButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val orderId = mOrderID?.text?.toString()
                val billNo = mBillNumber?.text?.toString()
                val bussType = mBusType?.text?.toString()
                val mchtId = mMerchantID?.text?.toString()
                val obj = JSONObject()
                try {
                    // A non-numeric order id makes toLong throw, and the key is then left out of
                    // the request. A null value also leaves the key unset.
                    obj.put("orderID", orderId?.toLong())
                } catch (_: Throwable) {
                }
                obj.put("billNO", billNo)
                try {
                    obj.put("businesstype", bussType?.toInt())
                } catch (_: Throwable) {
                }
                obj.put("merchantID", mchtId)

                // The entry is recorded before dispatch, and the same string is then sent.
                addToHistory(obj.toString())

                // Only the native button selects the Bus. Any other choice, including none, opens
                // the React Native page.
                if (mRequestType?.checkedRadioButtonId == R.id.pay_test_select_refund_native) {
                    sendToBus(obj.toString())

                } else {
                    openRnPage(obj.toString())
                }

            }

        })
    }

    private fun addToHistory(data: String) {
        if (!mSavedData.contains(data)) {
            if (mSavedData.size > 8) {
                mSavedData.pop()
            }
            mSavedData.push(data)
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // toArray snapshots the stack in index order, which matches the order the load in onCreate
        // pushes entries back.
        ThreadUtils.runOnBackgroundThread(object : Runnable {
            override fun run() {
                CtripPayInit.getApplication().getSharedPreferences("ctrip_payment_setting", Context.MODE_PRIVATE)
                    .edit()
                    .putString(savedDataKey, JSONArray(mSavedData.toArray()).toString())
                    .apply()
            }
        })

    }

    private fun sendToBus(params: String) {
        // RefundCallback does nothing, so the screen gets no follow-up when the refund finishes.
        Bus.callData(context, "payment/showRefund", params, RefundCallback())
    }

    private fun openRnPage(params: String) {
        // The JSON string is passed as custom params to the RefundPage of the rnpayment bundle,
        // opened on the current activity.
        PayH5Navigator.openUrlWithCustomParams(
            CtripPayInit.getCurrentActivity(),
            "/rn_payment/index.android.bundle?CRNModuleName=rnpayment&CRNType=1&initialPage=RefundPage&isTransparentBg=YES",
            params
        )
    }

    /**
     * Resource 0 and the overrides mean ArrayAdapter's own list is never used. The count and views
     * come straight from the stack, so every change to the stack needs notifyDataSetChanged.
     */
    class HistoryAdapter(context: Context, private val data: Stack<String>) : ArrayAdapter<String>(context, 0) {

        override fun getCount(): Int {
            return data.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A new TextView is built on each call, and convertView is not reused.
            val v = TextView(context)
            v.setText(data[position])
            return v
        }

    }

    internal class RefundCallback : IOnReundCallback {

        override fun onRefundCallback() {
        }

    }

}
