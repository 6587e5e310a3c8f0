/*
 * Declares an empty class with no members or behaviour.
 */
package ctrip.android.pay.view.utils

class SliderAnimationUtils
