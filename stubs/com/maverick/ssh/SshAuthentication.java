// Stand-in for the SSH library's SshAuthentication: one authentication method with its credentials.
package com.maverick.ssh;

import org.apache.sshd.client.session.ClientSession;

public interface SshAuthentication {
    /** Hands the credentials to the Apache SSHD session, which tries them with their method. */
    void addIdentity(ClientSession session);

    /** Takes them back, so that the next authentication tries only its own. */
    void removeIdentity(ClientSession session);
}
