package oracle.cloud.adapter.ftp.plugin.connection;

/**
 * A connection to an FTP, FTPS or SFTP server that can be tested.
 */
public interface Connection {
    void ping() throws Exception;
}
