// The example host: plays the host's part for the plug-in (the host itself is not rebuilt). It reads one
// properties file (connection.*, operation.*, context.* keys; a value "@file" stands for an uploaded file),
// loads the plug-in through its factory and drives each job, printing what comes back.
package example;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import oracle.cloud.adapter.api.activation.HandlesActivation;
import oracle.cloud.adapter.ftp.plugin.FTPCloudApplicationAdapterFactory;
import oracle.cloud.adapter.ftp.plugin.FTPMetadataBrowser;
import oracle.cloud.adapter.ftp.wizard.FTPAdapterOrchestrationOperationProcessingPage;
import oracle.cloud.adapter.ftp.wizard.FTPAdapterOrchestrationSummaryPage;
import oracle.tip.tools.adapters.cloud.api.ByteArrayResourceCreationStrategy;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterFilter;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterPageState;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.ide.adapters.cloud.api.connection.CloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.generation.DefaultRuntimeGenerationContext;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.TypeMapping;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudOperationNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.Field;
import oracle.tip.tools.ide.adapters.cloud.api.model.RequestParameter;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapter;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.TransformationModelBuilder;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.ILinkObject;

public class ExampleHost {

    public static void main(String[] args) throws Exception {
        File inputFile = new File(args[0]);
        Properties input = new Properties();
        try (InputStream in = new FileInputStream(inputFile)) {
            input.load(in);
        }
        AdapterPluginContext context = new AdapterPluginContext("ftp", input.getProperty("binding", "FTP_Binding"));
        CloudApplicationAdapter adapter = new FTPCloudApplicationAdapterFactory().createAdapter(context);
        System.out.println("Adapter: " + adapter.getName());

        CloudConnection connection = adapter.getConnection();
        OperationMapping mapping = new OperationMapping();
        TransformationModelBuilder modelBuilder = new TransformationModelBuilder();
        modelBuilder.addOperationMapping(mapping);
        for (String key : new TreeSet<String>(input.stringPropertyNames())) {
            String name = key.substring(key.indexOf('.') + 1);
            String value = input.getProperty(key);
            File upload = value.startsWith("@") ? new File(inputFile.getParentFile(), value.substring(1)) : null;
            if (key.startsWith("connection.")) {
                // The host keeps an upload's file name under the property and its bytes, base64, under name + "content".
                connection.getConnectionProperties().setProperty(name, upload != null ? upload.getName() : value);
                if (upload != null) {
                    connection.getConnectionProperties().setProperty(name + "content",
                            Base64.getEncoder().encodeToString(Files.readAllBytes(upload.toPath())));
                }
            } else if (key.startsWith("operation.")) {
                mapping.getOperationProperties().setProperty(name, value);
            } else if (key.startsWith("context.")) {
                context.setContextObject(name, name.equals("UIIsInbound") ? Boolean.valueOf(value) : upload != null
                        ? new String(Files.readAllBytes(upload.toPath()), StandardCharsets.UTF_8) : value);
            }
        }
        context.setContextObject("CA_UI_connection", connection);
        context.setContextObject("CA_UI_metadataBrowser", adapter.getMetadataBrowser(connection));
        context.setContextObject("_ui_ModelBuilder", modelBuilder);
        context.setContextObject("UICloudAdapterFilter", new CloudAdapterFilter(null));

        System.out.println("Persistent properties: " + connection.getPersistentPropertyNames());
        System.out.println("Authentication scheme: " + connection.getAuthenticationScheme().getName());
        System.out.println("Ping: " + connection.ping());

        if (mapping.getOperationProperties().getProperty("Operation") == null) {
            return;
        }
        // Metadata browser, as the host runs it in the adapter's basic flow: the first mapping's target is the
        // browser's operation (Read when inbound, else Write), which gets the header and the content.
        FTPMetadataBrowser browser = (FTPMetadataBrowser) context.getContextObject("CA_UI_metadataBrowser");
        String browserOperation = Boolean.TRUE.equals(context.getContextObject("UIIsInbound")) ? "Read" : "Write";
        mapping.setTargetOperation(browser.getOperation(browserOperation));
        String schema = (String) context.getContextObject("schemaUri");
        if (schema != null) {
            List<String> elements = Arrays.asList(browser.parseSchema(schema.getBytes(StandardCharsets.UTF_8)));
            System.out.println("Schema elements: " + elements);
            context.setContextObject("schemaElementIndex", elements.indexOf(context.getContextObject("schemaElement")));
        }
        browser.updateExtraMappingElement();
        System.out.println("Browser operation " + browserOperation + ", OpaqueSchema "
                + mapping.getOperationProperties().getProperty("OpaqueSchema") + ", ICSUploadSchemaElement "
                + mapping.getOperationProperties().getProperty("ICSUploadSchemaElement"));
        printParameters("request", mapping.getTargetOperation().getRequestParameters());
        for (TypeMapping typeMapping : mapping.getRequestObjectMappings()) {
            System.out.println("  request mapping " + typeMapping.getDataObject().getQualifiedName()
                    + (typeMapping.isHeader() ? " (header)" : ""));
        }

        FTPAdapterOrchestrationOperationProcessingPage processingPage =
            new FTPAdapterOrchestrationOperationProcessingPage(context);
        LinkedList<EditField> processingFields = processingPage.getPageEditFields();
        printPage(processingPage.getPageName(), processingFields);
        processingPage.updateBackEndModel(null, processingFields);

        FTPAdapterOrchestrationSummaryPage summaryPage = new FTPAdapterOrchestrationSummaryPage(context);
        LinkedList<EditField> summaryFields = summaryPage.getPageEditFields();
        printPage(summaryPage.getPageTitle(), summaryFields);
        if (EditField.getObjectMap(summaryFields.toArray(new EditField[0])).get("SCHEMA_FILE_NAME") instanceof ILinkObject) {
            CloudAdapterPageState state = summaryPage.getUpdatedEditPages(null, summaryFields, "SCHEMA_FILE_NAME");
            ICloudAdapterPage schemaPage = summaryPage.getChildrenEditPages().get(state.getChildPageId());
            printPage(schemaPage.getPageTitle(), schemaPage.getPageEditFields());
        }

        CloudOperationNode operation = mapping.getTargetOperation();
        System.out.println("Model operation: " + operation.getName() + " (" + operation.getInvocationStyle() + ")");
        printParameters("request", operation.getRequestParameters());
        printParameters("response", operation.getResponseParameters());

        // Activation: the saved connection set holds the persistent properties; the page's set is the connection's.
        Properties saved = new Properties();
        for (String name : connection.getPersistentPropertyNames()) {
            if (connection.getConnectionProperties().getProperty(name) != null) {
                saved.setProperty(name, connection.getConnectionProperties().getProperty(name));
            }
        }
        context.setContextObject("connectionProperties", saved);
        context.setContextObject("newConnectionProperties", connection.getConnectionProperties());
        context.setContextObject("transformationModel", modelBuilder.build());
        try {
            ((HandlesActivation) adapter).handleActivation(context);
            System.out.println("Activated connection properties:");
            for (String name : new TreeSet<String>(saved.stringPropertyNames())) {
                System.out.println("  " + name + " = " + abbreviate(saved.getProperty(name)));
            }
        } catch (CloudApplicationAdapterException e) {
            System.out.println("Activation refused [" + e.getErrorDetail().getErrorCode() + "]: " + e.getMessage());
            return;
        }

        DefaultRuntimeGenerationContext generationContext = new DefaultRuntimeGenerationContext(context);
        ByteArrayResourceCreationStrategy strategy = new ByteArrayResourceCreationStrategy("REQUEST", "MISC");
        generationContext.setContextObject("miscOutputStrategy", strategy);
        adapter.getRuntimeMetadataGenerator().generate(generationContext);
        for (Map.Entry<String, byte[]> resource : strategy.getResources().entrySet()) {
            System.out.println("Generated " + resource.getKey() + ":\n  "
                    + new String(resource.getValue(), StandardCharsets.UTF_8));
        }
    }

    private static void printPage(String title, LinkedList<EditField> fields) {
        System.out.println("Page: " + title);
        for (EditField field : fields) {
            System.out.println("  " + field.getName() + " | " + field.getLabel() + " | "
                    + abbreviate(field.getObject().getValue()));
        }
    }

    private static void printParameters(String kind, List<RequestParameter> parameters) {
        for (RequestParameter parameter : parameters) {
            CloudDataObjectNode type = parameter.getDataType();
            StringBuilder fields = new StringBuilder();
            for (Field field : type.getFields()) {
                fields.append(' ').append(field.getName()).append(field.isArray() ? "[]" : "");
            }
            System.out.println("  " + kind + " " + parameter.getName() + (parameter.isArray() ? "[]" : "") + ": "
                    + type.getQualifiedName() + " {" + fields + " }");
        }
    }

    private static String abbreviate(String value) {
        String line = value == null ? null : value.replaceAll("\\s+", " ");
        return line != null && line.length() > 100 ? line.substring(0, 100) + "..." : line;
    }
}
