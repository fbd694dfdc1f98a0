package oracle.cloud.adapter.ftp.plugin.connection;

/**
 * Thrown when the server refuses the credentials.
 */
public class FTPCredentialsException extends Exception {
    public FTPCredentialsException(String message) {
        super(message);
    }
}
