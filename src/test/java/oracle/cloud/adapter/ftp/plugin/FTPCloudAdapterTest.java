/*
 * Tests the FTP adapter that the factory builds, covering four things: its name and persisted
 * property names, what activation writes into the saved connection properties, the refusal of
 * unzip over an agent, and where runtime generation writes the schema data. JUnit creates a new
 * instance of the class for each test, so every test gets its own context, adapter, both
 * Properties objects and the one operation mapping. A test fills page, saved or the mapping first
 * and only then calls activate, because activate hands those same objects to handleActivation.
 */
package oracle.cloud.adapter.ftp.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;
import java.util.Set;

import oracle.tip.tools.adapters.cloud.api.ByteArrayResourceCreationStrategy;
import oracle.tip.tools.ide.adapters.cloud.api.generation.DefaultRuntimeGenerationContext;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.model.TransformationModel;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.CloudOperationNodeImpl;

import org.junit.jupiter.api.Test;

class FTPCloudAdapterTest {
    /**
     * The adapter takes its name from the binding name given here, "FTP_Binding", as the first
     * test asserts.
     */
    private final AdapterPluginContext context = new AdapterPluginContext("ftp", "FTP_Binding");
    private final FTPCloudAdapter adapter =
        (FTPCloudAdapter) new FTPCloudApplicationAdapterFactory().createAdapter(context);
    /**
     * saved plays the host's stored "connectionProperties" and receives what activation writes;
     * page plays the "newConnectionProperties" collected from the connection page.
     */
    private final Properties saved = new Properties();
    private final Properties page = new Properties();
    private final OperationMapping mapping = new OperationMapping();

    @Test
    void factoryGivesAdapterNamedAfterBindingWithPersistentNames() {
        assertEquals("FTP_Binding", adapter.getName());
        Set<String> names = adapter.getConnection().getPersistentPropertyNames();
        // containsAll only requires these six names, so the set may hold more.
        assertTrue(names.containsAll(Set.of("username", "password", "Host", "Port", "UseSftp", "SSLCERTIFICATE")));
    }

    /**
     * Wraps the single mapping in a transformation model whose target operation has the given
     * name. It then places the model and both property sets under the keys handleActivation reads.
     * The operation name changes the outcome, as the ListFile test shows for MftOptimization.
     */
    private void activate(String operation) throws CloudApplicationAdapterException {
        CloudOperationNodeImpl target = new CloudOperationNodeImpl();
        target.setName(operation);
        mapping.setTargetOperation(target);
        context.setContextObject("transformationModel", new TransformationModel(Collections.singletonList(mapping)));
        context.setContextObject("connectionProperties", saved);
        context.setContextObject("newConnectionProperties", page);
        adapter.handleActivation(context);
    }

    @Test
    void sftpMultiLevelActivationSetsAlgorithmsAndNoMftOptimizationForListFile() throws Exception {
        page.setProperty("UseSftp", "true");
        page.setProperty("securityPolicy", "FTP_MULTI_LEVEL_AUTHENTICATION");
        page.setProperty("PreferredKeyExchangeAlgorithm", "ecdh-sha2-nistp256");
        // MftOptimization is true on the page, yet the saved value for ListFile is "false". The
        // cipher suite aes128-cbc is never set on the page, so activation supplies it while
        // keeping the chosen key exchange.
        page.setProperty("MftOptimization", "true");
        activate("ListFile");
        assertEquals("multilevel", saved.getProperty("AuthenticationType"));
        assertEquals("ecdh-sha2-nistp256", saved.getProperty("PreferredKeyExchangeAlgorithm"));
        assertEquals("aes128-cbc", saved.getProperty("PreferredCipherSuite"));
        assertEquals("SFTP", saved.getProperty("FtpConnectionType"));
        assertEquals("false", saved.getProperty("MftOptimization"));
        assertEquals("false", saved.getProperty("UseFtps"));
    }

    @Test
    void ftpsImplicitSslActivationUsesThePortAsSecurePort() throws Exception {
        // No securityPolicy is set, so authentication is "password". With implicit SSL, the port
        // 990 is copied to SecurePort, and the default key exchange is saved even though the
        // connection is FTPS.
        page.setProperty("UseImplicitSSL", "true");
        page.setProperty("Port", "990");
        activate("WriteFile");
        assertEquals("password", saved.getProperty("AuthenticationType"));
        assertEquals("true", saved.getProperty("UseFtps"));
        assertEquals("990", saved.getProperty("SecurePort"));
        assertEquals("FTPS", saved.getProperty("FtpConnectionType"));
        assertEquals("diffie-hellman-group14-sha1", saved.getProperty("PreferredKeyExchangeAlgorithm"));
    }

    @Test
    void unzipOverAnAgentIsRefused() {
        // The agent sits on the saved properties and Unzip on the mapping's operation properties.
        // Together they make activation throw, and the error detail carries the enum's code
        // "FTP-AGENT-001".
        saved.setProperty("agent", "agentGroup1");
        mapping.getOperationProperties().setProperty("Unzip", "true");
        CloudApplicationAdapterException e =
            assertThrows(CloudApplicationAdapterException.class, () -> activate("DownloadFileToICS"));
        assertEquals(FTPAdapterErrorCode.UNZIP_AGENT_ACTIVATION_ERROR.getErrorCode(),
                     e.getErrorDetail().getErrorCode());
    }

    @Test
    void generationWritesTheNxsdDataOnlyToTheRequestMiscStrategy() throws Exception {
        // Puts the JSON string on the context under the same key the metadata browser writes to.
        context.setContextObject("NxsdData", "{\"SCHEMA_CONFIGURED\":\"fileSchemaRequiredYes\"}");
        DefaultRuntimeGenerationContext generation = new DefaultRuntimeGenerationContext(context);
        ByteArrayResourceCreationStrategy request = new ByteArrayResourceCreationStrategy("REQUEST", "MISC");
        generation.setContextObject("miscOutputStrategy", request);
        adapter.getRuntimeMetadataGenerator().generate(generation);
        assertEquals("{\"SCHEMA_CONFIGURED\":\"fileSchemaRequiredYes\"}",
                     new String(request.getResources().get("nxsdmetadata.properties"), StandardCharsets.UTF_8));

        // The same generation context is run a second time with a RESPONSE strategy. Only the
        // REQUEST run gets nxsdmetadata.properties, holding the JSON as UTF-8 bytes unchanged.
        ByteArrayResourceCreationStrategy response = new ByteArrayResourceCreationStrategy("RESPONSE", "MISC");
        generation.setContextObject("miscOutputStrategy", response);
        adapter.getRuntimeMetadataGenerator().generate(generation);
        assertNull(response.getResources().get("nxsdmetadata.properties"));
    }
}
