// Stand-in for the host: the checked exception the plug-in throws to the host.
package oracle.tip.tools.ide.adapters.cloud.api.plugin;

public class CloudApplicationAdapterException extends Exception {
    private ErrorDetail errorDetail;

    public CloudApplicationAdapterException(Throwable cause) {
        super(cause);
    }

    public CloudApplicationAdapterException(ErrorDetail errorDetail) {
        super(errorDetail.getMessage(), errorDetail.getCause());
        this.errorDetail = errorDetail;
    }

    public ErrorDetail getErrorDetail() {
        return errorDetail;
    }
}
