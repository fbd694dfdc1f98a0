/*
 * Checks that an SFTP server can be reached and logged in to with the configured settings, and
 * then drops the connection. A static block loads the Maverick license from the classpath. When
 * FIPS mode is on, the same block installs the Bouncy Castle FIPS provider for the whole JVM
 * before any instance is used. ping() gets a connected client from getSsh2Client(), which applies
 * cipher, MAC and key-exchange preferences in setContext(), attaches a host-key verifier when a
 * key is configured, and opens a direct or HTTP-proxy transport chosen from system properties. It
 * then runs password and/or public-key authentication as the security policy requires, turns
 * status codes and failures into FTP-specific exceptions, and can append network diagnostics to
 * the error text.
 */
package oracle.cloud.adapter.ftp.plugin.connection;

import com.maverick.ssh.HostKeyVerification;
import com.maverick.ssh.LicenseManager;
import com.maverick.ssh.PasswordAuthentication;
import com.maverick.ssh.PublicKeyAuthentication;
import com.maverick.ssh.SshClient;
import com.maverick.ssh.SshConnector;
import com.maverick.ssh.SshException;
import com.maverick.ssh.SshKeyFingerprint;
import com.maverick.ssh.SshTransport;
import com.maverick.ssh.components.ComponentManager;
import com.maverick.ssh.components.SshKeyPair;
import com.maverick.ssh.components.SshPublicKey;
import com.maverick.ssh.components.jce.AES128Cbc;
import com.maverick.ssh.components.jce.AES128Ctr;
import com.maverick.ssh.components.jce.AES192Cbc;
import com.maverick.ssh.components.jce.AES192Ctr;
import com.maverick.ssh.components.jce.AES256Cbc;
import com.maverick.ssh.components.jce.AES256Ctr;
import com.maverick.ssh.components.jce.JCEComponentManager;
import com.maverick.ssh2.Ssh2Client;
import com.maverick.ssh2.Ssh2Context;
import com.sshtools.net.HttpProxyTransport;
import com.sshtools.net.SocketTransport;
import com.sshtools.publickey.SshPrivateKeyFile;
import com.sshtools.publickey.SshPrivateKeyFileFactory;
import com.sshtools.publickey.SshPublicKeyFile;
import com.sshtools.publickey.SshPublicKeyFileFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.DatatypeConverter;

import oracle.cloud.adapter.common.api.util.CommonUtils;
import oracle.cloud.adapter.common.api.util.StringUtils;
import oracle.cloud.adapter.ftp.wizard.FTPAdapterUtils;
import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.cloud.connectivity.SecurityPolicy;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;

import org.bouncycastle.jcajce.provider.BouncyCastleFipsProvider;

/**
 * SftpConnection establish the connection with the Sftp server using the given
 * parameters. Return the status of Connection establishment.
 */
public class SftpConnection implements Connection {
    /**
     * Used only by the static initializer and loadAndGetFipsProvider, which run without an
     * instance; instance methods log through m_logger instead.
     */
    private static final Logger LOGGER = Logger.getLogger("oracle.soa.adapter.sftp");
    private static boolean isNewMaverick = true; // selects the MAC name used by newer Maverick versions
    private static final String HMAC_SHA2_256 = "hmac-sha2-256"; // MAC name used by newer Maverick versions
    private static final String HMAC_SHA_256 = "hmac-sha256"; // MAC name used by older Maverick versions
    /**
     * Marker searched for in the server's SSH identification string by isMFTServerOptimized; the
     * text after it decides the MftOptimization flag.
     */
    private static final String ORACLE_MFT = "ORAMFT-V";
    /**
     * Set by the static block; any failure while reading or adding the license leaves it false
     * instead of stopping the class from loading.
     */
    private static boolean isLicenseLoaded = false;
    /**
     * Applied as the socket read timeout to whichever transport getSsh2Client creates, so 90000 ms
     * means a silent server makes a blocking read fail after 90 seconds.
     */
    private int m_socketTimeout = 90000; // in milli seconds

    private AdapterPluginContext adapterPluginContext = null;

    /*
     * Assigned in the constructor
     */
    private String m_host = null;
    private int m_port = -1;
    private String m_username = null;
    private String m_password = null;
    /**
     * Base64 text of a public key file; when null, getSsh2Client sets no host-key verifier on the
     * context.
     */
    private String m_HostKey = null;
    /**
     * Treated as base64 private key content by getPrivateKeyFile when the context holds none; a
     * non-null value also selects public-key login in ping outside multi-level authentication.
     */
    private String m_privateKeyUrl = null;
    private String m_passphrase = null;

