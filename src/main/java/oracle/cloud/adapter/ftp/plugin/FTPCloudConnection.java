/*
 * Checks that a configured FTP, FTPS or SFTP server can be reached and logged into, and lists the
 * connection settings that are saved with the connection. ping first validates any uploaded PGP
 * keys, then either sends a "ping" command to the on-premises agent or calls initFTPService
 * directly. remoteCall runs initFTPService when it receives that same "ping" command.
 * initFTPService reads the connection properties, copies selected ones into the shared plugin
 * context, builds a Connection through ConnectionFactory and pings it, then maps each kind of
 * failure to a PingStatus. The authentication scheme is created on first request and reused
 * afterwards.
 */
package oracle.cloud.adapter.ftp.plugin;

import java.util.Set;

import oracle.cloud.adapter.common.api.util.CommonUtils;
import oracle.cloud.adapter.common.api.util.StringUtils;
import oracle.cloud.adapter.ftp.plugin.connection.Connection;
import oracle.cloud.adapter.ftp.plugin.connection.ConnectionFactory;
import oracle.cloud.adapter.ftp.plugin.connection.FTPConnectionException;
import oracle.cloud.adapter.ftp.plugin.connection.FTPCredentialsException;
import oracle.cloud.adapter.ftp.plugin.connection.FTPHostKeyException;
import oracle.cloud.adapter.ftp.wizard.FTPAdapterPGPUIUtils;
import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.connection.AbstractOnPremisesConnection;
import oracle.tip.tools.ide.adapters.cloud.api.connection.AuthenticationScheme;
import oracle.tip.tools.ide.adapters.cloud.api.connection.PingStatus;
import oracle.tip.tools.ide.adapters.cloud.api.connection.UsernamePasswordScheme;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;

/**
 * Object representing an FTP server connection.
 */
public class FTPCloudConnection extends AbstractOnPremisesConnection {

    /**
     * Plugin context given at construction; it is passed to ConnectionFactory and PGP validation,
     * and it is also the shared store that initFTPService writes settings into and reads
     * MftOptimization back from.
     */
    private AdapterPluginContext context;
    /**
     * Left null until getAuthenticationScheme first runs.
     */
    private UsernamePasswordScheme authenticationScheme;
    /**
     * Looked up once from the context's service registry in the constructor.
     */
    private LoggerService logger;

    /**
     * Constructor
     * 
     * @param context
     *            The context of this connection instance.
     */
    public FTPCloudConnection(final AdapterPluginContext context) {
        // The base class is keyed by the reference binding name taken from the context.
        super(context.getReferenceBindingName());
        this.context = context;
        this.logger = (LoggerService) context.getServiceRegistry().getService(LoggerService.class);
    }

    /**
     * Get the logger service
     * 
     * @return the logger service of this connection
     */
    public LoggerService getLogger() {
        return logger;
    }

    @Override
    public Set<String> getPersistentPropertyNames() {
        // These names are the properties kept when the connection is saved, so each must match the
        // exact key string read elsewhere, for example "Host" and "Port" in initFTPService; a
        // setting read there but missing here would not survive a save.
        Set<String> persistent = super.getPersistentPropertyNames();
        // Connections settings
        persistent.add("ConnectionFactoryLocation");
        persistent.add("Host");
        persistent.add("Port");

        persistent.add("UseSftp");
        persistent.add("AuthenticationType");
        persistent.add("SftpBlockSize");
        persistent.add("PreferredCipherSuite");

        persistent.add("UseProxy");
        persistent.add("ProxyType");
        persistent.add("ProxyHost");
        persistent.add("ProxyPort");

        persistent.add("TransportProvider");
        // File Details
        persistent.add("ServerTimeZone");
        persistent.add("ListParserKey");
        persistent.add("DefaultDateFormat");
        persistent.add("RecentDateFormat");
        // Extra Details
        persistent.add("ChangeDirectory");

        persistent.add("UseFtps");
        persistent.add("SSLCertificateData");
        persistent.add("KeystoreType");
        persistent.add("KeystoreAlgorithm");
        persistent.add("SecurePort");
        persistent.add("SSLCERTIFICATE");
        persistent.add("HostKeyCertificate");
        persistent.add("HostKeyCertificateData");
        persistent.add("KeepConnections");
        persistent.add("MftOptimization");
        persistent.add("PreferredKeyExchangeAlgorithm");
        persistent.add("PreferredCompressionAlgorithm");
        persistent.add("PreferredDataIntegrityAlgorithm");
        persistent.add("PreferredPKIAlgorithm");
        //added for multilevel authentication
        persistent.add("MultilevelAuthenticationPreference");
        persistent.add("ChannelMask");
        persistent.add("EnableFIPSMode");
        persistent.add("FtpConnectionType");
        persistent.add("UsePassiveIpAsHostIp");
        persistent.add("UseImplicitSSL");
        persistent.add("IgnorePermissionsOnFile");
        return persistent;
    }

