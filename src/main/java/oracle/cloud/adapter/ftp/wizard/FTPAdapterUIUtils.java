package oracle.cloud.adapter.ftp.wizard;

import java.util.LinkedList;

import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.UIFactory;
import oracle.tip.tools.presentation.uiobjects.sdk.UIObject;

/**
 * Row helpers shared by the FTP wizard pages.
 */
public class FTPAdapterUIUtils {

    /**
     * A field of the same name already in the list is replaced where it stands. Otherwise the new
     * field goes in at the index, or at the end for -1.
     */
    public static void createOrUpdateField(LinkedList<EditField> fields, String name, String label,
                                           String description, boolean required, boolean readOnly,
                                           UIObject uiObject, EditField.LabelFieldLayout layout,
                                           String helpText, int index,
                                           EditField.LabelFieldAlignment alignment) {
        EditField field = UIFactory.createEditField(name, label, description, required, readOnly,
                                                    uiObject, layout, helpText, alignment);
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).getName().equals(name)) {
                fields.set(i, field);
                return;
            }
        }
        if (index == -1) {
            fields.add(field);
        } else {
            fields.add(index, field);
        }
    }

    public static void createOrUpdateField(LinkedList<EditField> fields, String name, String label,
                                           String description, UIObject uiObject) {
        createOrUpdateField(fields, name, label, description, false, false, uiObject,
                            EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
    }

    public static void removeField(LinkedList<EditField> fields, String name) {
        fields.removeIf(field -> field.getName().equals(name));
    }
}
