// Stand-in for the host: the outcome of a test connection, with its kind and message.
package oracle.tip.tools.ide.adapters.cloud.api.connection;

public class PingStatus {
    public enum Kind {
        SUCCESS, HOST_UNREACHABLE, AUTHENTICATION_FAILURE, UNKNOWN_FAILURE
    }

    public static final PingStatus SUCCESS_STATUS = new PingStatus(Kind.SUCCESS, null);

    private final Kind kind;
    private final Throwable error;

    private PingStatus(Kind kind, Throwable error) {
        this.kind = kind;
        this.error = error;
    }

    public PingStatus(Throwable error) {
        this(Kind.UNKNOWN_FAILURE, error);
    }

    public static PingStatus hostUnreachableFailure(String host, Exception error) {
        return new PingStatus(Kind.HOST_UNREACHABLE,
                              new Exception("Host " + host + " is unreachable: " + error.getMessage(), error));
    }

    public static PingStatus authenticationFailure(Exception error) {
        return new PingStatus(Kind.AUTHENTICATION_FAILURE, error);
    }

    public static PingStatus unknownFailure(Exception error) {
        return new PingStatus(Kind.UNKNOWN_FAILURE, error);
    }

    public Kind getKind() {
        return kind;
    }

    public String getMessage() {
        return error == null ? null : error.getMessage();
    }

    public String toString() {
        return error == null ? kind.toString() : kind + ": " + error.getMessage();
    }
}
