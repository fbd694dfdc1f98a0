// Stand-in for the SSH library's SshKeyPair: a private key with its public key.
package com.maverick.ssh.components;

import java.security.PrivateKey;

public class SshKeyPair {
    private final PrivateKey privateKey;
    private final SshPublicKey publicKey;

    public SshKeyPair(PrivateKey privateKey, SshPublicKey publicKey) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public SshPublicKey getPublicKey() {
        return publicKey;
    }
}
