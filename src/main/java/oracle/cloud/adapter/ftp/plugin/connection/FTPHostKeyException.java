package oracle.cloud.adapter.ftp.plugin.connection;

import com.maverick.ssh.SshException;

/**
 * Thrown when the server's host key does not match the configured one. It is an SshException so that the
 * host key verification, whose verifyHost throws SshException, can throw it.
 */
public class FTPHostKeyException extends SshException {
    public FTPHostKeyException(String message) {
        super(message, SshException.HOST_KEY_REJECTED);
    }
}
