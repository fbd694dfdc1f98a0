// Stand-in for the SSH library's SshPrivateKeyFile: an OpenSSH or PEM private key file, maybe passphrase protected.
package com.sshtools.publickey;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.util.concurrent.atomic.AtomicBoolean;

import com.maverick.ssh.SshException;
import com.maverick.ssh.components.SshKeyPair;
import com.maverick.ssh.components.SshPublicKey;

import org.apache.sshd.common.NamedResource;
import org.apache.sshd.common.config.keys.FilePasswordProvider;
import org.apache.sshd.common.util.security.SecurityUtils;

public class SshPrivateKeyFile {
    private static final NamedResource NAME = NamedResource.ofName("private key");
    private final byte[] data;

    SshPrivateKeyFile(byte[] data) {
        this.data = data;
    }

    /** Whether reading the key asks for a passphrase. */
    public boolean isPassphraseProtected() {
        AtomicBoolean asked = new AtomicBoolean();
        try {
            load((session, resource, retry) -> {
                asked.set(true);
                return null;
            });
        } catch (Exception e) {
            // a protected key cannot be read without its passphrase
        }
        return asked.get();
    }

    public SshKeyPair toKeyPair(String passphrase) throws SshException {
        try {
            KeyPair pair = load(FilePasswordProvider.of(passphrase));
            return new SshKeyPair(pair.getPrivate(), new SshPublicKey(pair.getPublic()));
        } catch (Exception e) {
            throw new SshException("Cannot read the private key (or its passphrase is wrong)", SshException.KEY_ERROR, e);
        }
    }

    private KeyPair load(FilePasswordProvider passwords) throws IOException, GeneralSecurityException {
        return SecurityUtils.loadKeyPairIdentities(null, NAME, new ByteArrayInputStream(data), passwords)
                .iterator().next();
    }
}
