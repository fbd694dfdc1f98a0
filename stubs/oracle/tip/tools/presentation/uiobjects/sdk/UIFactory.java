// Stand-in for the host: creates the UI objects and rows of wizard pages.
package oracle.tip.tools.presentation.uiobjects.sdk;

import java.util.Map;

public class UIFactory {
    public static ILabelObject createLabelObject(String iconURL, String text, ILabelObject.Alignment alignment) {
        return () -> text;
    }

    public static ILinkObject createLinkObject(String text, String url, ILinkObject.LinkPosition position) {
        return () -> text;
    }

    public static ISeparatorObject createSeparatorObject() {
        return () -> "";
    }

    public static TextBoxObject createTextBox(String value, boolean readOnly) {
        return new TextBoxObject(value);
    }

    public static TextAreaObject createTextArea(String value, int columns, int rows, boolean readOnly) {
        return new TextAreaObject(value);
    }

    public static EditField createEditField(String name, String label, String description, UIObject object) {
        return new EditField(name, label, object);
    }

    public static EditField createEditField(String name, String label, String description, boolean required,
                                            boolean readOnly, UIObject object, EditField.LabelFieldLayout layout,
                                            String helpText, EditField.LabelFieldAlignment alignment) {
        return new EditField(name, label, object);
    }

    /** The displayed value of the named field's object, null when there is no such field. */
    public static String getStringValue(Map<String, UIObject> objects, String name) {
        UIObject object = objects.get(name);
        return object == null ? null : object.getValue();
    }
}
