/*
 * Holds one piece of display text for a selectable choice entry.
 */
package ctrip.android.pay.view.viewmodel

import ctrip.business.ViewModel

data class ChoiceViewModel(var text:CharSequence) : ViewModel() {
}