    /**
     * Builds the username/password scheme, bound to this connection and its context, on the first
     * call and returns that same instance on every later call.
     */
    public AuthenticationScheme getAuthenticationScheme() {
        if (authenticationScheme == null) {
            authenticationScheme = new UsernamePasswordScheme(this.context, this);
        }
        return authenticationScheme;
    }

    /**
     * Verifies connectivity to the FTP server, either directly or through
     * the on-premises agent.
     * 
     * @return PingStatus represents the ping status i.e success(info), failure(error) or warning.
     */
    public PingStatus ping() {
        try {
            // PGP keys are checked before any network attempt, so an invalid key gives a failed
            // status without contacting the server; any exception from the check becomes the
            // returned status.
            if (isPGPKeyUploaded()) {
                FTPAdapterPGPUIUtils.validatePgpKeys(context
                    , getConnectionProperties());
            }
        } catch (Exception e) {
            return new PingStatus(e);
        }
        PingStatus status = null;
        // Only a connection that is both on-premises and running in the cloud context is delegated
        // to the agent; every other combination pings from here.
        if (isOnPremise() && isCloudContext()) {
            logger.logInfo("*** OnPremise ping  ping");
            Object returnedStatus = sendCommandToAgent(context.getPluginID(), "ping", null);
            // The agent's reply is either an exception, which is wrapped in a failed status, or a
            // PingStatus, which is returned as is; any other type would fail the cast.
            if (returnedStatus instanceof Exception) {
                status = new PingStatus((Throwable) returnedStatus);
            } else {
                status = (PingStatus) returnedStatus;
            }
        } else {
            status = initFTPService();
        }
        return status;
    }

