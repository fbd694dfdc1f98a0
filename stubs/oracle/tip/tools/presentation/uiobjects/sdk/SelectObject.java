// Stand-in for the host: a choice list in a wizard page; the host sets the user's choice.
package oracle.tip.tools.presentation.uiobjects.sdk;

import java.util.List;

public class SelectObject implements UIObject {
    private final List<String> values;
    private String selectedValue;

    public SelectObject(List<String> values, String selectedValue) {
        this.values = values;
        this.selectedValue = selectedValue;
    }

    public List<String> getValues() {
        return values;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    public String getValue() {
        return selectedValue;
    }
}
