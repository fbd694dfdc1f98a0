// Stand-in for the host: a UI object shown in a wizard page's field.
package oracle.tip.tools.presentation.uiobjects.sdk;

public interface UIObject {
    /** The text the object displays (a select's selected value). */
    String getValue();
}
