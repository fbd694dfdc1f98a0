/*
 * Builds the operation and parameter model for the adapter's wizard from values the UI leaves in
 * the shared plugin context. Operations are looked up by name and created on demand; Write is used
 * for outbound and Read for inbound, based on UIIsInbound. parseSchema stores the parsed element
 * references in the context, and updateModelWithSchemaInfo later picks one of them by
 * schemaElementIndex. updateExtraMappingElement rebuilds the operation's request parameters with a
 * header plus either that schema element or a base64 body. It then writes the schema choice, UI
 * metadata and opaque flag onto the first operation mapping built by the context's model builder.
 */
package oracle.cloud.adapter.ftp.plugin;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.tip.tools.ide.adapters.cloud.api.connection.CloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.DefaultMetadataDataSource;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.MetadataParser;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.MetadataParserException;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.TypeMapping;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudAPINode;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectReference;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudOperationNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.DataType;
import oracle.tip.tools.ide.adapters.cloud.api.model.Field;
import oracle.tip.tools.ide.adapters.cloud.api.model.InvocationStyle;
import oracle.tip.tools.ide.adapters.cloud.api.model.ObjectCategory;
import oracle.tip.tools.ide.adapters.cloud.api.model.RequestParameter;
import oracle.tip.tools.ide.adapters.cloud.api.model.TransformationModel;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.CloudApplicationModelImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.BuiltInTypes;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.CloudDataObjectNodeImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.CloudOperationNodeImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.FieldImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.RequestParameterImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.TransformationModelBuilder;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.wsdl.AbstractMetadataBrowser;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.wsdl.XSDMetadataParser;

/**
 * Metadata browser for the FTP adapter.
 */
public class FTPMetadataBrowser extends AbstractMetadataBrowser {

    /**
     * Stays null when the context has no service registry, so each use must check it first.
     */
    private LoggerService logger = null;

    /**
     * @param connection the connection to browse
     * @param context the adapter plugin context
     */
    public FTPMetadataBrowser(CloudConnection connection,
                              AdapterPluginContext context) {
        super(connection, context);

        if (context.getServiceRegistry() != null) {
            this.logger =
                    (LoggerService) context.getServiceRegistry().getService(LoggerService
                            .class);
        }
    }

    @Override
    protected void preProcess() {
        super.preProcess();
    }

    protected String getVersion() {
        return "1.0";
    }

    protected List<CloudAPINode> getAPINodes() {
        return new ArrayList<CloudAPINode>();
    }

    @Override
    public List<CloudDataObjectNode> getDataObjectNodes(CloudOperationNode scope) {
        return super.getDataObjectNodes(scope);
    }

    @Override
    public void loadMetadata(boolean useCache) throws CloudApplicationAdapterException {
        new CloudApplicationModelImpl();
    }

    /**
     * Chooses the invocation style by exact, case-sensitive name: Read and Write are one-way,
     * ReadFile is pull, and any other name is request-response. The node is registered in the
     * model so later lookups find it.
     */
    private CloudOperationNode getCloudOperationNode(String name) {
        CloudOperationNodeImpl opNode = new CloudOperationNodeImpl();
        opNode.setName(name);

        if (name.equals("Read") || name.equals("Write")) {
            opNode.setInvocationStyle(InvocationStyle.ONEWAY);
        } else if (name.equals("ReadFile")) {
            opNode.setInvocationStyle(InvocationStyle.PULL);
        } else {
            opNode.setInvocationStyle(InvocationStyle.REQUEST_RESPONSE);
        }
        getModel().addOperation(opNode);
        return opNode;

    }

    private RequestParameter getRequestParameter(String name,
                                                 CloudDataObjectNode dataType) {
        RequestParameterImpl param = new RequestParameterImpl();
        param.setName(name);
        param.setDataType(dataType);
        return param;
    }

    protected boolean filterByAPINodes() {
        return false;
    }

    protected List<MetadataParser> getMetadataParsers() {
        return new ArrayList<MetadataParser>();
    }

