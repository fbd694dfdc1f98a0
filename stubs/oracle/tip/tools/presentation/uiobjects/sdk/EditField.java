// Stand-in for the host: one row of a wizard page (its name, its label and the UI object it shows).
package oracle.tip.tools.presentation.uiobjects.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class EditField {
    public enum LabelFieldLayout { ONE_ROW_LAYOUT }

    public enum LabelFieldAlignment { LEFT_LEFT }

    private final String name;
    private final String label;
    private final UIObject object;

    public EditField(String name, String label, UIObject object) {
        this.name = name;
        this.label = label;
        this.object = object;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public UIObject getObject() {
        return object;
    }

    /** The fields' UI objects by field name. */
    public static Map<String, UIObject> getObjectMap(EditField[] fields) {
        Map<String, UIObject> map = new LinkedHashMap<String, UIObject>();
        for (EditField field : fields) {
            map.put(field.getName(), field.getObject());
        }
        return map;
    }
}
