package ctrip.android.pay.foundation.lifecycle

import androidx.lifecycle.LifecycleObserver

/**
 * A pay object that follows a page's lifecycle through its @OnLifecycleEvent methods.
 */
interface PayLifecycleObserver : LifecycleObserver
