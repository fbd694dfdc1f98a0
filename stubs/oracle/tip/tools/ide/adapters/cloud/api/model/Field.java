// Stand-in for the host: a field of a data type.
package oracle.tip.tools.ide.adapters.cloud.api.model;

public interface Field {
    String getName();

    CloudDataObjectNode getFieldType();

    boolean isArray();
}
