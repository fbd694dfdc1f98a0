// Stand-in for the host: a multi-line text area in a wizard page.
package oracle.tip.tools.presentation.uiobjects.sdk;

public class TextAreaObject implements UIObject {
    private final String value;

    public TextAreaObject(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