    private LoggerService m_logger = null;
    /**
     * The three proxy fields are filled from system properties in the constructor and feed
     * logging, diagnostics and the sftp command; getSsh2Client re-reads the properties itself.
     */
    private String m_proxyHost = null;
    private String m_proxyPort = null;
    private String m_proxyType = null;
    private String m_keyExchangeAlgorithm = null;
    /**
     * Longest time startNetworkDiagnostics blocks waiting for the analyzers before it interrupts
     * them.
     */
    private long maxTimeToLive = 900000l; // 15 minutes
    private String m_nonProxyHosts = null;
    /**
     * Parsed once in the constructor; every proxy decision checks m_host against it first, so a
     * listed host always connects directly.
     */
    private List<String> nonProxyHostList = null;
    /**
     * Consulted only under the multi-level policy, where "password" means try the password first
     * and any other value means try the private key first.
     */
    private String m_authPreference = null;

    /**
     * Load the Maverick license file from the classpath and, in FIPS mode,
     * install the Bouncy Castle FIPS provider
     */
    static {

        // Declared outside the try so the finally block can close them whichever step fails.
        BufferedReader buffis = null;
        InputStream is = null;

        try {
            // Resolved through the class loader, so the file must sit at the root of the
            // classpath.
            String licenseFile = "SshImplLicense.lic";

            LOGGER.log(Level.INFO, "Maverick License file used " + licenseFile);
            is = SftpConnection.class.getClassLoader()
                    .getResourceAsStream(licenseFile);

            // A missing resource adds no license but still lets the class load.
            if (is != null) {
                buffis = new BufferedReader(new InputStreamReader(is));

                StringBuffer fileContents = new StringBuffer("");
                String line = null;
                while ((line = buffis.readLine()) != null) {
                    // Blank lines are dropped and each kept line is trimmed and ended with CRLF,
                    // e.g. "  ABC  " becomes "ABC\r\n".
                    if (line.trim().length() > 0) {
                        fileContents.append(line.trim())
                                .append("\r\n");
                    }
                }

                String license = fileContents.toString();
                LicenseManager.addLicense(license);
                isLicenseLoaded = true;
            } else {
                isLicenseLoaded = false;
            }
        } catch (Throwable t) {
            isLicenseLoaded = false;
        } finally {
            if (buffis != null) {
                try {
                    buffis.close();
                } catch (Exception e) {
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        // Evaluated once at class load, so a FIPS setting changed later does not re-run this
        // provider setup.
        if (CommonUtils.isFIPSModeEnabled()) {
            LOGGER.log(Level.INFO, "FIPS mode enabled. Try to add Bouncy castle FIPS provider.");

            Provider provider = loadAndGetFipsProvider();

            if (provider != null) {
                LOGGER.log(Level.INFO, "Setting default provider for Maverick as [" + provider.getName() + "]");

                // Makes the FIPS provider the default for Maverick's JCE components in this JVM.
                JCEComponentManager.initializeDefaultProvider(provider);
                LOGGER.log(Level.INFO, "Setting default HASH algorithm as [SHA256]");
                // Fingerprints then use SHA256, which is what verifyHost compares in
                // getHostKeyVerification.
                SshKeyFingerprint.setDefaultHashAlgorithm("SHA256");
            }
            ComponentManager.setPerContextAlgorithmPreferences(true);
            LOGGER.log(Level.INFO, "FTPAdapter SSHSession initialization complete");
        } else {
            LOGGER.log(Level.INFO, "FIPS mode not enabled");
        }

    }

    /**
     * Only stores settings and resolves collaborators; no network activity happens until ping() is
     * called. m_logger stays null when the context or its registry is missing, so every later log
     * call is guarded.
     */
    public SftpConnection(AdapterPluginContext context, String host, int port, String username, String password,
            String hostKeyCertificateData, String privateKeyUrl, String passphrase, String keyExchangeAlgorithm, String authPreference) {
        this.adapterPluginContext = context;
        this.m_host = host;
        this.m_port = port;
        this.m_username = username;
        this.m_password = password;
        this.m_HostKey = hostKeyCertificateData;
        this.m_privateKeyUrl = privateKeyUrl;
        this.m_passphrase = passphrase;
        this.m_keyExchangeAlgorithm = keyExchangeAlgorithm;

        if (this.adapterPluginContext != null && this.adapterPluginContext.getServiceRegistry() != null) {
            this.m_logger = (LoggerService) this.adapterPluginContext.getServiceRegistry()
                    .getService(LoggerService.class);
        }

        // The http pair wins when both http and https proxies are set; a host without a port is
        // ignored, so that pair is skipped.
        if (System.getProperty("http.proxyHost") != null && System.getProperty("http.proxyPort") != null) {
            this.m_proxyHost = System.getProperty("http.proxyHost");
            this.m_proxyPort = System.getProperty("http.proxyPort");
            this.m_proxyType = "http";
        } else if (System.getProperty("https.proxyHost") != null && System.getProperty("https.proxyPort") != null) {
            this.m_proxyHost = System.getProperty("https.proxyHost");
            this.m_proxyPort = System.getProperty("https.proxyPort");
            this.m_proxyType = "https";
        }

        // Non-proxy hosts are read only from the http property, even when the https proxy was
        // chosen.
        this.m_nonProxyHosts = System.getProperty("http.nonProxyHosts");
        this.nonProxyHostList = FTPAdapterUtils.parseNonProxyHost(this.m_nonProxyHosts);

        if (this.m_logger != null) {
            this.m_logger.log(LoggerService.Level.DEBUG, "ProxyType=" + this.m_proxyType + " ProxyHost=" + this.m_proxyHost
                    + " ProxyPort=" + this.m_proxyPort);
        }

        this.m_authPreference = authPreference;
    }

    /**
     * Establish Connection to Sftp Server
     * 
     * @throws FTPHostKeyException
     * @throws FTPConnectionException
     */
    @Override
    public void ping()
            throws Exception {
        // Declared before the try so the catch blocks can read the diagnostic flag and the finally
        // block can disconnect the client.
        String enableDiagnostic = null;
        Ssh2Client ssh2Client = null;

        try {
            enableDiagnostic = (String) adapterPluginContext.getContextObject("EnableDiagnostic");
            // Connects and completes the SSH handshake; every authentication attempt below runs on
            // this one client.
            ssh2Client = getSsh2Client();

            int status;
            String securityPolicy = (String) this.adapterPluginContext.getContextObject("securityPolicy");
            // Under multi-level authentication both methods must pass on the same session: the
            // first call uses complete=false and so must return partial success, the second must
            // return complete. E.g. password gives 3, then key gives 1: it passes; if the server
            // returns 1 after the password alone, the first check throws.
            if (SecurityPolicy.FTP_MULTI_LEVEL_AUTHENTICATION.getID()
                    .equals(securityPolicy)) {
                // Auth level is MLA, so check for both Private Key & Password.

                if (this.m_authPreference.equals("password")) {
                    status = validatePasswordAuthentication(ssh2Client);
                    validateSftpAuthenticationStatus(status, "ftp.connection.page.sftp.credentials.validation.error",
                            false);

                    // Additionally try for Pvt key authentication.
                    status = validatePublicKeyAuthentication(ssh2Client);
                    validateSftpAuthenticationStatus(status, "ftp.connection.page.sftp.private.key.validation.error",
                            true);
                } else {
                    status = validatePublicKeyAuthentication(ssh2Client);
                    validateSftpAuthenticationStatus(status, "ftp.connection.page.sftp.private.key.validation.error",
                            false);

                    status = validatePasswordAuthentication(ssh2Client);
                    validateSftpAuthenticationStatus(status, "ftp.connection.page.sftp.credentials.validation.error",
                            true);
                }

            } else {

                // Otherwise a single method is used, chosen by whether private key data was
                // configured, and it must return complete.
                if (this.m_privateKeyUrl != null) {

                    status = validatePublicKeyAuthentication(ssh2Client);
                    
                    validateSftpAuthenticationStatus(status, "ftp.connection.page.sftp.private.key.validation.error",
                            true);
                } else {
                    status = validatePasswordAuthentication(ssh2Client);
                    
                    validateSftpAuthenticationStatus(status, "ftp.connection.page.sftp.credentials.validation.error",
                            true);
                }
            }
        } catch (FTPConnectionException e) {
            // Adapter exceptions are rethrown as they are so the broader catches below cannot
            // replace them with a generic connection error.
            throw e;
        } catch (FTPHostKeyException ex) {
            throw ex;
        } catch (SshException ex) {

            // Logs host and proxy details, Maverick's reason code with its mapped text, and the
            // full stack trace.
            if (m_logger != null) {
                this.m_logger.log(
                        LoggerService.Level.SEVERE, "Connection to SFTP server failed. Host " + m_host + " Port "
                                + m_port + " Proxy Type " + m_proxyType + " Proxy Host " + m_proxyHost + " Proxy Port "
                                + m_proxyPort + " Reason is " + ex.getLocalizedMessage() + ".");
                this.m_logger.log(LoggerService.Level.SEVERE,
                        "Maverick Code " + ex.getReason() + " Error message is "
                                + MaverickErrorMapping.getErrorMessage(ex.getReason()));
                StringWriter stringWriter = new StringWriter();
                PrintWriter writer = new PrintWriter(stringWriter);
                ex.printStackTrace(writer);
                String stackTrace = stringWriter.getBuffer()
                        .toString();
                this.m_logger.log(LoggerService.Level.SEVERE, stackTrace);
            }

            String diagnosticText = "";
            // Diagnostics run only when the context flag is exactly the string "true", and they
            // can block for up to maxTimeToLive.
            if (enableDiagnostic != null && enableDiagnostic.equals("true")) {
                diagnosticText = startNetworkDiagnostics();
            }

            // Adds the cause's message on its own line, e.g. a cause of "Connection refused" gives
            // "<localized error>\nConnection refused\n" followed by any diagnostics text.
            String maverickError = "";
            if (ex.getCause() != null && ex.getCause()
                    .getMessage() != null) {
                maverickError = ex.getCause()
                        .getMessage() + "\n";
            }

            throw new FTPConnectionException(
                    FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                            "ftp.connection.page.sftp.connection.error")
                            + "\n" + maverickError + diagnosticText);

        } catch (FTPCredentialsException credentialsException) {
            // Credential failures from the validate methods and from private key parsing reach the
            // caller unchanged; this catch must stay ahead of catch (Exception).
            throw credentialsException;
        } catch (Exception ex) {
            // Any other failure, such as a non-numeric proxy port, is logged at WARNING and
            // reported without the cause text.
            if (m_logger != null) {
                this.m_logger.log(
                        LoggerService.Level.WARNING, "Connection to SFTP server failed. Host " + m_host + " Port "
                                + m_port + " Proxy Type " + m_proxyType + " Proxy Host " + m_proxyHost + " Proxy Port "
                                + m_proxyPort + " Reason is " + ex.getLocalizedMessage() + ".");
            }

            String diagnosticText = "";
            if (enableDiagnostic != null && enableDiagnostic.equals("true")) {
                diagnosticText = startNetworkDiagnostics();
            }

            throw new FTPConnectionException(
                    FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                            "ftp.connection.page.sftp.connection.error") + "\n" + diagnosticText);
        } finally {
            // Disconnects on success and on every failure, so ping never leaves a session open.
            if (ssh2Client != null) {
                ssh2Client.disconnect();
            }
        }
    }

    /**
     * @return
     * 
     *          This method runs the Network Diagnostic and return response from
     *          Analyzers
     */
    private String startNetworkDiagnostics() {

        // Shared with the diagnostics thread as both the output buffer and the monitor used for
        // waiting.
        StringBuffer sb = new StringBuffer();

        // Creating Analyzers
        List<NetworkDiagnostics.Analyzer> analyzerList = new ArrayList<NetworkDiagnostics.Analyzer>();
        NetworkDiagnostics.Analyzer ping = new NetworkDiagnostics.PingAnalyzer(adapterPluginContext, m_host);
        NetworkDiagnostics.Analyzer command = new NetworkDiagnostics.CommandAnalyzer(adapterPluginContext,
                getCommandToConnect());

        // Uses the same proxy test as getCommandToConnect; behind a proxy no ping analyzer is
        // added.
        if (m_proxyType != null && m_proxyHost != null && m_proxyPort != null
                && !FTPAdapterUtils.isNonProxyHost(m_host, nonProxyHostList)) {
            // behind a proxy only the sftp command check is run
            analyzerList.add(command);
        } else {
            // check for network connectivity first and then sftp connection
            analyzerList.add(ping);
            analyzerList.add(command);
        }

        NetworkDiagnostics diagnostics = new NetworkDiagnostics(adapterPluginContext, analyzerList, sb);
        // The thread starts while this thread holds sb's lock, so any notify it issues on sb
        // cannot come before the wait begins. wait releases the lock and returns on notify or
        // after maxTimeToLive ms.
        synchronized (sb) {
            try {
                diagnostics.start();
                sb.wait(maxTimeToLive);
            } catch (InterruptedException e) {
            }

        }
        // Interrupts the diagnostics whether or not they finished and returns whatever text sb
        // holds at that moment, which may be partial or empty.
        diagnostics.interrupt();
        return sb.toString();
    }

    /**
     * @return
     * 
     *          returns the command line to refer in case of proxy and non-proxy
     *          host servers.
     */
    private String[] getCommandToConnect() {

        // Builds an argv array, not a shell string. E.g. proxy p:8080, port 22, user u, host h
        // gives ["sftp", "-o", "ProxyCommand /usr/bin/nc -X connect -x p:8080 %h %p", "-oPort=22",
        // "u@h"].
        String[] commandArray = null;
        if (this.m_proxyHost != null && this.m_proxyPort != null
                && !FTPAdapterUtils.isNonProxyHost(this.m_host, nonProxyHostList)) {

            commandArray = new String[] { "sftp", "-o",
                    "ProxyCommand /usr/bin/nc -X connect -x " + this.m_proxyHost + ":" + this.m_proxyPort + " %h %p",
                    "-oPort=" + this.m_port, this.m_username + "@" + this.m_host };

        } else {
            commandArray = new String[] { "sftp", "-oPort=" + this.m_port, this.m_username + "@" + this.m_host };
        }

        return commandArray;
    }

    /**
     * @param ssh2Client
     * @throws Exception
     * 
     *          This method check password authentication with given credentials
     *          on FTP server.
     */
    private int validatePasswordAuthentication(Ssh2Client ssh2Client)
            throws Exception {
        // Returns Maverick's raw status; validateSftpAuthenticationStatus decides what counts as
        // success for the current step.
        PasswordAuthentication passwordAuthentication = new PasswordAuthentication();
        passwordAuthentication.setPassword(m_password);

        return ssh2Client.authenticate(passwordAuthentication);

    }
    
    

    /**
     * @param ssh2Client
     * @throws Exception
     * 
     *          This method check public key authentication with given pvt key and
     *          pass phrase
     */
    private int validatePublicKeyAuthentication(Ssh2Client ssh2Client)
            throws Exception {

        // Key loading is kept in its own try so that any key problem is reported as a credentials
        // error before any authentication attempt is sent.
        PublicKeyAuthentication pka = new PublicKeyAuthentication();

        try {

            SshPrivateKeyFile privateKeyFile = getPrivateKeyFile();

            SshKeyPair keyPair = null;
            // The passphrase is used only for a protected key; otherwise null is passed, so a
            // supplied passphrase is ignored.
            if (privateKeyFile.isPassphraseProtected()) {
                keyPair = privateKeyFile.toKeyPair(this.m_passphrase);

            } else {
                keyPair = privateKeyFile.toKeyPair(null);
            }

            pka.setPrivateKey(keyPair.getPrivateKey());
            pka.setPublicKey(keyPair.getPublicKey());

        } catch (Exception e) {
            // Bad base64, an unparseable key or a wrong passphrase all end here; the stack trace
            // is logged and the user sees the incorrect-private-key message.
            StringWriter stringWriter = new StringWriter();
            PrintWriter writer = new PrintWriter(stringWriter);
            e.printStackTrace(writer);
            String stackTrace = stringWriter.getBuffer()
                    .toString();
            if (m_logger != null) {
                m_logger.log(LoggerService.Level.WARNING, stackTrace);
            }

            throw new FTPCredentialsException(
                    FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                            "ftp.connection.page.sftp.incorrect.private.key.error"));
        }

        return ssh2Client.authenticate(pka);

    }

