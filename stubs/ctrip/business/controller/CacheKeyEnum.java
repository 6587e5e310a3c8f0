/*
 * Stand-in for the host app's ctrip.business.controller.CacheKeyEnum: keys of the host's
 * application attributes.
 */
package ctrip.business.controller;

public enum CacheKeyEnum {
    client_id
}
