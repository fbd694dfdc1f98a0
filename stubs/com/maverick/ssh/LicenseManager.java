// Stand-in for the SSH library's LicenseManager: keeps the licence text it is given, nothing more.
package com.maverick.ssh;

public class LicenseManager {
    private static String license;

    public static void addLicense(String text) {
        license = text;
    }
}
