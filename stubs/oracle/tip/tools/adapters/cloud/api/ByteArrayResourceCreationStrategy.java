// Stand-in for the host: a resource strategy that keeps what is written in memory, by name.
package oracle.tip.tools.adapters.cloud.api;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.tip.tools.ide.adapters.cloud.api.generation.ResourceCreationStrategy;

public class ByteArrayResourceCreationStrategy implements ResourceCreationStrategy {
    private final String keyName;
    private final String resourceType;
    private final Map<String, byte[]> resources = new LinkedHashMap<String, byte[]>();

    public ByteArrayResourceCreationStrategy(String keyName, String resourceType) {
        this.keyName = keyName;
        this.resourceType = resourceType;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void createResource(String name, byte[] content) {
        resources.put(name, content);
    }

    public Map<String, byte[]> getResources() {
        return resources;
    }
}
