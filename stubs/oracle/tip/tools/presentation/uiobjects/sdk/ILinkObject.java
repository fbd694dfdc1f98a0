// Stand-in for the host: a link in a wizard page; the host raises the field's name as the page's event.
package oracle.tip.tools.presentation.uiobjects.sdk;

public interface ILinkObject extends UIObject {
    enum LinkPosition { LEFT }
}
