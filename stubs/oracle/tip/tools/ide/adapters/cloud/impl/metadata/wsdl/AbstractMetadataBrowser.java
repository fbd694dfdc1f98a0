// Stand-in for the host: the base of a metadata browser, holding the connection, the context and the model.
package oracle.tip.tools.ide.adapters.cloud.impl.metadata.wsdl;

import java.util.ArrayList;
import java.util.List;

import oracle.tip.tools.ide.adapters.cloud.api.connection.CloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.CloudMetadataBrowser;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudOperationNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.RequestParameter;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.CloudApplicationModelImpl;

public abstract class AbstractMetadataBrowser implements CloudMetadataBrowser {
    private final CloudConnection connection;
    private final AdapterPluginContext context;
    private final CloudApplicationModelImpl model = new CloudApplicationModelImpl();

    protected AbstractMetadataBrowser(CloudConnection connection, AdapterPluginContext context) {
        this.connection = connection;
        this.context = context;
    }

    public CloudConnection getConnection() {
        return connection;
    }

    protected AdapterPluginContext getContext() {
        return context;
    }

    protected CloudApplicationModelImpl getModel() {
        return model;
    }

    // Hook run before the metadata is loaded.
    protected void preProcess() {
    }

    public void loadMetadata(boolean useCache) throws CloudApplicationAdapterException {
        preProcess();
    }

    // The data types of the operation's request and response parameters.
    public List<CloudDataObjectNode> getDataObjectNodes(CloudOperationNode scope) {
        List<CloudDataObjectNode> nodes = new ArrayList<CloudDataObjectNode>();
        List<RequestParameter> parameters = new ArrayList<RequestParameter>(scope.getRequestParameters());
        parameters.addAll(scope.getResponseParameters());
        for (RequestParameter parameter : parameters) {
            nodes.add(parameter.getDataType());
        }
        return nodes;
    }
}
