package oracle.cloud.adapter.ftp.wizard;

import static org.junit.jupiter.api.Assertions.*;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import oracle.cloud.adapter.ftp.plugin.FTPCloudApplicationAdapterFactory;
import oracle.cloud.adapter.ftp.plugin.FTPMetadataBrowser;
import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterFilter;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterPageState;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.ide.adapters.cloud.api.connection.CloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.model.Field;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudOperationNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapter;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.TransformationModelBuilder;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.SelectObject;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FTPAdapterOrchestrationPagesTest {
    private static final String XSD = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:orders'>"
        + "<xs:element name='Note' type='xs:string'/><xs:element name='Order'><xs:complexType><xs:sequence><xs:element name='id' type='xs:string'/>"
        + "</xs:sequence></xs:complexType></xs:element></xs:schema>";
    private final AdapterPluginContext context = new AdapterPluginContext("ftp", "FTP_Binding");
    private final OperationMapping mapping = new OperationMapping();
    private final LinkedHashMap<String, ICloudAdapterPage> pages = new LinkedHashMap<String, ICloudAdapterPage>();

    @BeforeEach
    void host() {
        CloudApplicationAdapter adapter = new FTPCloudApplicationAdapterFactory().createAdapter(context);
        CloudConnection connection = adapter.getConnection();
        context.setContextObject("CA_UI_connection", connection);
        context.setContextObject("CA_UI_metadataBrowser", adapter.getMetadataBrowser(connection));
        TransformationModelBuilder builder = new TransformationModelBuilder();
        builder.addOperationMapping(mapping);
        context.setContextObject("_ui_ModelBuilder", builder);
        context.setContextObject("UICloudAdapterFilter", new CloudAdapterFilter(null));
        context.setContextObject("cloudAdapterDescriptionArtifact", "Writes the orders");
    }

    private void operation(String... namesAndValues) {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            mapping.getOperationProperties().setProperty(namesAndValues[i], namesAndValues[i + 1]);
        }
    }

    private static List<String> names(List<EditField> fields) {
        return fields.stream().map(EditField::getName).collect(Collectors.toList());
    }

    private static Map<String, String> values(List<EditField> fields) {
        Map<String, String> values = new LinkedHashMap<String, String>();
        fields.forEach(f -> values.put(f.getName(), f.getObject().getValue()));
        return values;
    }

    private static List<String> fieldNames(CloudDataObjectNode type) {
        return type.getFields().stream().map(f -> f.getName()).collect(Collectors.toList());
    }

    @Test
    void summaryListsTheWriteRowsAndTheSchemaWhoseLinkLeadsToTheSchemaText() throws Exception {
        operation("Operation", "WriteFile", "FileType", "ascii", "Append", "true", "PhysicalDirectory", "/out",
                  "FileNamingConvention", "order_%SEQ%.xml", "pgpAction", "Encrypt");
        context.setContextObject("fileSchemaRequired", "fileSchemaRequiredYes");
        context.setContextObject("nxsdSchemaOptions", "nxsdSchemaOptionSelect");
        context.setContextObject("schemaElement", "Order");
        context.setContextObject("schemaUri", XSD);
        context.setContextObject("SCHEMA_FILE_NAME", "orders.xsd");
        context.setContextObject("FILE_NAME", "orders.xsd");
        FTPAdapterOrchestrationSummaryPage page = new FTPAdapterOrchestrationSummaryPage(context);

        LinkedList<EditField> fields = page.getPageEditFields();
        assertEquals(List.of("SUMMARY_PAGE_NAME", "SEPERATOR1", "ADAPTER_DESCRIPTION", "SEPERATOR2", "Operation",
                             "FileType", "Append", "PhysicalDirectory", "FileNamingConvention", "pgpAction",
                             "SignOperation", "FIELDS_SEPERATOR", "SCHEMA_FILE_NAME", "schemaElement",
                             "schemaFileContent"), names(fields));
        Map<String, String> values = values(fields);
        assertEquals("FTP_Binding", values.get("SUMMARY_PAGE_NAME"));
        assertEquals("Writes the orders", values.get("ADAPTER_DESCRIPTION"));
        assertEquals(FTPAdapterText.getString("ftp.outbound.operations.page.operation.write.text"), values.get("Operation"));
        assertEquals(FTPAdapterText.getString("ftp.inbound.file.type.ascii"), values.get("FileType"));
        assertEquals(FTPAdapterText.getString("ftp.summary.page.yes.text"), values.get("Append"));
        assertEquals("/out", values.get("PhysicalDirectory"));
        assertEquals("order_%SEQ%.xml", values.get("FileNamingConvention"));
        assertEquals(FTPAdapterText.getString("ftp.orchestration.operations.page.pgp.action.encrypt"), values.get("pgpAction"));
        assertEquals("orders.xsd", values.get("SCHEMA_FILE_NAME"));
        assertEquals("Order", values.get("schemaElement"));
        assertEquals("XSD", values.get("schemaFileContent"));
        assertEquals("WriteFile", mapping.getTargetOperation().getName());
        assertEquals(List.of("WriteFileRequest", "Order"), mapping.getTargetOperation().getRequestParameters()
                     .stream().map(p -> p.getName()).collect(Collectors.toList()));

        CloudAdapterPageState state = page.getUpdatedEditPages(pages, fields, "SCHEMA_FILE_NAME");
        assertTrue(state.isNavigateToChildPage());
        ICloudAdapterPage schemaPage = page.getChildrenEditPages().get(state.getChildPageId());
        assertEquals(XSD, schemaPage.getPageEditFields().get(0).getObject().getValue());
    }

    @Test
    void tradingPartnerPhaseTwoWriteShowsTheTransportNoteInsteadOfTheOperationRows() {
        operation("Operation", "WriteFile");
        context.setContextObject("tradingPartnerMode", "phase2");

        Map<String, String> values = values(new FTPAdapterOrchestrationSummaryPage(context).getPageEditFields());
        assertFalse(values.containsKey("Operation"));
        assertEquals(FTPAdapterText.getString("ftp.summary.page.yes.text"), values.get("tpModeObjField"));
        assertEquals(FTPAdapterText.getString("ftp.summary.page.tpm.phase2.note"), values.get("transportNote"));
    }

    @Test
    void processingPageSizeRowFollowsTheSchemaChoiceAndTheChoiceIsKept() {
        operation("Operation", "ReadFile");
        context.setContextObject("nxsdRequired", "true");
        context.setContextObject("fileSchemaRequired", "fileSchemaRequiredYes");
        FTPAdapterOrchestrationOperationProcessingPage page = new FTPAdapterOrchestrationOperationProcessingPage(context);
        LinkedList<EditField> fields = page.getPageEditFields();
        assertEquals(List.of("fileSchemaRequired", "nxsdSchemaOptions", "FileSizeLabel"), names(fields));
        SelectObject choice = (SelectObject)fields.get(0).getObject();

        choice.setSelectedValue("fileSchemaRequiredNo");
        page.getUpdatedEditPages(pages, fields, "fileSchemaRequired");
        assertEquals(List.of("fileSchemaRequired"), names(fields));
        choice.setSelectedValue("fileSchemaRequiredYes");
        page.getUpdatedEditPages(pages, fields, "fileSchemaRequired");
        assertEquals(List.of("fileSchemaRequired", "nxsdSchemaOptions", "FileSizeLabel"), names(fields));

        choice.setSelectedValue("fileSchemaRequiredNo");
        page.getUpdatedEditPages(pages, fields, "fileSchemaRequired");
        page.updateBackEndModel(pages, fields);
        assertEquals("fileSchemaRequiredNo", context.getContextObject("fileSchemaRequired"));
        assertEquals(List.of("fileSchemaRequired"), names(page.getPageEditFields()));
        FTPMetadataBrowser browser = (FTPMetadataBrowser)context.getContextObject("CA_UI_metadataBrowser");
        assertEquals("body", browser.getOperation("Write").getRequestParameters().get(0).getName());
    }

    @Test
    void listFileGetsItsRequestAndRepeatedResponse() {
        mapping.getOperationProperties().setProperty("Operation", "ListFile");
        FTPAdapterSchemaUtils.updateSchemaForListFileOperation(context);
        FTPAdapterSchemaUtils.updateSchemaForListFileOperation(context);

        CloudOperationNode operation = mapping.getTargetOperation();
        assertEquals("ListFile", operation.getName());
        assertEquals(1, operation.getRequestParameters().size());
        assertEquals(List.of("directory", "filePattern"), fieldNames(operation.getRequestParameters().get(0).getDataType()));
        assertEquals(1, operation.getResponseParameters().size());
        CloudDataObjectNode response = operation.getResponseParameters().get(0).getDataType();
        Field item = response.getFields().get(0);
        assertTrue(item.isArray());
        assertEquals(List.of("fileName", "directory", "size", "lastModifiedTime"), fieldNames(item.getFieldType()));
        assertEquals(1, mapping.getRequestObjectMappings().size());
        assertSame(response, mapping.getResponseObjectMappings().get(0).getDataObject());
    }
}