    protected void parseMetadata(MetadataParser parser,
                                 AdapterPluginContext context) throws CloudApplicationAdapterException {

    }

    // Returns the first operation with the given name, creating it if none exists
    @Override
    public CloudOperationNode getOperation(String operationName) {
        List<CloudOperationNode> operations = getModel().findOperations(operationName);
        // Because getCloudOperationNode adds the new node to the model, a second call with the
        // same name returns the node made by the first call.
        return operations.size() > 0 ? operations.get(0) : getCloudOperationNode(operationName);
    }

    // Parses the schema and returns the names of its element references
    @Deprecated
    public String[] parseSchema(byte[] schema) throws MetadataParserException {
        // Declared outside the try so the wrapping exception can refer to it; it is still null if
        // the data source constructor itself throws.
        DefaultMetadataDataSource dataSource = null;
        try {
            dataSource = new DefaultMetadataDataSource(schema);
            XSDMetadataParser parser = new XSDMetadataParser(getContext());
            CloudApplicationModelImpl schemaModel = new CloudApplicationModelImpl();
            // Parsed into a separate model, so the browser's own model gains nothing here; an
            // element enters it only later, in updateModelWithSchemaInfo.
            parser.parse(dataSource, schemaModel, null);

            List<CloudDataObjectReference> elementList = schemaModel.getDataObjectReferences();
            // The returned names keep the list's order, so position i in the array and index i in
            // the stored list name the same element; for example, the third name matches
            // references.get(2).
            getContext().setContextObject("cloudDataObjectReferences", elementList);
            String[] elementNames = new String[elementList.size()];
            int elementIndex = 0;
            for (CloudDataObjectReference o : elementList) {
                elementNames[elementIndex] = o.getName();
                elementIndex++;
            }
            return elementNames;
        } catch (Exception e) {
            // Any failure, parsing or otherwise, is wrapped with the data source it came from.
            throw new MetadataParserException(dataSource, e);
        }
    }


    /**
     * Adds the schema element selected in the context as a request parameter
     * of the current operation.
     */
    public void updateModelWithSchemaInfo() {
        // Requires schemaElementIndex and cloudDataObjectReferences to be in the context; if
        // either is missing or the index is out of range, this throws.
        CloudOperationNode opNode = getOperationNode();

        Integer schemaElementIndex = (Integer) getContext().getContextObject("schemaElementIndex");
        List references = (List) getContext().getContextObject("cloudDataObjectReferences");
        CloudDataObjectReference ref =
            (CloudDataObjectReference) references.get(schemaElementIndex);
        getModel().addDataObjectReference(ref);

        RequestParameterImpl parameter = new RequestParameterImpl();
        // The parameter is marked as an array whatever element is chosen.
        parameter.setArray(true);
        // A named element type is copied into a new anonymous node before use; an element that is
        // already anonymous is used as is.
        if (!ref.getDataObject().isAnonymous()) {
            //If it is not anonymous then create a new anonymous node from the reference
            CloudDataObjectNode newNode = createAnonymousTypeFromReference(ref);
            parameter.setDataType(newNode);
        }
        else {
            parameter.setDataType(ref.getDataObject());
        }

        opNode.getRequestParameters().add(parameter);
    }

    /**
     * Used when no schema is chosen: the operation gets a single "body" parameter of the built-in
     * base64 type, which is also added to the model.
     */
    public void updateModelWithNoSchema() {
        CloudOperationNode opNode = getOperationNode();

        CloudDataObjectNode dataObject = BuiltInTypes.getBuiltIn(BuiltInTypes.BASE64B_TYPE);
        getModel().addDataObject(dataObject);
        RequestParameter param = getRequestParameter("body", dataObject);
            opNode.getRequestParameters().add(param);
        }
        
