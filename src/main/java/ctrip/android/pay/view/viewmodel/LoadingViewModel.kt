/*
 * Holds one MutableLiveData that has no value, so it reads null, until something posts true or
 * false.
 */
package ctrip.android.pay.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Activity-wide loading flag; PayLinearLayout observes it and swallows touches while it is true.
 */
class LoadingViewModel : ViewModel() {
    val loadingLiveData = MutableLiveData<Boolean>()
}
