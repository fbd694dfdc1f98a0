// Stand-in for the host: how an operation is invoked.
package oracle.tip.tools.ide.adapters.cloud.api.model;

public enum InvocationStyle {
    ONEWAY, PULL, REQUEST_RESPONSE
}
