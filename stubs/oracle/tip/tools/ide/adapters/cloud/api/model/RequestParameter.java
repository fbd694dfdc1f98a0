// Stand-in for the host: a parameter of an operation's request or response.
package oracle.tip.tools.ide.adapters.cloud.api.model;

public interface RequestParameter {
    String getName();

    CloudDataObjectNode getDataType();

    boolean isArray();
}
