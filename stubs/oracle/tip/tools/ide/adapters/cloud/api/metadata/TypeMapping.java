// Stand-in for the host: maps a data object of an operation's request or response; a header mapping is flagged.
package oracle.tip.tools.ide.adapters.cloud.api.metadata;

import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;

public class TypeMapping {
    private final CloudDataObjectNode dataObject;
    private final boolean array;
    private final boolean header;

    public TypeMapping(CloudDataObjectNode dataObject) {
        this(dataObject, false, false);
    }

    public TypeMapping(CloudDataObjectNode dataObject, boolean array, boolean header) {
        this.dataObject = dataObject;
        this.array = array;
        this.header = header;
    }

    public CloudDataObjectNode getDataObject() {
        return dataObject;
    }

    public boolean isArray() {
        return array;
    }

    public boolean isHeader() {
        return header;
    }
}
