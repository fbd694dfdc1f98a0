// Stand-in for the host: an error a page's validation reports for a field.
package oracle.tip.tools.presentation.uiobjects.sdk;

public class UIError {
}
