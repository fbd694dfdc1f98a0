// Stand-in for the SSH library's JCEComponentManager: chooses the JCE provider the SSH sessions use.
package com.maverick.ssh.components.jce;

import java.security.Provider;

import org.apache.sshd.common.util.security.SecurityProviderChoice;
import org.apache.sshd.common.util.security.SecurityUtils;

public class JCEComponentManager {
    /**
     * Apache SSHD takes its ciphers, digests, key agreements and signatures from this provider, in its FIPS
     * mode (no SunJCE, Bouncy Castle only as the FIPS provider). Called before anything else uses Apache SSHD,
     * since SSHD fixes its FIPS mode on first use.
     */
    public static void initializeDefaultProvider(Provider provider) {
        SecurityUtils.setFipsMode();
        SecurityUtils.setDefaultProviderChoice(SecurityProviderChoice.toSecurityProviderChoice(provider));
    }
}
