// Stand-in for the host: the registry of services the host offers the plug-in.
package oracle.tip.tools.ide.adapters.cloud.api.service;

public interface ServiceRegistry {
    Object getService(Class<?> type);
}
