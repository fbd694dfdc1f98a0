// Stand-in for the host: what the host asks of a plug-in's metadata browser.
package oracle.tip.tools.ide.adapters.cloud.api.metadata;

import java.util.List;

import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudOperationNode;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;

public interface CloudMetadataBrowser {
    void loadMetadata(boolean useCache) throws CloudApplicationAdapterException;

    CloudOperationNode getOperation(String operationName);

    List<CloudDataObjectNode> getDataObjectNodes(CloudOperationNode scope);
}
