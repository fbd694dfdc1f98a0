// Stand-in for the host: one artifact a runtime generator writes.
package oracle.tip.tools.ide.adapters.cloud.api.generation;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;

public interface ArtifactGenerator {
    void generate(DefaultRuntimeGenerationContext context) throws CloudApplicationAdapterException;
}
