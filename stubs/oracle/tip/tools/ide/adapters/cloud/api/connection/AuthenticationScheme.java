// Stand-in for the host: how a connection authenticates.
package oracle.tip.tools.ide.adapters.cloud.api.connection;

public interface AuthenticationScheme {
    String getName();
}
