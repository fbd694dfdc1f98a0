// Stand-in for the host: an operation of the model, with its invocation style and parameters.
package oracle.tip.tools.ide.adapters.cloud.impl.metadata.model;

import java.util.ArrayList;
import java.util.List;

import oracle.tip.tools.ide.adapters.cloud.api.model.CloudOperationNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.InvocationStyle;
import oracle.tip.tools.ide.adapters.cloud.api.model.RequestParameter;

public class CloudOperationNodeImpl implements CloudOperationNode {
    private String name;
    private InvocationStyle invocationStyle;
    private String operationPath;
    private final List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
    private final List<RequestParameter> responseParameters = new ArrayList<RequestParameter>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public InvocationStyle getInvocationStyle() {
        return invocationStyle;
    }

    public void setInvocationStyle(InvocationStyle invocationStyle) {
        this.invocationStyle = invocationStyle;
    }

    public void setOperationPath(String operationPath) {
        this.operationPath = operationPath;
    }

    public List<RequestParameter> getRequestParameters() {
        return requestParameters;
    }

    public List<RequestParameter> getResponseParameters() {
        return responseParameters;
    }
}
