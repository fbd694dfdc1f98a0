/*
 * Tests an FTP or FTPS server. ping builds a plain or TLS client, connects, logs in, sets the TLS
 * data protection, logs out and disconnects in a finally block. TLS trust comes from
 * getTrustStore, which reads the base64 certificate data as an X.509 certificate or, failing that,
 * as a keystore. A refused login becomes FTPCredentialsException. TLS and other I/O failures are
 * recorded by logFailure and become FTPConnectionException, with a localized text followed by the
 * cause's message.
 */
package oracle.cloud.adapter.ftp.plugin.connection;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLException;
import javax.xml.bind.DatatypeConverter;

import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPSClient;
import org.apache.commons.net.util.TrustManagerUtils;

/**
 * FtpConnection establish the connection with the FTP or FTPS server using the
 * given parameters: plain FTP, explicit TLS (AUTH TLS) or implicit SSL.
 */
public class FtpConnection implements Connection {
    /**
     * 90000 ms, that is 90 seconds. It is used both as the connect timeout and as the default
     * socket timeout.
     */
    private int m_socketTimeout = 90000; // in milli seconds

    private AdapterPluginContext adapterPluginContext = null;

    private String m_host = null;
    private int m_port = -1;
    private String m_username = null;
    private String m_password = null;
    private String m_useFtps = null;
    private String m_certificateData = null;
    private String m_certificatePassword = null;

    private LoggerService m_logger = null;

    public FtpConnection(AdapterPluginContext context, String host, int port, String username, String password,
            String useFtps, String certificateData, String certificatePassword) {
        this.adapterPluginContext = context;
        this.m_host = host;
        this.m_port = port;
        this.m_username = username;
        this.m_password = password;
        this.m_useFtps = useFtps;
        this.m_certificateData = certificateData;
        this.m_certificatePassword = certificatePassword;

        // Without a context or service registry the logger stays null, which is why every log call
        // below is guarded.
        if (this.adapterPluginContext != null && this.adapterPluginContext.getServiceRegistry() != null) {
            this.m_logger = (LoggerService) this.adapterPluginContext.getServiceRegistry()
                    .getService(LoggerService.class);
        }
    }

    /**
     * Connects and logs in, then logs out and disconnects.
     * 
     * @throws FTPConnectionException
     * @throws FTPCredentialsException
     */
    @Override
    public void ping()
            throws Exception {
        // Implicit SSL comes from a context flag, not a constructor argument. It alone selects
        // FTPS, even when useFtps is not "true".
        boolean implicitSsl = "true".equals(adapterPluginContext.getContextObject("UseImplicitSSL"));
        FTPClient client;
        if (implicitSsl || "true".equals(m_useFtps)) {
            // With true, the client starts TLS as soon as it connects. With false, it connects in
            // plain text and then negotiates TLS with AUTH TLS.
            FTPSClient ftpsClient = new FTPSClient(implicitSsl);
            // The uploaded certificate is the only one trusted; without it, the JDK's default trust.
            ftpsClient.setTrustManager(TrustManagerUtils.getDefaultTrustManager(getTrustStore()));
            client = ftpsClient;
        } else {
            client = new FTPClient();
        }
        // The connect timeout bounds the TCP connect, and the default timeout applies to the
        // socket once it is open.
        client.setConnectTimeout(m_socketTimeout);
        client.setDefaultTimeout(m_socketTimeout);

        if (m_logger != null) {
            m_logger.log(LoggerService.Level.FINE, "Connecting to Host " + m_host + " Port " + m_port + " FTPS "
                    + (client instanceof FTPSClient) + " implicit SSL " + implicitSsl);
        }

        try {
            client.connect(m_host, m_port);

            // login returns false when the server rejects the user or password. That is reported
            // as a credentials error, distinct from the I/O failures caught below.
            if (!client.login(m_username, m_password)) {
                if (m_logger != null) {
                    m_logger.log(LoggerService.Level.WARNING, "Credentials validation to FTP server failed. Reply "
                            + client.getReplyString());
                }
                throw new FTPCredentialsException(FTPAdapterText.getString(
                        CloudAdapterUtils.getLocale(adapterPluginContext),
                        "ftp.connection.page.ftp.credentials.validation.error"));
            }

            // PBSZ 0 must precede PROT P, and both come after login. Together they ask for a
            // protected data channel.
            if (client instanceof FTPSClient) {
                ((FTPSClient) client).execPBSZ(0);
                ((FTPSClient) client).execPROT("P");
            }
            client.logout();
        } catch (SSLException ex) {
            // This catch is listed before the IOException one because SSLException extends
            // IOException. In the other order, handshake failures would be reported as generic
            // connection errors.
            logFailure(ex);
            throw new FTPConnectionException(FTPAdapterText.getString(
                    CloudAdapterUtils.getLocale(adapterPluginContext), "ftp.connection.page.ftps.handshake.error")
                    + "\n" + ex.getMessage());
        } catch (IOException ex) {
            logFailure(ex);
            throw new FTPConnectionException(FTPAdapterText.getString(
                    CloudAdapterUtils.getLocale(adapterPluginContext), "ftp.connection.page.ftp.connection.error")
                    + "\n" + ex.getMessage());
        } finally {
            // Disconnects only if connect succeeded. An error from disconnect is swallowed, so it
            // cannot replace an exception already thrown from the try.
            if (client.isConnected()) {
                try {
                    client.disconnect();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * @return the trust store holding the uploaded certificate: an X.509
     *         certificate (PEM or DER), or else a keystore opened with its
     *         password; null when no certificate was uploaded.
     */
    private KeyStore getTrustStore()
            throws Exception {
        // Null, empty or blank certificate data gives no custom store, and the FTPS client then
        // uses the default trust manager.
        if (m_certificateData == null || m_certificateData.trim().equals("")) {
            return null;
        }
        byte[] data = DatatypeConverter.parseBase64Binary(m_certificateData);
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        try {
            // load(null, null) initializes an empty store, so the certificate entry can be added.
            keyStore.load(null, null);
            // Bytes that parse as an X.509 certificate, PEM or DER, become the store's single
            // entry under the alias "ftps".
            keyStore.setCertificateEntry("ftps", CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(data)));
        } catch (CertificateException e) {
            // Otherwise the same bytes are read as a keystore of the default type. A wrong
            // password or format throws out of getTrustStore, and so out of ping before any
            // connect is attempted.
            keyStore.load(new ByteArrayInputStream(data),
                    m_certificatePassword == null ? null : m_certificatePassword.toCharArray());
        }
        return keyStore;
    }

    /**
     * Called before each wrapping exception, so the cause's own message is logged with the host
     * and port.
     */
    private void logFailure(Exception ex) {
        if (m_logger != null) {
            m_logger.log(LoggerService.Level.SEVERE, "Connection to FTP server failed. Host " + m_host + " Port "
                    + m_port + " Reason is " + ex.getLocalizedMessage() + ".");
        }
    }
}
