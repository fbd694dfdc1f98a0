// Stand-in for the SSH library's SshPrivateKeyFileFactory: reads an OpenSSH or PEM private key file.
package com.sshtools.publickey;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.sshd.common.NamedResource;
import org.apache.sshd.common.util.security.SecurityUtils;

public class SshPrivateKeyFileFactory {
    public static SshPrivateKeyFile parse(InputStream in) throws IOException {
        byte[] data = in.readAllBytes();
        try {
            if (SecurityUtils.getKeyPairResourceParser().canExtractKeyPairs(NamedResource.ofName("private key"),
                    Arrays.asList(new String(data, StandardCharsets.UTF_8).split("\\R")))) {
                return new SshPrivateKeyFile(data);
            }
        } catch (Exception e) {
            throw new IOException("Cannot read the private key file", e);
        }
        throw new IOException("Not an OpenSSH or PEM private key file");
    }
}
