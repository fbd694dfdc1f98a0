// Stand-in for the SSH library's SshConnector: opens an SSH-2 session (Apache SSHD's client) over a transport.
package com.maverick.ssh;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

import com.maverick.ssh.components.SshPublicKey;
import com.maverick.ssh2.Ssh2Client;
import com.maverick.ssh2.Ssh2Context;

import org.apache.sshd.client.auth.password.UserAuthPasswordFactory;
import org.apache.sshd.client.auth.pubkey.UserAuthPublicKeyFactory;
import org.apache.sshd.client.config.hosts.HostConfigEntryResolver;
import org.apache.sshd.client.future.ConnectFuture;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.common.keyprovider.KeyIdentityProvider;
import org.apache.sshd.common.session.Session;
import org.apache.sshd.common.session.SessionListener;

public class SshConnector {
    private final Ssh2Context context = new Ssh2Context();

    public static SshConnector createInstance() {
        return new SshConnector();
    }

    /** The context of SSH protocol version 2, the only one offered. */
    public Ssh2Context getContext(int version) {
        return context;
    }

    /**
     * Opens an SSH session over the connected transport and returns once key exchange is done. Apache SSHD
     * connects to a one-shot loopback relay that copies bytes to and from the transport, so the transport's own
     * socket (direct or through a proxy, with its timeout) carries the session. buffered is not used: Apache
     * SSHD reads asynchronously in any case.
     */
    public SshClient connect(SshTransport transport, String username, boolean buffered, Ssh2Context context)
            throws SshException {
        org.apache.sshd.client.SshClient client = org.apache.sshd.client.SshClient.setUpDefaultClient();
        client.setHostConfigEntryResolver(HostConfigEntryResolver.EMPTY);
        // no keys of the running user's (~/.ssh/id_*): only the identities the authentications add are offered
        client.setKeyIdentityProvider(KeyIdentityProvider.EMPTY_KEYS_PROVIDER);
        client.setUserAuthFactories(Arrays.asList(UserAuthPublicKeyFactory.INSTANCE, UserAuthPasswordFactory.INSTANCE));
        context.configure(client);
        AtomicReference<SshException> refused = new AtomicReference<SshException>();
        HostKeyVerification verification = context.getHostKeyVerification();
        if (verification != null) {
            String hostname = knownHostsName(transport.getHost());
            client.setServerKeyVerifier((session, address, key) -> {
                try {
                    if (verification.verifyHost(hostname, new SshPublicKey(key))) {
                        return true;
                    }
                    refused.set(new SshException("Host key of " + hostname + " rejected",
                            SshException.HOST_KEY_REJECTED));
                } catch (SshException e) {
                    refused.set(e);
                }
                return false;
            });
        }
        CompletableFuture<Void> keyExchange = new CompletableFuture<Void>();
        client.addSessionListener(new SessionListener() {
            public void sessionEvent(Session session, Event event) {
                if (event == Event.KeyEstablished) {
                    keyExchange.complete(null);
                }
            }

            public void sessionException(Session session, Throwable t) {
                keyExchange.completeExceptionally(t);
            }

            public void sessionClosed(Session session) {
                keyExchange.completeExceptionally(new IOException("SSH session closed"));
                client.close(true);
            }
        });
        client.start();
        try (ServerSocket relay = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ConnectFuture connected = client.connect(username, relay.getInetAddress().getHostAddress(),
                    relay.getLocalPort());
            Socket local = relay.accept();
            copy(local.getInputStream(), transport.getOutputStream(), local, transport);
            copy(transport.getInputStream(), local.getOutputStream(), local, transport);
            ClientSession session = connected.verify().getSession();
            keyExchange.get();
            return new Ssh2Client(session);
        } catch (Exception e) {
            client.close(true);
            if (refused.get() != null) {
                throw refused.get();
            }
            Throwable cause = e instanceof ExecutionException ? e.getCause() : e;
            throw new SshException("SSH connection to " + transport.getHost() + " failed: " + cause.getMessage(),
                    SshException.CONNECT_FAILED, cause);
        }
    }

    /** The host as known-hosts entries name it: its name and, when it differs, its address ("localhost,127.0.0.1"). */
    private static String knownHostsName(String host) {
        try {
            String address = InetAddress.getByName(host).getHostAddress();
            return address.equals(host) ? host : host + "," + address;
        } catch (UnknownHostException e) {
            return host;
        }
    }

    /** Copies in to out on a daemon thread; when either side ends, both sockets are closed. */
    private static void copy(InputStream in, OutputStream out, Closeable local, SshTransport transport) {
        Thread thread = new Thread(() -> {
            try {
                in.transferTo(out);
            } catch (IOException e) {
                // the session ends with the stream
            } finally {
                try {
                    local.close();
                    transport.close();
                } catch (IOException e) {
                }
            }
        }, "ssh-relay");
        thread.setDaemon(true);
        thread.start();
    }
}
