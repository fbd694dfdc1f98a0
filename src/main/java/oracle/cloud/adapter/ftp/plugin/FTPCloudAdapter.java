/*
 * Connects the FTP adapter to the cloud adapter API: the getters build a connection, a metadata
 * browser and a runtime metadata generator from the plugin context, and handleActivation rewrites
 * the stored connection properties in place. Activation runs in a fixed order: PGP key handling,
 * generation details on the first operation mapping, proxy settings from JVM system properties,
 * security-policy defaults, the agent/unzip check, and copying selected new connection values. It
 * then derives the connection type, the FTPS and host-key fields and the FIPS flag, and gives a
 * default key-exchange algorithm. Only CloudApplicationAdapterException leaves activation; any
 * other exception is logged and stops the remaining steps.
 */
package oracle.cloud.adapter.ftp.plugin;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.cloud.adapter.api.activation.HandlesActivation;
import oracle.cloud.adapter.common.api.util.CommonUtils;
import oracle.cloud.adapter.common.api.util.StringUtils;
import oracle.cloud.adapter.ftp.wizard.FTPAdapterPGPUIUtils;
import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.cloud.connectivity.SecurityPolicy;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.connection.CloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.generation.RuntimeMetadataGenerator;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.CloudMetadataBrowser;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.EndpointSpec;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudOperationNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.TransformationModel;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.ErrorDetail;
import oracle.tip.tools.ide.adapters.cloud.api.query.QuerySupport;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.CloudOperationNodeImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.plugin.AbstractCloudApplicationAdapter;

/**
 * FTP Cloud Adapter Implementation.
 *
 */
