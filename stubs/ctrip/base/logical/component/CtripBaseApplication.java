/*
 * Stand-in for an older host version's application class (ctrip.base.logical.component.CtripBaseApplication):
 * the newer ctrip.base.component.CtripBaseApplication's calls.
 */
package ctrip.base.logical.component;

public class CtripBaseApplication extends ctrip.base.component.CtripBaseApplication {
}
