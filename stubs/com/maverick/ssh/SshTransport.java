// Stand-in for the SSH library's SshTransport: a connected byte stream to the SSH server.
package com.maverick.ssh;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface SshTransport {
    /** The SSH server's host as the caller named it (not the proxy's). */
    String getHost();

    InputStream getInputStream() throws IOException;

    OutputStream getOutputStream() throws IOException;

    void close() throws IOException;
}