    /**
     * Starts from SUCCESS_STATUS and replaces it only when a step throws, so getting through the
     * try without an exception reports success.
     */
    private PingStatus initFTPService() {

        PingStatus status = PingStatus.SUCCESS_STATUS;
        String host = null;
        // If reading or parsing fails, these keep their initial values, and the failure status is
        // built with whatever host had been read by then.
        int port = -1;

        try {
            // Get the parameters needed from the connection properties

            host =
                    getConnectionProperties().getProperty(
                        "Host");

            String portStr =
                getConnectionProperties()
                    .getProperty("Port");
            // A missing or non-numeric Port makes parseInt throw NumberFormatException, which is
            // caught below and reported as a localized port validation error with a
            // host-unreachable status.
            port = Integer.parseInt(portStr);

            String useSftp = getConnectionProperties().getProperty("UseSftp");

            String userName = getConnectionProperties().getProperty("username");

            String passwd = getConnectionProperties().getProperty("password");
            
            String multiLevelAuthentication = getConnectionProperties().getProperty("MultilevelAuthenticationPreference");

            String useFtps = null;

            String certificateUrl =
                getConnectionProperties().getProperty(
                    "SSLCERTIFICATE");
            String sslCertificateKey =
                getConnectionProperties().getProperty("WalletPassword");
            String hostKeyCertificate =
                getConnectionProperties().getProperty("HostKeyCertificate");
            String preferredKeyExchangeAlgorithm = getConnectionProperties().getProperty("PreferredKeyExchangeAlgorithm");
            String channelMask = getConnectionProperties().getProperty("ChannelMask");
            String preferredCipherSuite =
                getConnectionProperties().getProperty("PreferredCipherSuite");
            String preferredPKIAlgorithm =
                getConnectionProperties().getProperty("PreferredPKIAlgorithm");
            String preferredDataIntegrityAlgorithm =
                getConnectionProperties().getProperty("PreferredDataIntegrityAlgorithm");
            String implicitSsl = getConnectionProperties().getProperty("UseImplicitSSL");
            // Optional algorithm preferences are put into the shared context only when non-empty;
            // otherwise any earlier value stays in the context unchanged.
            if (!StringUtils.isEmptyOrNull(preferredCipherSuite)) {
                context.setContextObject("PreferredCipherSuite", preferredCipherSuite);
            }
            if (!StringUtils.isEmptyOrNull(preferredPKIAlgorithm)) {
                context.setContextObject("PreferredPKIAlgorithm", preferredPKIAlgorithm);
            }
            if (!StringUtils.isEmptyOrNull(preferredDataIntegrityAlgorithm)) {
                context.setContextObject("PreferredDataIntegrityAlgorithm", preferredDataIntegrityAlgorithm);
            }
            // PgpRequired is written on both branches, so the flag always matches the keys present
            // at this ping.
            if (isPGPKeyUploaded()) {
                context.setContextObject("PgpRequired", "true");
            } else {
                context.setContextObject("PgpRequired", "false");
            }
            //FTPS Certificate Content
            String hostKeyCertificateData = null;
            String certificateData = null;
            // FTPS is turned on either by an SSL certificate name, whose content then comes from
            // SSLCERTIFICATEcontent, or by a non-empty UseImplicitSSL value; when neither is set,
            // useFtps stays null.
            if (certificateUrl != null && !certificateUrl.equals("")) {
                useFtps = "true";
                certificateData =
                        getConnectionProperties().getProperty("SSLCERTIFICATEcontent");
            } else if (implicitSsl != null && !implicitSsl.equals("")) {
                useFtps = "true";
                context.setContextObject("UseImplicitSSL", implicitSsl);
            }
            // Host key content is read only when a host key certificate name is present; otherwise
            // null is passed on.
            if (hostKeyCertificate != null && !hostKeyCertificate.equals("")) {
                hostKeyCertificateData =
                        getConnectionProperties().getProperty("HostKeyCertificatecontent");
            }


            //SFTP Certificate Content
            String privateKeyUrl =
                getConnectionProperties().getProperty(
                    "PrivateKeyFile");
            // Any non-null PrivateKeyFile, even an empty one, causes its content to be copied into
            // the context; the path itself is also passed to ConnectionFactory.
            if (privateKeyUrl != null) {
                context.setContextObject("PrivateKeyFilecontent",
                                         getConnectionProperties()
                                         .getProperty("PrivateKeyFilecontent"));

            }
            String passPhrase =
                getConnectionProperties().getProperty("PassPhrase");

            // String.valueOf turns an absent value into the text "null", so EnableDiagnostic
            // becomes "true" only when the stored value prints exactly as "true".
            String wsdlValidation =
                String.valueOf(getConnectionProperties().get("enableWSDLValidation"));

            String securityPolicy =
                getConnectionProperties().getProperty("securityPolicy");
            if (securityPolicy != null) {
                context.setContextObject("securityPolicy", securityPolicy);
            }

            if ("true".equals(wsdlValidation)) {
                context.setContextObject("EnableDiagnostic", "true");
            } else {
                context.setContextObject("EnableDiagnostic", "false");
            }
            if (channelMask != null) {
                context.setContextObject("ChannelMask", channelMask);
            }

            // ConnectionFactory takes every value by position, so the argument order here must
            // match its parameter order, for example useSftp before useFtps.
            Connection connection =
                ConnectionFactory.getConnection(context, host, port,
                                                userName, passwd, useSftp,
                                                useFtps, certificateData,
                                                sslCertificateKey,
                                                hostKeyCertificateData,
                                                privateKeyUrl, passPhrase,
                                                preferredKeyExchangeAlgorithm
                                                ,multiLevelAuthentication);

            // Any connection or login failure thrown here lands in the catch blocks below and
            // becomes the returned status.
            connection.ping();

            // Read from the shared context after the ping; when nothing has stored it, "false" is
            // written to the connection properties instead.
            String mftOptimization = (String) context.getContextObject("MftOptimization");

            if (mftOptimization == null) {
                mftOptimization = "false";
            }
            getConnectionProperties().put("MftOptimization", mftOptimization);

        } catch (NumberFormatException e) {
            // The message is looked up in the context's locale; a port error is reported as an
            // unreachable host.
            FTPConnectionException ftpException =
                new FTPConnectionException(FTPAdapterText.getString(CloudAdapterUtils
                        .getLocale(context),
                                                                    "ftp.connection.page.port.validation.error"));
            status =
                    PingStatus.hostUnreachableFailure(host,
                                                      new Exception(ftpException
                                                              .getMessage(),
                                                                    ftpException
                                                                            .getCause()));
        } catch (FTPConnectionException ftpException) {
            // Connection failures report the host that was being contacted, keeping the original
            // message and cause.
            status =
                    PingStatus.hostUnreachableFailure(host,
                                                      new Exception(ftpException
                                                              .getMessage(),
                                                                    ftpException
                                                                            .getCause()));
        } catch (FTPCredentialsException ftpCredentialException) {
            // Bad credentials and host key problems both become authentication failures instead of
            // host-unreachable ones.
            status =
                    PingStatus.authenticationFailure(new Exception(ftpCredentialException
                                                                   .getMessage(),
                                                                   ftpCredentialException
                                                                           .getCause()));
        } catch (FTPHostKeyException hostKeyException) {
            status =
                    PingStatus.authenticationFailure(new Exception(hostKeyException.getMessage(),
                                                                   hostKeyException.getCause()));
        } catch (Exception e) {
            // Any other exception becomes a generic failed status.
            status = new PingStatus(e);
        }

        return status;
    }

