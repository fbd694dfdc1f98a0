// Stand-in for the host: what the host asks of a plug-in's connection.
package oracle.tip.tools.ide.adapters.cloud.api.connection;

import java.util.Properties;
import java.util.Set;

public interface CloudConnection {
    Properties getConnectionProperties();

    Set<String> getPersistentPropertyNames();

    AuthenticationScheme getAuthenticationScheme();

    PingStatus ping();
}
