// Stand-in for the SSH library's SocketTransport: a TCP socket straight to the SSH server.
package com.sshtools.net;

import java.io.IOException;
import java.net.Socket;

import com.maverick.ssh.SshTransport;

public class SocketTransport extends Socket implements SshTransport {
    private final String host;

    public SocketTransport(String host, int port) throws IOException {
        this(host, port, host);
    }

    /** A socket to socketHost:socketPort that carries the session with the SSH server host. */
    SocketTransport(String socketHost, int socketPort, String host) throws IOException {
        super(socketHost, socketPort);
        this.host = host;
    }

    public String getHost() {
        return host;
    }
}
