// Stand-in for the host: the factory through which the host loads the plug-in.
package oracle.tip.tools.ide.adapters.cloud.api.plugin;

public interface CloudApplicationAdapterFactory {
    CloudApplicationAdapter createAdapter(AdapterPluginContext context);
}