    /**
     * The order matters: the request parameters are cleared and the header is added first, then
     * the schema or body parameter is appended, so the header is always the first request
     * parameter. Only after that are the mapping properties updated.
     */
    public void updateExtraMappingElement() {
        //Operation Node
        CloudOperationNode operationNode = getOperationNode();
        //Type Node
        CloudDataObjectNode fieldType =
            new CloudDataObjectNodeImpl(null, new QName(DataType.STRING.getDataType()), ObjectCategory.BUILTIN);

        //Fields
        Field fileName = new FieldImpl("fileName", fieldType, false, false, false);
        Field directory = new FieldImpl("directory", fieldType, false, false, false);

        //Field container node
        QName outboundHeader = new QName("http://xml.oracle.com/types", "OutboundFTPHeaderType");
        CloudDataObjectNode headerNode =
            new CloudDataObjectNodeImpl(outboundHeader);
        headerNode.addField(fileName);
        headerNode.addField(directory);

        RequestParameterImpl requestParameter = new RequestParameterImpl();
        requestParameter.setQualifiedName(outboundHeader);
        requestParameter.setDataType(headerNode);

        List<RequestParameter> requestParameters = operationNode.getRequestParameters();
        // Empties the list one element at a time before the header parameter is added.
        while (requestParameters.size() > 0) {
            requestParameters.remove(0);
        }
        operationNode.getRequestParameters().add(requestParameter);
        String schemaRequired = (String) getContext().getContextObject("fileSchemaRequired");
        CloudDataObjectReference uploadSchemaRef = null;
        // Any value other than fileSchemaRequiredNo, including an unexpected one, takes the schema
        // branch; only null or fileSchemaRequiredNo take the no-schema branch.
        if (schemaRequired != null && !schemaRequired.equals("fileSchemaRequiredNo")) {
            updateModelWithSchemaInfo();
            // Reads the same reference that updateModelWithSchemaInfo just used, so its name and
            // namespace can be recorded on the mapping.
            Integer schemaElementIndex = (Integer) getContext().getContextObject("schemaElementIndex");
            List references = (List) getContext().getContextObject("cloudDataObjectReferences");
            uploadSchemaRef = (CloudDataObjectReference) references.get(schemaElementIndex);
        }else {
        updateModelWithNoSchema();
        }

        TransformationModelBuilder modelBuilder =
            (TransformationModelBuilder) getContext().getContextObject("_ui_ModelBuilder");
        // Requires a model builder under _ui_ModelBuilder; getExistingOperationMapping calls build
        // on it.
        OperationMapping mapping = getExistingOperationMapping(modelBuilder);
        // With no mapping, the operation model is still updated, but no schema names, type
        // mappings, UI metadata or opaque flag are written.
        if (mapping == null) {
            return;
        }
        // The schema names are either set or removed, so switching an existing mapping to no
        // schema drops the names stored before.
        if (uploadSchemaRef != null) {
            mapping.getOperationProperties().setProperty("ICSUploadSchemaElement", uploadSchemaRef.getName());
            mapping.getOperationProperties().setProperty("ICSUploadSchemaElementNameSpace",
                                                         uploadSchemaRef.getQualifiedName().getNamespaceURI());
        } else {
            mapping.getOperationProperties().remove("ICSUploadSchemaElement");
            mapping.getOperationProperties().remove("ICSUploadSchemaElementNameSpace");
        }

        if (mapping != null) {
            List<RequestParameter> targetRequestParameters = mapping
                .getTargetOperation().getRequestParameters();

            // If the target operation has no request parameter list, this returns before UI
            // metadata and the opaque flag are written.
            if (targetRequestParameters == null) {

                return;

            }

            List<TypeMapping> typeMappings =

                new ArrayList<TypeMapping>();

            // One TypeMapping is made per target parameter, in the same order, and the new list
            // replaces the mapping's request object mappings.
            for (RequestParameter targetRequestParameter : targetRequestParameters) {

                // The header parameter gets a dedicated type mapping

                if (targetRequestParameter.getName() != null &&

                    targetRequestParameter.getName().equalsIgnoreCase("OutboundFTPHeaderType")) {

                    TypeMapping typeMapping =

                        new TypeMapping(targetRequestParameter.getDataType(), false, true);

                    typeMappings.add(typeMapping);

                } else {

                    TypeMapping typeMapping = new TypeMapping(targetRequestParameter.getDataType());

                    typeMappings.add(typeMapping);

                }

            }
            mapping.setRequestObjectMappings(typeMappings);
        }
        addUIMetadata(mapping);
        addOpaqueSchemaProperty(mapping);
    }

