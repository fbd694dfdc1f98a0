/*
 * Rebuilds the request and response of the first operation mapping for the operation chosen in the
 * wizard. Each public entry calls update with the request and response field names, whether file
 * content is added on each side, and whether the response is a list. update looks up the browser's
 * operation named by the mapping's "Operation" property and makes it the target. It refills that
 * operation's parameter lists through parameters, stores the resulting type mappings and refreshes
 * the browser's UI metadata. File content comes from content, either a base64 body or the chosen
 * schema element.
 */
package oracle.cloud.adapter.ftp.wizard;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.cloud.adapter.ftp.plugin.FTPMetadataBrowser;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.TypeMapping;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectReference;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudOperationNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.DataType;
import oracle.tip.tools.ide.adapters.cloud.api.model.ObjectCategory;
import oracle.tip.tools.ide.adapters.cloud.api.model.RequestParameter;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.BuiltInTypes;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.CloudDataObjectNodeImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.FieldImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.RequestParameterImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.TransformationModelBuilder;

/**
 * Updates the model for the operation chosen in the wizard: the browser's operation of that name
 * becomes the first mapping's target, with its request and response parameters and type mappings.
 */
public class FTPAdapterSchemaUtils {

    /**
     * Namespace of every generated request, response and item type.
     */
    private static final String NS = "http://xml.oracle.com/types";

    /**
     * With no fields, parameters creates no named type and leaves only the content parameter, if
     * one is requested.
     */
    private static final String[] NONE = {};

    // The outbound header's fields, as FTPMetadataBrowser.updateExtraMappingElement has them.
    private static final String[] HEADER = { "fileName", "directory" };

    /**
     * The same names as HEADER in the other order. Field order follows the array.
     */
    private static final String[] FILE = { "directory", "fileName" };

    /**
     * Read: the request has no fields, and the response holds the header fields plus the file
     * content.
     */
    public static void updateModelForReadOperation(AdapterPluginContext context) {
        update(context, NONE, false, HEADER, true, false);
    }

    /**
     * Download: the request names a directory and file, and the response has no parameters.
     */
    public static void updateSchemaForDownload(AdapterPluginContext context) {
        update(context, FILE, false, NONE, false, false);
    }

    public static void updateTPMSchemaForDownload(AdapterPluginContext context) {
        updateSchemaForDownload(context);
    }

    /**
     * Write: the request carries the header fields and the content, and the response returns the
     * header fields without content.
     */
    public static void updateWriteOperationWithResponse(AdapterPluginContext context) {
        update(context, HEADER, true, HEADER, false, false);
    }

    public static void updateTPMWriteOperationWithResponse(AdapterPluginContext context) {
        updateWriteOperationWithResponse(context);
    }

    /**
     * Move: four string fields in the request and an empty response.
     */
    public static void updateSchemaForMoveOperation(AdapterPluginContext context) {
        update(context, new String[] { "sourceDirectory", "sourceFileName", "targetDirectory", "targetFileName" },
               false, NONE, false, false);
    }

    public static void updateSchemaForDeleteOperation(AdapterPluginContext context) {
        update(context, FILE, false, NONE, false, false);
    }

    /**
     * Sync read: the request names the file, and the response is the file content alone.
     */
    public static void updateModelForSyncReadFileOperation(AdapterPluginContext context) {
        update(context, FILE, false, NONE, true, false);
    }

    /**
     * List: the response is a list type whose item holds name, directory, size and last modified
     * time, all typed as strings.
     */
    public static void updateSchemaForListFileOperation(AdapterPluginContext context) {
        update(context, new String[] { "directory", "filePattern" }, false,
               new String[] { "fileName", "directory", "size", "lastModifiedTime" }, false, true);
    }

    // A listed response repeats its fields as one item per file.
    private static void update(AdapterPluginContext context, String[] request, boolean requestContent,
                               String[] response, boolean responseContent, boolean listed) {
        FTPMetadataBrowser browser = (FTPMetadataBrowser) CloudAdapterUtils.getMetadataBrowser(context);
        // Only the first mapping of the model built from "_ui_ModelBuilder" is changed, so that
        // builder must already be in the context.
        OperationMapping mapping = ((TransformationModelBuilder) context.getContextObject("_ui_ModelBuilder"))
            .build().getOperationMappings().get(0);
        // The lists this node returns for its parameters are cleared and refilled by parameters
        // below.
        CloudOperationNode operation = browser.getOperation(mapping.getOperationProperties().getProperty("Operation"));
        mapping.setTargetOperation(operation);
        // Types are named after the operation. For an operation named X, they are XRequest and
        // XResponse. The request is never a list.
        mapping.setRequestObjectMappings(parameters(context, browser, operation.getRequestParameters(),
                                                    operation.getName() + "Request", request, requestContent, false));
        mapping.setResponseObjectMappings(parameters(context, browser, operation.getResponseParameters(),
                                                     operation.getName() + "Response", response, responseContent,
                                                     listed));
        // Called last, so the UI metadata is built from the new target and mappings.
        browser.updateUIMetadata();
    }

