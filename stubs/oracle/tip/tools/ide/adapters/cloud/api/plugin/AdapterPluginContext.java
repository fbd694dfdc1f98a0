// Stand-in for the host: the context the host hands to the plug-in (its objects, names and services).
package oracle.tip.tools.ide.adapters.cloud.api.plugin;

import java.util.HashMap;
import java.util.Map;

import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;
import oracle.tip.tools.ide.adapters.cloud.api.service.ServiceRegistry;

public class AdapterPluginContext {
    private final Map<String, Object> objects = new HashMap<String, Object>();
    private final String pluginId;
    private final String referenceBindingName;
    private final ServiceRegistry serviceRegistry;

    public AdapterPluginContext(String pluginId, String referenceBindingName) {
        this.pluginId = pluginId;
        this.referenceBindingName = referenceBindingName;
        final LoggerService logger = new LoggerService(pluginId);
        this.serviceRegistry = new ServiceRegistry() {
            public Object getService(Class<?> type) {
                return type == LoggerService.class ? logger : null;
            }
        };
    }

    public Object getContextObject(String name) {
        return objects.get(name);
    }

    public void setContextObject(String name, Object value) {
        objects.put(name, value);
    }

    public String getReferenceBindingName() {
        return referenceBindingName;
    }

    public String getPluginID() {
        return pluginId;
    }

    public ServiceRegistry getServiceRegistry() {
        return serviceRegistry;
    }
}
