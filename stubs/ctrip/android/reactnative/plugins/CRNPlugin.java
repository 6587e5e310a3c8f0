/*
 * Stand-in for the host app's React Native plugin interface (ctrip.android.reactnative.plugins.CRNPlugin):
 * a plugin has a name; its @CRNPluginMethod methods are what a page calls.
 */
package ctrip.android.reactnative.plugins;

public interface CRNPlugin {
    String getPluginName();
}
