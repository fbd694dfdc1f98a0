// Stand-in for the SSH library's ComponentManager: algorithm preferences of each Ssh2Context apply to it alone.
package com.maverick.ssh.components;

public class ComponentManager {
    /** Preferences are always kept per context here (each connect builds its own Apache SSHD client). */
    public static void setPerContextAlgorithmPreferences(boolean perContext) {
    }
}
