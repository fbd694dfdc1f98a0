// Stand-in for the host: a label shown in a wizard page.
package oracle.tip.tools.presentation.uiobjects.sdk;

public interface ILabelObject extends UIObject {
    enum Alignment { LEFT }
}
