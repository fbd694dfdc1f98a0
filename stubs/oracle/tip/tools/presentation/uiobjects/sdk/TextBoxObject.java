// Stand-in for the host: a one-line text box in a wizard page.
package oracle.tip.tools.presentation.uiobjects.sdk;

public class TextBoxObject implements UIObject {
    private final String value;

    public TextBoxObject(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
