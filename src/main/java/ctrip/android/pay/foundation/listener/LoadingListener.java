package ctrip.android.pay.foundation.listener;

import ctrip.android.pay.foundation.callback2.ProgressDisplay;

/**
 * Progress shown and hidden by the half-screen pages; the same pair as {@link ProgressDisplay}, so a
 * LoadingListener can be handed wherever a ProgressDisplay is taken.
 */
public interface LoadingListener extends ProgressDisplay {
}
