// Stand-in for the SSH library's Ssh2Client: an SSH-2 session (Apache SSHD's) whose user is authenticated step by step.
package com.maverick.ssh2;

import java.io.IOException;
import java.security.KeyPair;
import java.util.List;

import com.maverick.ssh.SshAuthentication;
import com.maverick.ssh.SshClient;
import com.maverick.ssh.SshException;

import org.apache.sshd.client.auth.password.PasswordAuthenticationReporter;
import org.apache.sshd.client.auth.pubkey.PublicKeyAuthenticationReporter;
import org.apache.sshd.client.future.AuthFuture;
import org.apache.sshd.client.session.ClientSession;

public class Ssh2Client implements SshClient {
    private final ClientSession session;
    private volatile boolean partial;

    public Ssh2Client(ClientSession session) {
        this.session = session;
        session.setPasswordAuthenticationReporter(new PasswordAuthenticationReporter() {
            public void signalAuthenticationFailure(ClientSession s, String service, String password,
                    boolean partialSuccess, List<String> serverMethods) {
                partial |= partialSuccess;
            }
        });
        session.setPublicKeyAuthenticationReporter(new PublicKeyAuthenticationReporter() {
            public void signalAuthenticationFailure(ClientSession s, String service, KeyPair identity,
                    boolean partialSuccess, List<String> serverMethods) {
                partial |= partialSuccess;
            }
        });
    }

    /** The identification line the server sent, e.g. "SSH-2.0-OpenSSH_9.2p1". */
    public String getRemoteIdentification() {
        return session.getServerVersion();
    }

    /**
     * Tries the one method given (the session offers "publickey" and "password", each only with credentials
     * handed to it): 1 when the user is authenticated, 3 when the server accepted it but wants
     * another method as well (call again with that one), 2 when the server refused it.
     */
    public int authenticate(SshAuthentication authentication) throws SshException {
        partial = false;
        authentication.addIdentity(session);
        AuthFuture future;
        try {
            future = session.auth();
            future.await();
        } catch (IOException e) {
            throw new SshException("SSH session failed during authentication", SshException.CONNECTION_CLOSED, e);
        } finally {
            authentication.removeIdentity(session);
        }
        if (future.isSuccess()) {
            return 1;
        }
        if (!session.isOpen()) {
            throw new SshException("SSH session closed during authentication", SshException.CONNECTION_CLOSED,
                    future.getException());
        }
        return partial ? 3 : 2;
    }

    /** Ends the session; its client and transport close with it. */
    public void disconnect() {
        session.close(false);
    }
}
