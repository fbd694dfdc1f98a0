// Stand-in for the SSH library's HttpProxyTransport: a socket to the SSH server through an HTTP proxy (CONNECT).
package com.sshtools.net;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class HttpProxyTransport extends SocketTransport {
    private HttpProxyTransport(String proxyHost, int proxyPort, String host) throws IOException {
        super(proxyHost, proxyPort, host);
    }

    /** Asks the proxy to CONNECT to host:port (with Basic credentials when a user name is given). */
    public static HttpProxyTransport connectViaProxy(String host, int port, String proxyHost, int proxyPort,
            String username, String password, String userAgent) throws IOException {
        HttpProxyTransport transport = new HttpProxyTransport(proxyHost, proxyPort, host);
        String target = host + ":" + port;
        String request = "CONNECT " + target + " HTTP/1.1\r\nHost: " + target + "\r\nUser-Agent: " + userAgent + "\r\n";
        if (username != null) {
            request += "Proxy-Authorization: Basic " + Base64.getEncoder()
                    .encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8)) + "\r\n";
        }
        transport.getOutputStream().write((request + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        InputStream in = transport.getInputStream();
        String status = readLine(in);
        while (!readLine(in).isEmpty()) {
            // the response's headers end with an empty line
        }
        if (!status.matches("HTTP/1\\.[01] 2\\d\\d.*")) {
            transport.close();
            throw new IOException("Proxy " + proxyHost + ":" + proxyPort + " refused CONNECT " + target + ": " + status);
        }
        return transport;
    }

    /** One line of the proxy's response, read byte by byte so that no byte of the SSH stream is taken. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c == -1) {
                throw new IOException("Proxy closed the connection during CONNECT");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
