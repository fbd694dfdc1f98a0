// Stand-in for the SSH library's HostKeyVerification: decides whether a server's host key is trusted.
package com.maverick.ssh;

import com.maverick.ssh.components.SshPublicKey;

public interface HostKeyVerification {
    /** hostname names the server as known-hosts entries do: name and address, comma separated. */
    boolean verifyHost(String hostname, SshPublicKey key) throws SshException;
}