public class FTPCloudAdapter
    extends AbstractCloudApplicationAdapter implements HandlesActivation
{
  /**
   * JDK logger used for the security-policy info lines and for swallowed activation failures; it
   * is separate from the optional LoggerService.
   */
  private static Logger _LOGGER = Logger.getLogger("oracle.soa.adapter");

  public FTPCloudAdapter(AdapterPluginContext pluginContext)
  {
    super(pluginContext);
  }

  /**
   * Each call creates a new connection object from the shared plugin context, and the browser and
   * generator getters below work the same way.
   */
  public CloudConnection getConnection()
  {
    return new FTPCloudConnection(getPluginContext());
  }

  @Override
  public CloudMetadataBrowser getMetadataBrowser(CloudConnection connection)
  {
    return new FTPMetadataBrowser(connection, getPluginContext());
  }

  public RuntimeMetadataGenerator getRuntimeMetadataGenerator()
  {
    return new FTPRuntimeMetadataGenerator(getPluginContext());
  }

  public QuerySupport getQuerySupport(CloudConnection connection)
  {
    // Returns null for every connection, so no query support is offered.
    return null;
  }

  public String getName()
  {
    return getPluginContext().getReferenceBindingName();
  }

  public void handleActivation(AdapterPluginContext adapterPluginContext)
          throws CloudApplicationAdapterException
  {
    // The registry may return no LoggerService, so every log call below first checks that the
    // logger is not null.
    LoggerService logger = (LoggerService)adapterPluginContext.getServiceRegistry().getService(LoggerService.class);
    try
    {
      if (logger != null)
        logger.log(LoggerService.Level.DEBUG, "Handle Activation for FTP Adapter start");


      //To handle PGP key activation
      try
      {
        // A PGP failure is rewrapped with PGP_KEY_ACTIVATION_ERROR, keeping the original message
        // and cause; the outer catch rethrows it unchanged.
        FTPAdapterPGPUIUtils.handlePgpKeysDuringActivation(adapterPluginContext);
      }
      catch(Exception pgpException){
        if (logger != null)
          logger.log(LoggerService.Level.DEBUG, "PGP key check failed while activation");
        ErrorDetail errorDetail = new ErrorDetail(pgpException.getMessage(),FTPAdapterErrorCode.PGP_KEY_ACTIVATION_ERROR.getErrorCode(), pgpException.getCause());
        throw new CloudApplicationAdapterException(errorDetail);
      }

      addGnerationDetails(adapterPluginContext, logger);

      Properties connectionProperties =
        (Properties)adapterPluginContext.getContextObject("connectionProperties");

      // Update proxy details
      updateProxyInformation(connectionProperties);
      
      Properties newConnectionProperties = (Properties)adapterPluginContext.getContextObject("newConnectionProperties");

      if (connectionProperties != null && newConnectionProperties != null)
      {
        updateSecurityPolicyConfigurations(connectionProperties, newConnectionProperties);
      }

      // Runs before the new "agent" value is copied further down, so the check sees the agent
      // value already stored in connectionProperties.
      checkUnzipUsedInAgent(adapterPluginContext, connectionProperties);

      // These stay null when there are no new properties, and with no SSL certificate either,
      // UseFtps is then set to "false".
      String useImplicitSSl = null;
      String securePortInString = null;
      if (newConnectionProperties != null)
      {
        // Each of these keys is copied only when the new value is non-null, so an absent key keeps
        // the old value while an empty string overwrites it.
        if (newConnectionProperties.getProperty("onPremise") != null)
        {
          connectionProperties.setProperty("onPremise",
            newConnectionProperties.getProperty("onPremise"));
        }
        if (newConnectionProperties.getProperty("agent") != null)
        {
          connectionProperties.setProperty("agent",
            newConnectionProperties.getProperty("agent"));
        }

        if (newConnectionProperties.getProperty("UseSftp") != null)
        {
          connectionProperties.setProperty("UseSftp",
            newConnectionProperties.getProperty("UseSftp"));
        }
        if (newConnectionProperties.getProperty("UsePassiveIpAsHostIp") != null)
        {
          connectionProperties.setProperty("UsePassiveIpAsHostIp",
            newConnectionProperties.getProperty("UsePassiveIpAsHostIp"));
        }

        // A blank value leaves the stored setting alone; "true" survives only if shouldOptimizeMFT
        // agrees, and any other text, such as "TRUE" or "yes", is stored as "false".
        String mftOptimization = newConnectionProperties.getProperty("MftOptimization");
        if (mftOptimization != null && mftOptimization.trim().length() > 0)
        {
          if ("true".equals(mftOptimization) && shouldOptimizeMFT(adapterPluginContext, logger))
          {
            mftOptimization = "true";
          }
          else
          {
            mftOptimization = "false";
          }

          connectionProperties.setProperty("MftOptimization",
            mftOptimization);
        }

        // Overrides the key exchange that the security-policy step may have set; a group1-sha1
        // value here is still replaced by updateKeyExchange at the end.
        if(!StringUtils.isEmptyOrNull(newConnectionProperties.getProperty("PreferredKeyExchangeAlgorithm"))){
          if (logger != null)
            logger.log(LoggerService.Level.FINE, "Preferred Key Exchange Algorithm "+newConnectionProperties.getProperty("PreferredKeyExchangeAlgorithm"));

          connectionProperties.setProperty("PreferredKeyExchangeAlgorithm",newConnectionProperties.getProperty("PreferredKeyExchangeAlgorithm"));

        }

        if (newConnectionProperties.getProperty("ListParserKey") != null)
        {
          connectionProperties.setProperty("ListParserKey",
            newConnectionProperties.getProperty("ListParserKey"));
        }
        if (newConnectionProperties.getProperty("ChannelMask") != null)
        {
          connectionProperties.setProperty("ChannelMask",
                                           newConnectionProperties.getProperty("ChannelMask"));
        }
        // Only the exact string "true" selects SFTP; the FTPS branch below overwrites this type
        // whenever a certificate or implicit SSL is given.
        if("true".equals(newConnectionProperties.getProperty("UseSftp"))) {
        	connectionProperties.setProperty("FtpConnectionType","SFTP");
        }
        else
        	connectionProperties.setProperty("FtpConnectionType","FTP");
        
        // Runs after the security-policy step, so a non-empty preferred cipher replaces the
        // aes128-cbc set there.
        updatePreferredCipherSuite(connectionProperties,newConnectionProperties);
        
        useImplicitSSl = newConnectionProperties.getProperty("UseImplicitSSL");
        securePortInString = newConnectionProperties.getProperty("Port");
      }
      
      String sslCertificate = null;
      // Update SSL certificate details
      if (newConnectionProperties != null && !CommonUtils.isNull(newConnectionProperties.getProperty("SSLCERTIFICATEcontent"))) {
          sslCertificate = newConnectionProperties.getProperty("SSLCERTIFICATEcontent");
      }

      // Neither a certificate nor implicit SSL means plain FTP. Implicit SSL takes precedence:
      // SecurePort comes from Port and SSLCertificateData is cleared even if a certificate was
      // supplied. With a certificate only, its content becomes SSLCertificateData.
      if (CommonUtils.isNull(sslCertificate) && (CommonUtils.isNull(useImplicitSSl))) {
    	  connectionProperties.setProperty("UseFtps", "false");
      } else {
    	  connectionProperties.setProperty("UseFtps", "true");
    	  if (!CommonUtils.isNull(useImplicitSSl)) {
    		  connectionProperties.setProperty("UseImplicitSSL", useImplicitSSl);
    		  connectionProperties.setProperty("SecurePort", securePortInString);
    		  connectionProperties.setProperty("SSLCertificateData", "");
    	  } else {
    		  connectionProperties.setProperty("SSLCertificateData", sslCertificate);

    	  }
    	  connectionProperties.setProperty("FtpConnectionType","FTPS");
      }
      
      String hostCertificate = null;
      // Update HOST certificate details
      if (newConnectionProperties != null && !CommonUtils.isNull(newConnectionProperties.getProperty("HostKeyCertificatecontent"))) {
          hostCertificate = newConnectionProperties.getProperty("HostKeyCertificatecontent");
          connectionProperties.setProperty("HostKeyCertificateData", hostCertificate);
      }
      
      // Recomputed on every activation, so the stored flag always matches the current FIPS mode.
      if (CommonUtils.isFIPSModeEnabled()) {
          connectionProperties.setProperty("EnableFIPSMode", "true");
      } else {
          connectionProperties.setProperty("EnableFIPSMode", "false");
      }
      
      // Last step, so whatever key exchange the earlier merges produced is checked once more.
      updateKeyExchange(connectionProperties);
    }
    catch (CloudApplicationAdapterException e)
    {
      // Domain errors such as the PGP and unzip failures reach the caller; anything else only gets
      // logged below and activation returns normally.
      throw e;
    }
    catch (Exception e)
    {
      _LOGGER.log(Level.SEVERE, "Exception in activation ", e);
    }
  }

  /**
   * Rejects activation when the given properties carry a non-empty "agent" and the first operation
   * mapping has Unzip equal to "true" in any case. The message is localised through FTPAdapterText
   * for the context locale and the error code is UNZIP_AGENT_ACTIVATION_ERROR. Later operation
   * mappings are not inspected.
   */
  private void checkUnzipUsedInAgent(AdapterPluginContext adapterPluginContext, Properties newConnectionProperties) throws CloudApplicationAdapterException
  {
    if (newConnectionProperties.getProperty("agent") != null &&
        !newConnectionProperties.getProperty("agent").equalsIgnoreCase("")) {
      TransformationModel model =
        (TransformationModel)adapterPluginContext.getContextObject("transformationModel");
      OperationMapping opMapping = model.getOperationMappings().get(0);
      Properties operationProperties = opMapping.getOperationProperties();
      // Unzip is used in first operation of ICS Reference binding + Agent is used for connectivity ==> Throw error.
      if ("true".equalsIgnoreCase(operationProperties.getProperty("Unzip"))) {
        ErrorDetail errorDetail = new ErrorDetail(FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext), "ftp.agent.unzip.error")
                                                  , FTPAdapterErrorCode.UNZIP_AGENT_ACTIVATION_ERROR.getErrorCode());
        throw new CloudApplicationAdapterException(errorDetail);
      }
    }
  }

  /**
   * Copies the preferred cipher suite only when the new value is non-empty; otherwise the stored
   * one remains.
   */
  public void updatePreferredCipherSuite(Properties connectionProperties,Properties newConnectionProperties){
	  if(!StringUtils.isEmptyOrNull(newConnectionProperties.getProperty("PreferredCipherSuite"))){
		  connectionProperties.setProperty("PreferredCipherSuite",newConnectionProperties.getProperty("PreferredCipherSuite"));
	  }
  }
  
  /**
   * Gives the key exchange a floor. For example, a missing value or "diffie-hellman-group1-sha1"
   * becomes "diffie-hellman-group14-sha1", while any other value is kept unchanged.
   */
  private void updateKeyExchange(Properties connectionProperties) {
      String keyExchange = connectionProperties.getProperty("PreferredKeyExchangeAlgorithm");
      if(StringUtils.isEmptyOrNull(keyExchange) || keyExchange.equals("diffie-hellman-group1-sha1")){
          connectionProperties.setProperty("PreferredKeyExchangeAlgorithm","diffie-hellman-group14-sha1");
      }
  }
  
  /**
   * For the public-key or multi-level policy, sets AuthenticationType in both property sets, so
   * the caller's new properties are changed too. It then sets the key exchange and fixed
   * compression, integrity, PKI and cipher values. Any other policy, including a missing one, sets
   * only "password" in connectionProperties.
   */
  public void updateSecurityPolicyConfigurations(Properties connectionProperties, Properties newConnectionProperties){
	  String securityPolicy = newConnectionProperties.getProperty("securityPolicy");
	  _LOGGER.log(Level.INFO, "securityPolicy = " + securityPolicy);

	  _LOGGER.log(Level.INFO, "SecurityPolicy.FTP_PUBLIC_KEY_AUTHENTICATION.getID => " + SecurityPolicy.FTP_PUBLIC_KEY_AUTHENTICATION.getID());
	  _LOGGER.log(Level.INFO, "SecurityPolicy.FTP_MULTI_LEVEL_AUTHENTICATION.getID => " + SecurityPolicy.FTP_MULTI_LEVEL_AUTHENTICATION.getID());
	  if(securityPolicy != null && 
			  (securityPolicy.equals(SecurityPolicy.FTP_PUBLIC_KEY_AUTHENTICATION.getID()) || securityPolicy.equals(SecurityPolicy.FTP_MULTI_LEVEL_AUTHENTICATION.getID()))){
		  if(securityPolicy.equals(SecurityPolicy.FTP_PUBLIC_KEY_AUTHENTICATION.getID())){
			  connectionProperties.setProperty("AuthenticationType","publicKey");
			  newConnectionProperties.setProperty("AuthenticationType","publicKey");
		  } else {
			  connectionProperties.setProperty("AuthenticationType","multilevel");
			  newConnectionProperties.setProperty("AuthenticationType","multilevel");
		  }

		  // Example: "diffie-hellman-group1-sha1" is stored as "diffie-hellman-group14-sha1",
		  // "ecdh-sha2-nistp256" is stored as given, and an empty value falls back to group14.
		  String keyExchangeNew = newConnectionProperties.getProperty("PreferredKeyExchangeAlgorithm");

		  if(!StringUtils.isEmptyOrNull(keyExchangeNew)){
			  if(keyExchangeNew.equals("diffie-hellman-group1-sha1")){
				  keyExchangeNew = "diffie-hellman-group14-sha1";
			  }
			  connectionProperties.setProperty("PreferredKeyExchangeAlgorithm",keyExchangeNew);
		  } else{
			  connectionProperties.setProperty("PreferredKeyExchangeAlgorithm","diffie-hellman-group14-sha1");
		  }

		  connectionProperties.setProperty("PreferredCompressionAlgorithm","none");
		  connectionProperties.setProperty("PreferredDataIntegrityAlgorithm","hmac-sha2-256");
		  connectionProperties.setProperty("PreferredPKIAlgorithm","ssh-rsa");
		  connectionProperties.setProperty("PreferredCipherSuite","aes128-cbc");
	  } else{
		  connectionProperties.setProperty("AuthenticationType","password");
	  }
  }
  
  /**
   * Defaults to true and returns false only when the first mapping's target is a
   * CloudOperationNodeImpl named "ListFile"; a missing model, mapping list or target leaves it
   * true.
   */
  private boolean shouldOptimizeMFT(AdapterPluginContext context, LoggerService logger)
  {
    boolean optimize = true;
   TransformationModel model = (TransformationModel)context.getContextObject("transformationModel");

     if(model != null && model.getOperationMappings() != null) {
       // Only the first operation mapping is checked
       OperationMapping opMapping = model.getOperationMappings().get(0);

       if (opMapping != null && opMapping.getTargetOperation() != null)
       {
         CloudOperationNode operation = opMapping.getTargetOperation();
         if (operation instanceof CloudOperationNodeImpl)
         {
           CloudOperationNodeImpl operationImpl = (CloudOperationNodeImpl)operation;
           String name = operationImpl.getName();
           if ("ListFile".equals(name))
           {
             optimize = false;
           }
         }
       }
     }
    if (logger != null)
      logger.log(LoggerService.Level.FINE, "shouldOptimizeMFT returning " + optimize);
    return optimize;
  }

  /**
   * Clears the first mapping's target operation path and records the generation settings as
   * context objects. With ICSFilePull "true", it attaches an INTERACTION endpoint spec built from
   * the interactionSpecClass already in the context. That read must happen before the context
   * value is replaced at the end of this method.
   */
  public void addGnerationDetails(AdapterPluginContext context, LoggerService logger)
  {

    // This is modifying the transformationModel CloudOperationNode Path
    TransformationModel model =
      (TransformationModel)context.getContextObject("transformationModel");
    if (logger != null)
      logger.log(LoggerService.Level.FINE, "Adding Generation details");

    OperationMapping opMapping = model.getOperationMappings().get(0);
    if (logger != null)
      logger.log(LoggerService.Level.FINE, "Extracted the first operation mapping");


    // Assumes the model has at least one mapping with a target operation; otherwise the resulting
    // exception ends activation through the general catch.
    opMapping.getTargetOperation().setOperationPath(null);
    if (logger != null)
      logger.log(LoggerService.Level.FINE, "Set Operation Path to null");
    Properties operationProperties = opMapping.getOperationProperties();
      if (operationProperties != null &&
        operationProperties.getProperty("ICSFilePull") != null &&
        operationProperties.getProperty("ICSFilePull").equals("true"))
    {
      if (logger !=null)
        logger.log(LoggerService.Level.FINE, "ICS File pull property is true. Creating the Endpoint Spec");
      String interactionSpec =
      (String)context.getContextObject("interactionSpecClass");
      if (logger !=null)
        logger.log(LoggerService.Level.FINE, "Interaction spec class is " + interactionSpec);

      EndpointSpec spec = new EndpointSpec(EndpointSpec.SpecType.INTERACTION,
                                           interactionSpec);
      opMapping.setEndpointSpec(spec);
    }
    // These three context values are set on every activation, whether or not file pull is enabled.
    context.setContextObject("generateInboundCredentials", "true");
    context.setContextObject("runtimeConnectionFactory",
      "oracle.tip.adapter.ftp.FTPManagedConnectionFactory");
    context.setContextObject("interactionSpecClass",
                             "oracle.tip.adapter.ftp.outbound.FTPInteractionSpec");

  }


  /**
   * Requires both host and port of a pair, and the HTTP pair wins over the HTTPS pair. For
   * example, https.proxyHost without https.proxyPort and no HTTP settings gives socket transport
   * with empty proxy fields.
   */
  private void updateProxyInformation(Properties connectionProperties) {
    String httpProxyHost = System.getProperty("http.proxyHost");
    String httpProxyPort = System.getProperty("http.proxyPort");

    String httpsProxyHost = System.getProperty("https.proxyHost");
    String httpsProxyPort = System.getProperty("https.proxyPort");


    // Proxy use is assumed first and undone in the final branch, so each outcome writes all four
    // keys or the first two again.
    connectionProperties.setProperty("UseProxy", "true");
    connectionProperties.setProperty("TransportProvider", "http");
    if (httpProxyHost != null && httpProxyPort != null) {
      connectionProperties.setProperty("ProxyHost", httpProxyHost);
      connectionProperties.setProperty("ProxyPort", httpProxyPort);
    } else if (httpsProxyHost != null && httpsProxyPort != null) {
      connectionProperties.setProperty("ProxyHost", httpsProxyHost);
      connectionProperties.setProperty("ProxyPort", httpsProxyPort);
    } else {
      connectionProperties.setProperty("UseProxy", "false");
      connectionProperties.setProperty("TransportProvider", "socket");
      connectionProperties.setProperty("ProxyHost", "");
      connectionProperties.setProperty("ProxyPort", "");
    }
  }
}
