/*
 * Stand-in for the host app's environment switch (ctrip.android.basebusiness.env.Env).
 * The environment is the system property "ctrip.env" (PRD, FAT, UAT or BAOLEI); production when unset.
 */
package ctrip.android.basebusiness.env;

public class Env {

    private static String env() {
        return System.getProperty("ctrip.env", "PRD").toUpperCase();
    }

    public static boolean isProductEnv() {
        return "PRD".equals(env());
    }

    public static boolean isBaolei() {
        return "BAOLEI".equals(env());
    }

    public static boolean isFAT() {
        return "FAT".equals(env());
    }

    public static boolean isUAT() {
        return "UAT".equals(env());
    }

    public static boolean isTestEnv() {
        return isFAT() || isUAT();
    }
}
