// Stand-in for the SSH library's SshPublicKeyFileFactory: reads an OpenSSH public key line ("ssh-rsa AAAA... comment").
package com.sshtools.publickey;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.sshd.common.config.keys.PublicKeyEntry;

public class SshPublicKeyFileFactory {
    public static SshPublicKeyFile parse(InputStream in) throws IOException {
        try {
            return new SshPublicKeyFile(
                    PublicKeyEntry.parsePublicKeyEntry(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim()));
        } catch (IllegalArgumentException e) {
            throw new IOException("Not an OpenSSH public key line", e);
        }
    }
}
