/*
 * Picks the connection class from string flags. Only the exact text "true" in useSftp yields an
 * SftpConnection. Any other value, null included, falls through to FtpConnection, which gets the
 * FTPS and certificate settings and ignores the SSH key arguments.
 */
package oracle.cloud.adapter.ftp.plugin.connection;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

/**
 * Creates the connection for the configured protocol: SFTP, or FTP and FTPS.
 */
public class ConnectionFactory {

    public static Connection getConnection(AdapterPluginContext context, String host, int port,
            String userName, String password, String useSftp, String useFtps, String certificateData,
            String certificatePassword, String hostKeyCertificateData, String privateKeyUrl,
            String passphrase, String keyExchangeAlgorithm, String authPreference) {
        // Calling equals on the literal keeps a null flag from throwing.
        if ("true".equals(useSftp)) {
            return new SftpConnection(context, host, port, userName, password, hostKeyCertificateData,
                    privateKeyUrl, passphrase, keyExchangeAlgorithm, authPreference);
        }
        return new FtpConnection(context, host, port, userName, password, useFtps, certificateData,
                certificatePassword);
    }
}
