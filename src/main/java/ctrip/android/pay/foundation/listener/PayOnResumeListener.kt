/*
 * Single-method callback for handling a resume, returning a Boolean result.
 */
package ctrip.android.pay.foundation.listener

interface PayOnResumeListener {
    fun onResumeHandle(): Boolean
}
