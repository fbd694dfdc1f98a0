// Stand-in for the SSH library's SshPublicKey: an SSH public key with its type and fingerprint.
package com.maverick.ssh.components;

import java.security.PublicKey;

import com.maverick.ssh.SshException;
import com.maverick.ssh.SshKeyFingerprint;

import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.digest.DigestUtils;
import org.apache.sshd.common.util.buffer.Buffer;
import org.apache.sshd.common.util.buffer.ByteArrayBuffer;

public class SshPublicKey {
    private final PublicKey key;

    public SshPublicKey(PublicKey key) {
        this.key = key;
    }

    public PublicKey getJCEPublicKey() {
        return key;
    }

    /** The SSH key type, e.g. "ssh-rsa", "ecdsa-sha2-nistp256", "ssh-ed25519". */
    public String getAlgorithm() {
        return KeyUtils.getKeyType(key);
    }

    /** e.g. "MD5:9a:..." or "SHA256:..." after the hash set with SshKeyFingerprint.setDefaultHashAlgorithm. */
    public String getFingerprint() throws SshException {
        try {
            Buffer buffer = new ByteArrayBuffer();
            buffer.putRawPublicKey(key);
            return DigestUtils.getFingerPrint(SshKeyFingerprint.getDefaultHash(), buffer.getCompactData());
        } catch (Exception e) {
            throw new SshException("Cannot fingerprint the " + getAlgorithm() + " key", SshException.KEY_ERROR, e);
        }
    }
}
