// Stand-in for the host: a parser that reads metadata into the application model.
package oracle.tip.tools.ide.adapters.cloud.api.metadata;

import oracle.tip.tools.ide.adapters.cloud.impl.metadata.CloudApplicationModelImpl;

public interface MetadataParser {
    // options: the plug-in passes null; no parser here reads it.
    void parse(DefaultMetadataDataSource source, CloudApplicationModelImpl model, Object options) throws Exception;
}
