// Stand-in for the host: its common helpers. FIPS mode and internal compute are read from the
// system properties host.fipsMode and host.internalCompute ("true" turns them on).
package oracle.cloud.adapter.common.api.util;

public class CommonUtils {
    public static boolean isNull(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static boolean isFIPSModeEnabled() {
        return Boolean.getBoolean("host.fipsMode");
    }

    public static boolean isInternalCompute() {
        return Boolean.getBoolean("host.internalCompute");
    }
}
