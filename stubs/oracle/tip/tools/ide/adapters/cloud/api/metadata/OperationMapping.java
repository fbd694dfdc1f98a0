// Stand-in for the host: one operation of the transformation model, with its properties and type mappings.
package oracle.tip.tools.ide.adapters.cloud.api.metadata;

import java.util.List;
import java.util.Properties;

import oracle.tip.tools.ide.adapters.cloud.api.model.CloudOperationNode;

public class OperationMapping {
    private final Properties operationProperties = new Properties();
    private CloudOperationNode targetOperation;
    private List<TypeMapping> requestObjectMappings;
    private List<TypeMapping> responseObjectMappings;
    private EndpointSpec endpointSpec;

    public Properties getOperationProperties() {
        return operationProperties;
    }

    public CloudOperationNode getTargetOperation() {
        return targetOperation;
    }

    public void setTargetOperation(CloudOperationNode targetOperation) {
        this.targetOperation = targetOperation;
    }

    public List<TypeMapping> getRequestObjectMappings() {
        return requestObjectMappings;
    }

    public void setRequestObjectMappings(List<TypeMapping> requestObjectMappings) {
        this.requestObjectMappings = requestObjectMappings;
    }

    public List<TypeMapping> getResponseObjectMappings() {
        return responseObjectMappings;
    }

    public void setResponseObjectMappings(List<TypeMapping> responseObjectMappings) {
        this.responseObjectMappings = responseObjectMappings;
    }

    public void setEndpointSpec(EndpointSpec endpointSpec) {
        this.endpointSpec = endpointSpec;
    }
}