    /**
     * A missing UIIsInbound counts as outbound and selects Write; only true selects Read.
     */
    private CloudOperationNode getOperationNode() {
        boolean isInbound = false;
        Object obj = getContext().getContextObject("UIIsInbound");
        if (obj != null) {
            isInbound = ((Boolean) obj).booleanValue();
        }
        CloudOperationNode opNode = null;
        if (!isInbound) {
            opNode = getOperation("Write");
        } else {
            opNode = getOperation("Read");
        }
        return opNode;
    }

    /**
     * Builds the whole transformation model on every call and returns only its first operation
     * mapping, or null when there is none.
     */
    private OperationMapping getExistingOperationMapping(TransformationModelBuilder modelBuilder) {
        TransformationModel model = modelBuilder.build();
        if ( model.getOperationMappings().size() > 0) {
            return model.getOperationMappings().get( 0);
        }
        return null;
}

    /**
     * Serializes UiPluginMetadataMap to JSON with Jackson and stores it as NxsdData. If
     * serialization fails, a warning is logged when a logger exists and NxsdData is set to null.
     * When the map is absent, nothing is stored.
     */
    private void addUIMetadata(OperationMapping mapping) {
        Map<String, String> pluginMetadataMap =
            (Map<String, String>) getContext().getContextObject("UiPluginMetadataMap");
        ObjectMapper mapper = new ObjectMapper();
        if (pluginMetadataMap != null) {
            String pluginMetadata = null;
            try {

                pluginMetadata = mapper.writeValueAsString(pluginMetadataMap);

            } catch (IOException e) {
                if (logger != null) {
                    logger.logWarning("Error in parsing the ui metadata."
                                      + " Some selections will not be available in reedit mode");
                }
            }
            getContext().setContextObject("NxsdData", pluginMetadata);
        }
    }

    /**
     * Writes only the UI metadata and leaves operation parameters untouched; it does nothing when
     * no mapping has been built.
     */
    public void updateUIMetadata() {
        TransformationModelBuilder modelBuilder =
            (TransformationModelBuilder) getContext().getContextObject("_ui_ModelBuilder");
        OperationMapping mapping = getExistingOperationMapping(modelBuilder);
        if (mapping != null) {
         addUIMetadata(mapping);
     }
    }
    
    /**
     * Uses the same fileSchemaRequired test as updateExtraMappingElement, so OpaqueSchema is
     * "false" exactly when a schema element was added and "true" when the base64 body was used.
     */
    private void addOpaqueSchemaProperty(OperationMapping mapping) {
        String schemaRequired = (String) getContext().getContextObject("fileSchemaRequired");
        if (schemaRequired != null && !schemaRequired.equals("fileSchemaRequiredNo")) {
            mapping.getOperationProperties().setProperty("OpaqueSchema", "false");
    }
        else {
            mapping.getOperationProperties().setProperty("OpaqueSchema", "true");
        }
    }
    
    /**
     * Builds a new node named by the reference's qualified name, keeping the original type's
     * parent, category and data type. It records that name under anonymousTypeElement and copies
     * the original fields; any failure is rethrown unchecked.
     */
    private CloudDataObjectNode createAnonymousTypeFromReference(CloudDataObjectReference ref) {
        CloudDataObjectNode newNode = null;
        try {
            CloudDataObjectNode dataObjectNode = ref.getDataObject();
            newNode =
                    new CloudDataObjectNodeImpl(dataObjectNode.getParent(), ref.getQualifiedName(),
                                                dataObjectNode.getObjectCategory(),
                                                dataObjectNode.getDataType(), true);
            newNode.getNodeAttributes().put("anonymousTypeElement", ref.getQualifiedName());
            newNode.addFields(dataObjectNode.getFields());
        } catch (Exception exp) {
            throw new RuntimeException(exp);
        }
        return newNode;
    }
}
