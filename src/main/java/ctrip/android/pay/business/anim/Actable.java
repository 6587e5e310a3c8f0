/*
 * Contract for anything that can be started and ended, such as the loading animation in
 * RotateActor.
 */
package ctrip.android.pay.business.anim;

public  interface Actable {

    void start();

    void end();
}
