/*
 * Notifies of gift card refreshes and of the integral toggle switching on or off.
 */
package ctrip.android.pay.view.giftcard

interface GiftCardListener {
    fun onGiftCardRefresh()
    fun onIntegralChanged(isOpen: Boolean)
}
