// Stand-in for the host: an operation of the model, with its request and response parameters.
package oracle.tip.tools.ide.adapters.cloud.api.model;

import java.util.List;

public interface CloudOperationNode {
    String getName();

    InvocationStyle getInvocationStyle();

    List<RequestParameter> getRequestParameters();

    List<RequestParameter> getResponseParameters();

    void setOperationPath(String operationPath);
}
