// Stand-in for the host: its schema helper, which puts the schema choices on a page and keeps them in the context.
package oracle.tip.tools.adapters.cloud.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.SelectObject;
import oracle.tip.tools.presentation.uiobjects.sdk.UIFactory;
import oracle.tip.tools.presentation.uiobjects.sdk.UIObject;

public class NxsdUtils {
    private static final String SCHEMA_REQUIRED = "fileSchemaRequired";
    private static final String SCHEMA_OPTIONS = "nxsdSchemaOptions";

    /** The schema choices are offered when the context's "nxsdRequired" is "true". */
    public static boolean isNxsdRequired(AdapterPluginContext context) {
        return "true".equals(context.getContextObject("nxsdRequired"));
    }

    /** Adds the schema choice (No unless the context holds another) and, for Yes, the format choice. */
    public static void addNxsdSchemaOptions(LinkedList<EditField> fields, AdapterPluginContext context) {
        String chosen = (String)context.getContextObject(SCHEMA_REQUIRED);
        SelectObject required = new SelectObject(Arrays.asList("fileSchemaRequiredYes", "fileSchemaRequiredNo"),
                                                 chosen != null ? chosen : "fileSchemaRequiredNo");
        fields.add(UIFactory.createEditField(SCHEMA_REQUIRED, "Do you want to define a schema for this endpoint?",
                                             null, required));
        if (required.getSelectedValue().equals("fileSchemaRequiredYes")) {
            fields.add(schemaOptionsField(context));
        }
    }

    /** On the schema choice, No takes the format choice away and Yes brings it back after it. */
    public static void handleNxsdUIEvents(LinkedList<EditField> fields, String fieldName, AdapterPluginContext context) {
        if (!SCHEMA_REQUIRED.equals(fieldName)) {
            return;
        }
        Map<String, UIObject> map = EditField.getObjectMap(fields.toArray(new EditField[fields.size()]));
        boolean yes = "fileSchemaRequiredYes".equals(UIFactory.getStringValue(map, SCHEMA_REQUIRED));
        int options = indexOf(fields, SCHEMA_OPTIONS);
        if (yes && options < 0) {
            fields.add(indexOf(fields, SCHEMA_REQUIRED) + 1, schemaOptionsField(context));
        } else if (!yes && options >= 0) {
            fields.remove(options);
        }
    }

    /**
     * Stores the page's choices in the context, and in "UiPluginMetadataMap" the schema choice as
     * SCHEMA_CONFIGURED with the format and the schema the host already put in the context.
     */
    public static void updateBackendModelForNxsd(LinkedHashMap<String, ICloudAdapterPage> wizardPages,
                                                 LinkedList<EditField> fields, AdapterPluginContext context) {
        Map<String, UIObject> map = EditField.getObjectMap(fields.toArray(new EditField[fields.size()]));
        String required = UIFactory.getStringValue(map, SCHEMA_REQUIRED);
        String format = UIFactory.getStringValue(map, SCHEMA_OPTIONS);
        context.setContextObject(SCHEMA_REQUIRED, required);
        context.setContextObject(SCHEMA_OPTIONS, format);
        Map<String, String> metadata = new HashMap<String, String>();
        metadata.put("SCHEMA_CONFIGURED", required);
        if (format != null) {
            metadata.put(SCHEMA_OPTIONS, format);
        }
        for (String name : Arrays.asList("schemaElement", "SCHEMA_FILE_NAME", "FILE_NAME")) {
            if (context.getContextObject(name) != null) {
                metadata.put(name, (String)context.getContextObject(name));
            }
        }
        context.setContextObject("UiPluginMetadataMap", metadata);
    }

    private static EditField schemaOptionsField(AdapterPluginContext context) {
        String chosen = (String)context.getContextObject(SCHEMA_OPTIONS);
        SelectObject options = new SelectObject(Arrays.asList("nxsdSchemaOptionsXML", "nxsdSchemaOptionsJSON",
                                                              "nxsdSchemaOptionsEDI", "nxsdSchemaOptionsCreate",
                                                              "nxsdSchemaOptionSelect"),
                                                chosen != null ? chosen : "nxsdSchemaOptionSelect");
        return UIFactory.createEditField(SCHEMA_OPTIONS, "Which schema format do you want to use?", null, options);
    }

    private static int indexOf(LinkedList<EditField> fields, String name) {
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
