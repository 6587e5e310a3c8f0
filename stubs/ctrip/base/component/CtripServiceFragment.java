/*
 * Stand-in for the host app's base fragment of screens that call services
 * (ctrip.base.component.CtripServiceFragment).
 */
package ctrip.base.component;

public class CtripServiceFragment extends CtripBaseFragment {
}
