/*
 * Wraps a value together with a new BundleBuilder; getBundle calls that builder's build on each
 * call.
 */
package ctrip.android.pay.view.sdk.base;

import android.os.Bundle;

public class StateHolder<T> {

  private T value;

  private BundleBuilder stateBundle;

  public StateHolder(T v) {
    this.value = v;
    stateBundle = new BundleBuilder();
  }

  public T getValue() {
    return value;
  }

  public Bundle getBundle() {
    return stateBundle != null? stateBundle.build(): null;
  }
}
