// Stand-in for the host: a separator line in a wizard page.
package oracle.tip.tools.presentation.uiobjects.sdk;

public interface ISeparatorObject extends UIObject {
}
