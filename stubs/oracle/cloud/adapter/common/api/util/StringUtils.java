// Stand-in for the host: its string helper.
package oracle.cloud.adapter.common.api.util;

public class StringUtils {
    public static boolean isEmptyOrNull(String value) {
        return value == null || value.length() == 0;
    }
}
