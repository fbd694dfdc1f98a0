package oracle.cloud.adapter.ftp.plugin.connection;

/**
 * Thrown when the server cannot be reached or the secure channel fails.
 */
public class FTPConnectionException extends Exception {
    public FTPConnectionException(String message) {
        super(message);
    }
}