    // Replaces the parameters with a named type of string fields (repeated as "item" for a list) and
    // the file content, and gives their type mappings.
    private static List<TypeMapping> parameters(AdapterPluginContext context, FTPMetadataBrowser browser,
                                                List<RequestParameter> parameters, String typeName, String[] fields,
                                                boolean content, boolean list) {
        // Existing parameters are dropped first, so running update again does not duplicate them.
        parameters.clear();
        if (fields.length > 0) {
            QName name = new QName(NS, typeName);
            // For a list, the type holding the fields is named typeName plus "Item" and is wrapped
            // below. Otherwise it is the named type itself.
            CloudDataObjectNode type = new CloudDataObjectNodeImpl(list ? new QName(NS, typeName + "Item") : name);
            // A single built-in string node types every field, size and lastModifiedTime included.
            CloudDataObjectNode string =
                new CloudDataObjectNodeImpl(null, new QName(DataType.STRING.getDataType()), ObjectCategory.BUILTIN);
            for (String field : fields) {
                type.addField(new FieldImpl(field, string, false, false, false));
            }
            if (list) {
                // Example: XResponse gets one field "item" of type XResponseItem, which holds the
                // four string fields. The parameter keeps the unsuffixed name.
                CloudDataObjectNode item = type;
                type = new CloudDataObjectNodeImpl(name);
                type.addField(new FieldImpl("item", item, true, false, false));
            }
            RequestParameterImpl parameter = new RequestParameterImpl();
            parameter.setQualifiedName(name);
            parameter.setDataType(type);
            parameters.add(parameter);
        }
        // Content is appended after the named type, so it sits at position 0 with no fields and at
        // 1 otherwise.
        if (content) {
            parameters.add(content(context, browser));
        }
        List<TypeMapping> mappings = new ArrayList<TypeMapping>();
        // One TypeMapping per parameter, in the same order as the parameters.
        for (RequestParameter parameter : parameters) {
            mappings.add(new TypeMapping(parameter.getDataType()));
        }
        return mappings;
    }

    // The chosen schema element (a named type wrapped in an anonymous node named after the element),
    // or with no schema the base64 body, as the browser's updateModelWithSchemaInfo and
    // updateModelWithNoSchema make them.
    private static RequestParameter content(AdapterPluginContext context, FTPMetadataBrowser browser) {
        RequestParameterImpl parameter = new RequestParameterImpl();
        // Any value other than "fileSchemaRequiredYes", null included, selects the base64 body
        // named "body".
        if (!"fileSchemaRequiredYes".equals(context.getContextObject("fileSchemaRequired"))) {
            parameter.setName("body");
            parameter.setDataType(BuiltInTypes.getBuiltIn(BuiltInTypes.BASE64B_TYPE));
            return parameter;
        }
        String[] names;
        try {
            // The text under "schemaUri" is passed to parseSchema as UTF-8 bytes, and the element
            // names it returns are searched below. A parsing failure is rethrown unchecked,
            // because this method declares no exceptions.
            names = browser.parseSchema(((String) context.getContextObject("schemaUri"))
                                        .getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The position of "schemaElement" in the parsed names is saved in the context and used as
        // an index into "cloudDataObjectReferences". That list is read as if it had the same
        // order. A name that is not found gives -1.
        Integer index = Arrays.asList(names).indexOf(context.getContextObject("schemaElement"));
        context.setContextObject("schemaElementIndex", index);
        CloudDataObjectReference ref =
            (CloudDataObjectReference) ((List) context.getContextObject("cloudDataObjectReferences")).get(index);
        CloudDataObjectNode node = ref.getDataObject();
        // A named type is copied into an anonymous node named after the element, with the
        // "anonymousTypeElement" attribute and the same fields. A node that is already anonymous
        // is used as is.
        if (!node.isAnonymous()) {
            node = new CloudDataObjectNodeImpl(node.getParent(), ref.getQualifiedName(), node.getObjectCategory(),
                                               node.getDataType(), true);
            node.getNodeAttributes().put("anonymousTypeElement", ref.getQualifiedName());
            node.addFields(ref.getDataObject().getFields());
        }
        parameter.setQualifiedName(ref.getQualifiedName());
        // The schema content parameter is marked as an array, while the base64 body parameter is
        // not.
        parameter.setArray(true);
        parameter.setDataType(node);
        return parameter;
    }
}
