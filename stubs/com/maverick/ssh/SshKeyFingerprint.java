// Stand-in for the SSH library's SshKeyFingerprint: the hash used for key fingerprints (MD5 unless set).
package com.maverick.ssh;

import org.apache.sshd.common.digest.BuiltinDigests;
import org.apache.sshd.common.digest.DigestFactory;

public class SshKeyFingerprint {
    private static DigestFactory hash = BuiltinDigests.md5;

    /** name is a hash such as "MD5", "SHA1", "SHA256" or "SHA512". */
    public static void setDefaultHashAlgorithm(String name) {
        hash = BuiltinDigests.fromFactoryName(name);
    }

    public static DigestFactory getDefaultHash() {
        return hash;
    }
}
