// Stand-in for the host: what the host runs at generation to write the plug-in's runtime artifacts.
package oracle.tip.tools.ide.adapters.cloud.api.generation;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;

public interface RuntimeMetadataGenerator {
    void generate(DefaultRuntimeGenerationContext context) throws CloudApplicationAdapterException;
}