    /**
     * Only the "ping" command, matched without regard to case, does any work; any other command
     * returns SUCCESS_STATUS. An exception is rewrapped with its message only, so its cause is not
     * carried into the unknown-failure status.
     */
    public Object remoteCall(final String command, final Object input) {
        PingStatus status = PingStatus.SUCCESS_STATUS;
        try {
            if ("ping".equalsIgnoreCase(command)) {
                status = initFTPService();
            }
        } catch (Exception ex) {
            Exception exception = new Exception(ex.getMessage());
            status = PingStatus.unknownFailure(exception);
        }
        return status;
    }

    /**
     * Returns false only when CommonUtils.isNull holds for all four PGP key properties; a single
     * present key, signing or encryption, makes it true.
     */
    private boolean isPGPKeyUploaded() {
        String pgpPublicKey =
            getConnectionProperties().getProperty("PGPPUBLICKEY");
        String pgpPrivateKey =
            getConnectionProperties().getProperty("PGPPRIVATEKEY");
        String pgpSignPublicKey =
            getConnectionProperties().getProperty("PGPSignPublicKey");
        String pgpSignPrivateKey =
            getConnectionProperties().getProperty("PGPSignPrivateKey");
        if (CommonUtils.isNull(pgpPublicKey) &&
            CommonUtils.isNull(pgpPrivateKey) &&
            CommonUtils.isNull(pgpSignPublicKey) &&
            CommonUtils.isNull(pgpSignPrivateKey)) {
            return false;
        }
        return true;
    }
}
