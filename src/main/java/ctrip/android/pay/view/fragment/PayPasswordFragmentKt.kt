package ctrip.android.pay.view.fragment
