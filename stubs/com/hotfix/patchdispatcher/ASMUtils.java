/*
 * Stand-in for the host app's hot-fix dispatcher com.hotfix.patchdispatcher.ASMUtils: each patched
 * method asks it for a replacement under its class key and method number. The stand-in host loads
 * no patches, so there is never a replacement and every method runs its own body.
 */
package com.hotfix.patchdispatcher;

public class ASMUtils {

    /** A replacement for one method: called with the method number, its arguments and the receiver. */
    public interface IPatchRedirect {
        Object accessFunc(int methodNumber, Object[] args, Object receiver);
    }

    /**
     * Always null in this stub, so a caller never gets a replacement and always runs its own
     * method body.
     */
    public static IPatchRedirect getInterface(String classKey, int methodNumber) {
        return null;
    }
}
