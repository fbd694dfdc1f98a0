// Stand-in for the host: the base of a connection that may run through the on-premises agent.
// The agent is a plain in-process stand-in that hands the command to this connection's remoteCall.
package oracle.tip.tools.ide.adapters.cloud.api.connection;

import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

public abstract class AbstractOnPremisesConnection implements CloudConnection {
    private final String name;
    private final Properties connectionProperties = new Properties();

    protected AbstractOnPremisesConnection(String name) {
        this.name = name;
    }

    public Properties getConnectionProperties() {
        return connectionProperties;
    }

    public Set<String> getPersistentPropertyNames() {
        Set<String> names = new LinkedHashSet<String>();
        names.add("username");
        names.add("password");
        names.add("onPremise");
        names.add("agent");
        names.add("securityPolicy");
        return names;
    }

    public boolean isOnPremise() {
        return "true".equals(connectionProperties.getProperty("onPremise"));
    }

    public boolean isCloudContext() {
        return true;
    }

    public Object sendCommandToAgent(String pluginId, String command, Object input) {
        return remoteCall(command, input);
    }

    public abstract Object remoteCall(String command, Object input);
}
