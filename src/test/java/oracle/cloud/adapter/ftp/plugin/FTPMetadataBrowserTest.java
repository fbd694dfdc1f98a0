/*
 * Tests the FTP metadata browser. It checks how an uploaded schema is parsed into its global
 * element names, and how updateExtraMappingElement turns the choices kept on the context into the
 * Write operation's request parameters, the mapping's type mappings and its operation properties.
 * Before each test a new adapter supplies the browser, and a model builder holding this test's
 * mapping goes under "_ui_ModelBuilder". That builder is where the browser finds the mapping it
 * updates.
 */
package oracle.cloud.adapter.ftp.plugin;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.xml.namespace.QName;

import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.TypeMapping;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.InvocationStyle;
import oracle.tip.tools.ide.adapters.cloud.api.model.RequestParameter;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapter;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.TransformationModelBuilder;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FTPMetadataBrowserTest {
    /**
     * Two global elements: Note, with an inline type, and Order, of the named OrderType, whose
     * child line repeats without bound. The test picks Order so it can check the node's anonymity
     * and that the field is an array.
     */
    static final String XSD = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:tns='urn:orders'"
        + " targetNamespace='urn:orders'><xs:element name='Note'><xs:complexType><xs:sequence>"
        + "<xs:element name='text' type='xs:string'/></xs:sequence></xs:complexType></xs:element>"
        + "<xs:element name='Order' type='tns:OrderType'/><xs:complexType name='OrderType'><xs:sequence>"
        + "<xs:element name='line' type='xs:string' maxOccurs='unbounded'/></xs:sequence></xs:complexType></xs:schema>";

    private final AdapterPluginContext context = new AdapterPluginContext("ftp", "FTP_Binding");
    private final OperationMapping mapping = new OperationMapping();
    private FTPMetadataBrowser browser;

    @BeforeEach
    void host() {
        CloudApplicationAdapter adapter = new FTPCloudApplicationAdapterFactory().createAdapter(context);
        browser = (FTPMetadataBrowser) adapter.getMetadataBrowser(adapter.getConnection());
        TransformationModelBuilder builder = new TransformationModelBuilder();
        builder.addOperationMapping(mapping);
        // Registers the builder under the key the browser looks up, so the browser updates the
        // test's own mapping.
        context.setContextObject("_ui_ModelBuilder", builder);
    }

    static List<String> fieldNames(CloudDataObjectNode type) {
        return type.getFields().stream().map(f -> f.getName()).collect(Collectors.toList());
    }

    @Test
    void chosenSchemaElementFollowsTheOutboundHeader() throws Exception {
        // Names come back in document order, so schemaElementIndex 1 on the next line selects
        // Order.
        assertArrayEquals(new String[] { "Note", "Order" }, browser.parseSchema(XSD.getBytes(StandardCharsets.UTF_8)));
        context.setContextObject("schemaElementIndex", 1);
        context.setContextObject("fileSchemaRequired", "fileSchemaRequiredYes");
        context.setContextObject("UiPluginMetadataMap", Map.of("SCHEMA_CONFIGURED", "fileSchemaRequiredYes"));
        mapping.setTargetOperation(browser.getOperation("Write"));
        // Called twice, yet afterwards there are still exactly two request parameters and two type
        // mappings, so a repeat call replaces entries instead of adding them.
        browser.updateExtraMappingElement();
        browser.updateExtraMappingElement();

        List<RequestParameter> request = browser.getOperation("Write").getRequestParameters();
        assertEquals(2, request.size());
        // The outbound header comes first, with the fields fileName and directory in that order.
        assertEquals("OutboundFTPHeaderType", request.get(0).getName());
        assertEquals(List.of("fileName", "directory"), fieldNames(request.get(0).getDataType()));
        CloudDataObjectNode order = request.get(1).getDataType();
        assertEquals(new QName("urn:orders", "Order"), order.getQualifiedName());
        assertTrue(order.isAnonymous());
        assertEquals(List.of("line"), fieldNames(order));
        assertTrue(order.getFields().get(0).isArray());
        List<TypeMapping> typeMappings = mapping.getRequestObjectMappings();
        assertEquals(2, typeMappings.size());
        assertTrue(typeMappings.get(0).isHeader());
        // assertSame checks that the mapping holds the very node object used as the request
        // parameter's type.
        assertSame(order, typeMappings.get(1).getDataObject());
        Properties properties = mapping.getOperationProperties();
        // The element name and namespace come from the chosen schema element, and OpaqueSchema is
        // "false" with fileSchemaRequiredYes chosen. NxsdData is the UiPluginMetadataMap written
        // out as JSON.
        assertEquals("Order", properties.getProperty("ICSUploadSchemaElement"));
        assertEquals("urn:orders", properties.getProperty("ICSUploadSchemaElementNameSpace"));
        assertEquals("false", properties.getProperty("OpaqueSchema"));
        assertEquals("{\"SCHEMA_CONFIGURED\":\"fileSchemaRequiredYes\"}", context.getContextObject("NxsdData"));
    }

    @Test
    void operationsAreFoundOrCreatedWithTheirInvocationStyle() {
        // Each operation name gets its own invocation style. The assertSame below shows that a
        // second lookup returns the object created by the first.
        assertEquals(InvocationStyle.ONEWAY, browser.getOperation("Write").getInvocationStyle());
        assertEquals(InvocationStyle.PULL, browser.getOperation("ReadFile").getInvocationStyle());
        assertEquals(InvocationStyle.REQUEST_RESPONSE, browser.getOperation("ListFile").getInvocationStyle());
        assertSame(browser.getOperation("ListFile"), browser.getOperation("ListFile"));
    }
}
