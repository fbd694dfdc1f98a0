// Stand-in for the SSH library's PublicKeyAuthentication: the "publickey" method with one key pair.
package com.maverick.ssh;

import java.security.KeyPair;
import java.security.PrivateKey;

import com.maverick.ssh.components.SshPublicKey;

import org.apache.sshd.client.session.ClientSession;

public class PublicKeyAuthentication implements SshAuthentication {
    private PrivateKey privateKey;
    private SshPublicKey publicKey;
    private KeyPair identity;

    public void setPrivateKey(PrivateKey privateKey) {
        this.privateKey = privateKey;
    }

    public void setPublicKey(SshPublicKey publicKey) {
        this.publicKey = publicKey;
    }

    public void addIdentity(ClientSession session) {
        identity = new KeyPair(publicKey.getJCEPublicKey(), privateKey);
        session.addPublicKeyIdentity(identity);
    }

    public void removeIdentity(ClientSession session) {
        session.removePublicKeyIdentity(identity);
    }
}
