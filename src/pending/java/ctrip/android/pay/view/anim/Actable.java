/*
 * Contract for anything that can be started and later ended.
 */
package ctrip.android.pay.view.anim;

public interface Actable {
    void start();
    void end();
}
