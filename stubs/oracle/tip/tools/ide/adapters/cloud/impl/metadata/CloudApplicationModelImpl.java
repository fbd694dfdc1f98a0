// Stand-in for the host: the application model a metadata browser fills (operations, data objects, schema elements).
package oracle.tip.tools.ide.adapters.cloud.impl.metadata;

import java.util.ArrayList;
import java.util.List;

import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectReference;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudOperationNode;

public class CloudApplicationModelImpl {
    private final List<CloudOperationNode> operations = new ArrayList<CloudOperationNode>();
    private final List<CloudDataObjectNode> dataObjects = new ArrayList<CloudDataObjectNode>();
    private final List<CloudDataObjectReference> dataObjectReferences = new ArrayList<CloudDataObjectReference>();

    public List<CloudOperationNode> findOperations(String name) {
        List<CloudOperationNode> found = new ArrayList<CloudOperationNode>();
        for (CloudOperationNode operation : operations) {
            if (operation.getName().equals(name)) {
                found.add(operation);
            }
        }
        return found;
    }

    public void addOperation(CloudOperationNode operation) {
        operations.add(operation);
    }

    public void addDataObject(CloudDataObjectNode dataObject) {
        dataObjects.add(dataObject);
    }

    public List<CloudDataObjectReference> getDataObjectReferences() {
        return dataObjectReferences;
    }

    public void addDataObjectReference(CloudDataObjectReference reference) {
        dataObjectReferences.add(reference);
    }
}
