// Stand-in for the host: a node of an application's API (the parent a data object may belong to).
package oracle.tip.tools.ide.adapters.cloud.api.model;

public interface CloudAPINode {
}
