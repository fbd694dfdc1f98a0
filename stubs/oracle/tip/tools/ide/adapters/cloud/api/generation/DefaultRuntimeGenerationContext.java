// Stand-in for the host: the generation context; its own objects first, then the plug-in context's.
package oracle.tip.tools.ide.adapters.cloud.api.generation;

import java.util.HashMap;
import java.util.Map;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

public class DefaultRuntimeGenerationContext {
    private final Map<String, Object> objects = new HashMap<String, Object>();
    private final AdapterPluginContext pluginContext;

    public DefaultRuntimeGenerationContext(AdapterPluginContext pluginContext) {
        this.pluginContext = pluginContext;
    }

    public Object getContextObject(String name) {
        Object value = objects.get(name);
        return value != null ? value : pluginContext.getContextObject(name);
    }

    public void setContextObject(String name, Object value) {
        objects.put(name, value);
    }
}
