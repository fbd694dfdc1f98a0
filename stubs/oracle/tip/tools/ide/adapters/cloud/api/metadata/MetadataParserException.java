// Stand-in for the host: a metadata parse failure (of the given data source).
package oracle.tip.tools.ide.adapters.cloud.api.metadata;

public class MetadataParserException extends Exception {
    public MetadataParserException(DefaultMetadataDataSource dataSource, Exception cause) {
        super(cause.getMessage(), cause);
    }
}
