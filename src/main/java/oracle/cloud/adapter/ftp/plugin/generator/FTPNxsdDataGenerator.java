/*
 * Writes the NXSD text kept in the generation context under "NxsdData" as a UTF-8 resource named
 * nxsdmetadata.properties, using the output strategy stored under "miscOutputStrategy". A
 * byte-array strategy is used only when its key name is REQUEST and its resource type is MISC; any
 * other kind of strategy is used as it is.
 */
package oracle.cloud.adapter.ftp.plugin.generator;

import java.io.IOException;

import oracle.tip.tools.adapters.cloud.api.ByteArrayResourceCreationStrategy;
import oracle.tip.tools.ide.adapters.cloud.api.generation.ArtifactGenerator;
import oracle.tip.tools.ide.adapters.cloud.api.generation.DefaultRuntimeGenerationContext;
import oracle.tip.tools.ide.adapters.cloud.api.generation.ResourceCreationStrategy;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;

public class FTPNxsdDataGenerator implements ArtifactGenerator {

    public void generate(DefaultRuntimeGenerationContext context) throws CloudApplicationAdapterException {

        ResourceCreationStrategy res = (ResourceCreationStrategy) context.getContextObject("miscOutputStrategy");
        // A byte-array strategy for any other key or resource type skips the write, so each
        // generation pass stores this resource once, for the request.
        if (res == null || !(res instanceof ByteArrayResourceCreationStrategy)
                || ("REQUEST".equals(((ByteArrayResourceCreationStrategy) res).getKeyName()) &&
                "MISC".equals(((ByteArrayResourceCreationStrategy) res).getResourceType()))) {

            String nxsdData = (String) context.getContextObject("NxsdData");

            // Nothing is written when the strategy or the NXSD text is missing, and no error is
            // raised.
            if (res != null && nxsdData != null) {
                try {
                    res.createResource("nxsdmetadata.properties", nxsdData.getBytes("UTF-8"));
                } catch (IOException e) {
                    // Encoding or write failures are wrapped so that callers see only the adapter
                    // exception type.
                    throw new CloudApplicationAdapterException(e);
                }
            }
        }
    }
}
