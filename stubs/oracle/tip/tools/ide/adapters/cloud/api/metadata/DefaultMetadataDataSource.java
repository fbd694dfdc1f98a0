// Stand-in for the host: metadata (such as a schema) handed to a parser as bytes.
package oracle.tip.tools.ide.adapters.cloud.api.metadata;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class DefaultMetadataDataSource {
    private final byte[] content;

    public DefaultMetadataDataSource(byte[] content) {
        this.content = content;
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(content);
    }
}
