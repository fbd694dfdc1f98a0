// Stand-in for the host: authentication by the user name and password of the connection's properties.
package oracle.tip.tools.ide.adapters.cloud.api.connection;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

public class UsernamePasswordScheme implements AuthenticationScheme {
    public UsernamePasswordScheme(AdapterPluginContext context, CloudConnection connection) {
    }

    public String getName() {
        return "UsernamePassword";
    }
}
