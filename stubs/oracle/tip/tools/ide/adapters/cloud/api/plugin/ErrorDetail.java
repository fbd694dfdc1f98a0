// Stand-in for the host: an error the plug-in reports to the host, with its code.
package oracle.tip.tools.ide.adapters.cloud.api.plugin;

public class ErrorDetail {
    private final String message;
    private final String errorCode;
    private final Throwable cause;

    public ErrorDetail(String message, String errorCode) {
        this(message, errorCode, null);
    }

    public ErrorDetail(String message, String errorCode, Throwable cause) {
        this.message = message;
        this.errorCode = errorCode;
        this.cause = cause;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Throwable getCause() {
        return cause;
    }
}
