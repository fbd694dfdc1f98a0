// Stand-in for the host: where generated resources are written.
package oracle.tip.tools.ide.adapters.cloud.api.generation;

import java.io.IOException;

public interface ResourceCreationStrategy {
    void createResource(String name, byte[] content) throws IOException;
}
