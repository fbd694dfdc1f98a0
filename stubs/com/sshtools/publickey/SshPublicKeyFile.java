// Stand-in for the SSH library's SshPublicKeyFile: a public key read from an OpenSSH public key line.
package com.sshtools.publickey;

import com.maverick.ssh.SshException;
import com.maverick.ssh.components.SshPublicKey;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.config.keys.PublicKeyEntryResolver;

public class SshPublicKeyFile {
    private final PublicKeyEntry entry;

    SshPublicKeyFile(PublicKeyEntry entry) {
        this.entry = entry;
    }

    public SshPublicKey toPublicKey() throws SshException {
        try {
            return new SshPublicKey(entry.resolvePublicKey(null, null, PublicKeyEntryResolver.FAILING));
        } catch (Exception e) {
            throw new SshException("Cannot read the " + entry.getKeyType() + " public key", SshException.KEY_ERROR, e);
        }
    }
}