    /**
     * @param status
     * @throws FTPCredentialsException
     * 
     *           This method shall validate Sftp authentication status code and
     *           throws FTPCredentialsException when ever required
     */
    private void validateSftpAuthenticationStatus(int status, String text, boolean complete)
            throws FTPCredentialsException {

        // Looks the logger up again from the registry instead of using m_logger, and logs every
        // status at DEBUG before checking it.
        if (adapterPluginContext != null && adapterPluginContext.getServiceRegistry() != null) {
            LoggerService logger = (LoggerService) adapterPluginContext.getServiceRegistry()
                    .getService(LoggerService.class);

            if (logger != null) {
                logger.log(LoggerService.Level.DEBUG, "SFTP authentication returned [" + status + "]");
            }

        }

        // 1 = authentication complete, 3 = partial success (further methods required)
        if ((status != 1 && complete)
                || (status != 3 && !complete)) {
            // With complete=true only status 1 passes; with complete=false only status 3 passes.
            // E.g. status 1 on the first step of a multi-level login still throws here.
            if (m_logger != null) {
                this.m_logger.log(LoggerService.Level.WARNING, "Credentials validation to SFTP sserver failed.");
            }

            // The message key comes from the caller, so the error names the method that failed,
            // password or private key.
            throw new FTPCredentialsException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                    text));
        }

    }

    /**
     * @return
     * 
     *         This method generated instance of SshClient
     */
    private Ssh2Client getSsh2Client()
            throws Exception {
        // Re-reads the proxy properties instead of the fields set in the constructor; the http
        // pair is tried before the https pair below.
        String httpProxyHost = System.getProperty("http.proxyHost");

        String httpProxyPort = System.getProperty("http.proxyPort");

        String httpsProxyHost = System.getProperty("https.proxyHost");

        String httpsProxyPort = System.getProperty("https.proxyPort");

        SshConnector connector = SshConnector.createInstance();

        // 2 = SSH protocol version 2
        Ssh2Context ssh2Context = (Ssh2Context) connector.getContext(2);
        // Preferences must be on the context before connect, because the connection is negotiated
        // with them.
        setContext(ssh2Context);
        // Host key verification
        if (this.m_HostKey != null) {

            if (m_logger != null) {
                m_logger.log(LoggerService.Level.INFO, "Starting Host Key Verification[" + m_HostKey + "]");
            }

            // Parses the configured key now, so a malformed key fails with FTPHostKeyException
            // before any socket is opened.
            HostKeyVerification hostKeyVerification = getHostKeyVerification();
            ssh2Context.setHostKeyVerification(hostKeyVerification);

            if (m_logger != null) {
                m_logger.log(LoggerService.Level.FINE, "Host Key Verification completed");
            }

        }

        SshTransport transport = null;

        if (m_logger != null) {
            m_logger.log(LoggerService.Level.FINE,
                    "Connecting to Host " + m_host + " Port " + m_port + " http proxy host " + httpProxyHost
                            + " http proxy port " + httpProxyPort + " https proxy host " + httpsProxyHost
                            + " https proxy port " + httpsProxyPort);
        }

        // A proxy is used only when both its host and port are set and m_host is not excluded; the
        // https proxy is reached through the same HTTP proxy transport.
        if (httpProxyHost != null && httpProxyPort != null
                && !FTPAdapterUtils.isNonProxyHost(this.m_host, nonProxyHostList)) {

            transport = HttpProxyTransport.connectViaProxy(this.m_host, this.m_port, httpProxyHost,
                    Integer.parseInt(httpProxyPort), null, null, "Ftp Adapter");

        } else if (httpsProxyHost != null && httpsProxyPort != null
                && !FTPAdapterUtils.isNonProxyHost(this.m_host, nonProxyHostList)) {
            transport = HttpProxyTransport.connectViaProxy(this.m_host, this.m_port, httpsProxyHost,
                    Integer.parseInt(httpsProxyPort), null, null, "Ftp Adapter");
        } else {
            if (m_logger != null) {
                m_logger.log(LoggerService.Level.DEBUG, "Proxy is not defined. Creating the direct connection to host");
            }
            transport = new SocketTransport(this.m_host, this.m_port);
        }

        if (this.m_logger != null) {
            this.m_logger.log(LoggerService.Level.FINE, "Socket Transport created");
        }

        // Both concrete transports get TCP_NODELAY and the m_socketTimeout read timeout; any other
        // transport type would keep its defaults.
        if (transport instanceof HttpProxyTransport) {
            ((HttpProxyTransport) transport).setTcpNoDelay(true);
            ((HttpProxyTransport) transport).setSoTimeout(this.m_socketTimeout);
        } else if (transport instanceof SocketTransport) {
            ((SocketTransport) transport).setTcpNoDelay(true);
            ((SocketTransport) transport).setSoTimeout(this.m_socketTimeout);
        }

        if (this.m_logger != null) {
            this.m_logger.log(LoggerService.Level.DEBUG, "Setting timeout of [" + this.m_socketTimeout + "] for SFTP");
        }

        // Performs the protocol exchange with the server, during which the host-key verifier set
        // above is called.
        SshClient sshClient = connector.connect(transport, this.m_username, false, ssh2Context);
        Ssh2Client ssh2Client = (Ssh2Client) sshClient;

        // Reading the identification is best effort: a failure is only logged, and the connected
        // client is still returned.
        try {
            String remoteIdentifier = ssh2Client.getRemoteIdentification();
            // Stored in the shared plugin context as "true" or "false" for other code to read.
            adapterPluginContext.setContextObject("MftOptimization",
                    String.valueOf(isMFTServerOptimized(remoteIdentifier)));
        } catch (Exception e) {
            if (m_logger != null) {
                m_logger.log(LoggerService.Level.WARNING,
                        "Unable to read remote identifier from SFTP server due to [" + e.getMessage() + "]");
            }
        }

        return ssh2Client;
    }

    /**
     * @return
     * @throws Exception
     * 
     *          this method generates the SshPrivateKeyFile using encoded private
     *          key
     */
    private SshPrivateKeyFile getPrivateKeyFile()
            throws Exception {
        InputStream inputStream = null;
        try {
            // Content in the context takes priority; null or whitespace-only content falls back to
            // m_privateKeyUrl, and either value is decoded as base64.
            String privateKey = (String) adapterPluginContext.getContextObject("PrivateKeyFilecontent");
            if (privateKey == null || privateKey.trim()
                    .equals("")) {
                privateKey = this.m_privateKeyUrl;
            }
            inputStream = new ByteArrayInputStream(DatatypeConverter.parseBase64Binary(privateKey));
            return SshPrivateKeyFileFactory.parse(inputStream);

        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception ee) {
            }

        }
    }

    /**
     * True only when the marker is followed by more text, e.g. "SSH-2.0-ORAMFT-V12" gives "12" and
     * so true, while "SSH-2.0-ORAMFT-V" gives an empty remainder and so false; null or no marker
     * also gives false.
     */
    private boolean isMFTServerOptimized(String remoteIdentifier) {

        boolean optimized = false;

        if (remoteIdentifier != null && remoteIdentifier.indexOf(ORACLE_MFT) != -1) {

            String mftIdentifier = remoteIdentifier.trim()
                    .substring(remoteIdentifier.indexOf(ORACLE_MFT) + ORACLE_MFT.length());

            if (mftIdentifier != null && mftIdentifier.length() > 0) {
                optimized = true;
            }

        }

        return optimized;
    }

    /**
     * @param ssh2Context
     * @throws Exception
     * 
     *           sets ssh2 context
     */
    private void setContext(Ssh2Context ssh2Context)
            throws Exception {

        // Registers six AES ciphers, CBC and CTR at 128, 192 and 256 bits, for client-to-server
        // traffic, and the same six below for server-to-client traffic.
        ssh2Context.supportedCiphersCS()
                .add("aes128-cbc", AES128Cbc.class);
        ssh2Context.supportedCiphersCS()
                .add("aes192-cbc", AES192Cbc.class);
        ssh2Context.supportedCiphersCS()
                .add("aes256-cbc", AES256Cbc.class);
        ssh2Context.supportedCiphersCS()
                .add("aes128-ctr", AES128Ctr.class);
        ssh2Context.supportedCiphersCS()
                .add("aes192-ctr", AES192Ctr.class);
        ssh2Context.supportedCiphersCS()
                .add("aes256-ctr", AES256Ctr.class);

        ssh2Context.supportedCiphersSC()
                .add("aes128-cbc", AES128Cbc.class);
        ssh2Context.supportedCiphersSC()
                .add("aes192-cbc", AES192Cbc.class);
        ssh2Context.supportedCiphersSC()
                .add("aes256-cbc", AES256Cbc.class);
        ssh2Context.supportedCiphersSC()
                .add("aes128-ctr", AES128Ctr.class);
        ssh2Context.supportedCiphersSC()
                .add("aes192-ctr", AES192Ctr.class);
        ssh2Context.supportedCiphersSC()
                .add("aes256-ctr", AES256Ctr.class);

        ssh2Context.setPreferredPublicKey("ssh-rsa");

        // isNewMaverick is true and never reassigned here, so both directions prefer
        // hmac-sha2-256.
        ssh2Context.setPreferredMacCS(isNewMaverick ? HMAC_SHA2_256 : HMAC_SHA_256);
        ssh2Context.setPreferredMacSC(isNewMaverick ? HMAC_SHA2_256 : HMAC_SHA_256);

        // Compression is disabled in both directions.
        ssh2Context.setPreferredCompressionSC("none");
        ssh2Context.setPreferredCompressionCS("none");

        if (m_logger != null) {

            this.m_logger.log(LoggerService.Level.FINE,
                    "Selected keyExchangeAlgorithm is = " + this.m_keyExchangeAlgorithm);
        }

        // Support for FIPS mode
        if(CommonUtils.isFIPSModeEnabled()){
            // FIPS mode is switched on before the key exchange and cipher preferences below are
            // set.
            ssh2Context.enableFIPSMode();
        }
        
        // A configured algorithm name is passed through unchanged; null or empty falls back to
        // diffie-hellman-group14-sha1.
        if (!StringUtils.isEmptyOrNull(this.m_keyExchangeAlgorithm)) {
            ssh2Context.setPreferredKeyExchange(this.m_keyExchangeAlgorithm);
        } else {
            ssh2Context.setPreferredKeyExchange("diffie-hellman-group14-sha1");
        }

        // aes128-cbc is preferred in both directions and must be one of the ciphers registered
        // above.
        ssh2Context.setPreferredCipherSC("aes128-cbc");
        ssh2Context.setPreferredCipherCS("aes128-cbc");

    }

    /**
     * Decodes and parses m_HostKey once and returns a verifier that captures the parsed key.
     * Decoding or parsing failures become FTPHostKeyException; the verifier itself runs later,
     * during connect.
     */
    public HostKeyVerification getHostKeyVerification() throws Exception {

        HostKeyVerification hkv = null;
        InputStream is = null;
        try {

            SshPublicKeyFile pkfile = null;
            byte[] certByte = DatatypeConverter.parseBase64Binary(m_HostKey);

            is = new ByteArrayInputStream(certByte);

            pkfile = SshPublicKeyFileFactory.parse(is);

            // Final so the anonymous verifier can capture it.
            final SshPublicKey pk = pkfile.toPublicKey();

            hkv = new HostKeyVerification() {

                public boolean verifyHost(String hostname, SshPublicKey key)
                        throws SshException {

                    String keyFingerPrint = null;
                    String factoryFingerPrint = null;

                    try {

                        // Fingerprints use the default hash algorithm, which the static block sets
                        // to SHA256 in FIPS mode.
                        keyFingerPrint = key.getFingerprint();
                        factoryFingerPrint = pk.getFingerprint();

                    } catch (SshException sshe) {
                        throw sshe;
                    }

                    // Both the key algorithm and the fingerprint must match; on any mismatch
                    // control falls through to the logging and exception path below.
                    if (pk.getAlgorithm()
                            .equals(key.getAlgorithm())
                            && factoryFingerPrint.equals(keyFingerPrint)) {

                        // Cuts the reported name down to the configured one when it contains it,
                        // e.g. m_host "srv" and hostname "[srv]:2222" give "srv", which then
                        // passes the equality check.
                        if (hostname != null && m_host != null && hostname.length() > m_host.length()) {
                            // If the hostname has more than one value return the hostname which matches
                            // with the configured value.
                            // hostname = value reported with the key, m_host = configured in adapter.
                            // First getting the index of m_host in hostname, then
                            // copying m_host.length characters from that position

                            if (hostname.contains(m_host)) {

                                hostname = hostname.substring(hostname.indexOf(m_host),
                                        hostname.indexOf(m_host) + m_host.length());

                            }

                        }

                        // Names that still differ are compared by resolved address: the same
                        // address returns true, different addresses return false, and a name that
                        // cannot be resolved throws FTPHostKeyException.
                        if (!hostname.equals(m_host)) {

                            InetAddress serverAddress;
                            try {
                                serverAddress = InetAddress.getByName(hostname);

                                InetAddress configuredAddress = InetAddress.getByName(m_host);

                                if (serverAddress.equals(configuredAddress)) {
                                    return true;
                                }

                            } catch (UnknownHostException e) {
                                if (m_logger != null) {
                                    m_logger.log(LoggerService.Level.WARNING,
                                            "Host address does not match with the Host Key. Error is "
                                                    + e.getLocalizedMessage());
                                }

                                throw new FTPHostKeyException(
                                        FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                                "ftp.connection.page.host.key.verification.error"));
                            }

                            return false;

                        } else {
                            return true;
                        }

                    }

                    // On a key mismatch the verifier throws instead of returning false, after
                    // logging both algorithms and both fingerprints.
                    StringBuilder sb = new StringBuilder("");
                    sb.append("HostKeyVerification failed for [" + hostname + "] since keys do not match. ")
                            .append(System.getProperty("line.separator"));
                    sb.append("Algorithm specified in public key configured with adapter is [" + pk.getAlgorithm()
                            + "] where as the sftp server is configured with [" + key.getAlgorithm() + "]")
                            .append(System.getProperty("line.separator"));

                    sb.append("Fingerprint specified in public key configured with adapter is [" + factoryFingerPrint
                            + "] where as the sftp server is configured with [" + keyFingerPrint + "]")
                            .append(System.getProperty("line.separator"));

                    if (m_logger != null) {
                        m_logger.log(LoggerService.Level.WARNING, sb.toString());
                    }

                    throw new FTPHostKeyException(FTPAdapterText.getString(
                            CloudAdapterUtils.getLocale(adapterPluginContext), "ftp.connection.page.host.key.verification.error"));

                }
            };

        } catch (Exception ie) {
            // Covers only building the verifier; exceptions thrown inside verifyHost happen later,
            // during connect, and do not pass through here.
            if (m_logger != null) {
                m_logger.log(LoggerService.Level.WARNING,
                        "Exception during host key verification. Error message is " + ie.getLocalizedMessage());
            }

            throw new FTPHostKeyException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                    "ftp.connection.page.host.key.verification.error"));
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }

        return hkv;

    }
    
    /**
     * Entropy comes from the Sun NativePRNGNonBlocking source when available, otherwise from a
     * default SecureRandom. Any registered BCFIPS provider is removed first, because
     * Security.addProvider does nothing for a name already installed. The new provider goes at the
     * end of the JCA list, and Maverick uses it only through initializeDefaultProvider.
     */
    private static Provider loadAndGetFipsProvider() {
        LOGGER.info("Loading bouncy castle Fips provider with secureRandom");
        SecureRandom entropySource;
        try {
            entropySource = SecureRandom.getInstance("NativePRNGNonBlocking", "SUN");
        } catch (NoSuchProviderException | NoSuchAlgorithmException e) {
            LOGGER.warning("Unable to obtain a NativePRNGNonBlocking SecureRandom from the Sun provider (may impair performance)");
            entropySource = new SecureRandom();
        }
        Security.removeProvider("BCFIPS");
        Provider provider = new BouncyCastleFipsProvider(null, entropySource);
        Security.addProvider(provider);
        LOGGER.info("Installed BCFIPS provider at end");
        return provider;
    }

}
