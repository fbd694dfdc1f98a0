package oracle.cloud.adapter.ftp.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Properties;

import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.tip.tools.ide.adapters.cloud.api.connection.PingStatus;
import oracle.tip.tools.ide.adapters.cloud.api.connection.PingStatus.Kind;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FtpConnectionTest {
    /**
     * Static, so one directory serves the whole class, and files such as server.p12 made by one
     * test stay visible to the others.
     */
    @TempDir
    static Path dir;

    /** Runs keytool: a key pair in name.p12 and its certificate in name.pem. */
    private static void makeCert(String name) throws Exception {
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        String p12 = dir.resolve(name + ".p12").toString();
        // The store password "secret" is reused later as WalletPassword and as the trust store
        // password. CN=localhost matches the host each ping uses, and -validity 2 keeps the
        // certificate valid for two days.
        run(keytool, "-genkeypair", "-keystore", p12, "-storetype", "PKCS12", "-storepass", "secret",
                "-alias", name, "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "2");
        // -rfc writes the certificate as PEM text, the form uploaded in the .pem cases.
        run(keytool, "-exportcert", "-rfc", "-keystore", p12, "-storepass", "secret", "-alias", name,
                "-file", dir.resolve(name + ".pem").toString());
    }

    private static void run(String... command) throws Exception {
        // inheritIO sends keytool's output to the test log, and any nonzero exit code fails the
        // test.
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    /** Starts a server on an ephemeral port of localhost with user "joe"/"pw"; returns it and its port. */
    private static Object[] startServer(boolean ssl, boolean implicit) throws Exception {
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 lets the system pick a free port, which is read back from the listener after
        // start.
        listener.setPort(0);
        if (ssl) {
            if (!Files.exists(dir.resolve("server.p12"))) {
                makeCert("server");
            }
            SslConfigurationFactory sslFactory = new SslConfigurationFactory();
            sslFactory.setKeystoreFile(dir.resolve("server.p12").toFile());
            sslFactory.setKeystoreType("PKCS12");
            sslFactory.setKeystorePassword("secret");
            listener.setSslConfiguration(sslFactory.createSslConfiguration());
            // With implicit true, TLS starts as soon as the client connects; with false, the
            // client upgrades a plain session (explicit FTPS).
            listener.setImplicitSsl(implicit);
        }
        serverFactory.addListener("default", listener.createListener());
        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        // With a clear-text encryptor, the password "pw" is stored as given and compared directly
        // at login.
        users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        serverFactory.setUserManager(users.createUserManager());
        BaseUser user = new BaseUser();
        user.setName("joe");
        user.setPassword("pw");
        user.setHomeDirectory(dir.toString());
        serverFactory.getUserManager().save(user);
        FtpServer server = serverFactory.createServer();
        server.start();
        // Index 0 holds the server to stop and index 1 the Integer port; callers cast each one.
        return new Object[] { server, serverFactory.getListener("default").getPort() };
    }

    /**
     * Builds a new connection for every call. The extra arguments are name/value pairs, for
     * example "onPremise", "true", so an odd count would throw ArrayIndexOutOfBoundsException.
     */
    private static PingStatus ping(Object port, String password, String... more) {
        FTPCloudConnection connection = new FTPCloudConnection(new AdapterPluginContext("ftp", "FTP_Binding"));
        Properties props = connection.getConnectionProperties();
        props.setProperty("Host", "localhost");
        props.setProperty("Port", String.valueOf(port));
        props.setProperty("username", "joe");
        props.setProperty("password", password);
        for (int i = 0; i < more.length; i += 2) {
            props.setProperty(more[i], more[i + 1]);
        }
        return connection.ping();
    }

    private static String upload(String file) throws Exception {
        // Encodes the file in base64, the form in which uploaded file content is stored on the
        // connection.
        return Base64.getEncoder().encodeToString(Files.readAllBytes(dir.resolve(file)));
    }

    private static String text(String key) {
        // Reads the text in the JVM's default locale.
        return FTPAdapterText.getString(key);
    }

    @Test
    void plainFtpLoginDirectAndThroughAgent() throws Exception {
        Object[] server = startServer(false, false);
        try {
            assertEquals(Kind.SUCCESS, ping(server[1], "pw").getKind());
            PingStatus wrong = ping(server[1], "bad");
            // A refused password is reported as AUTHENTICATION_FAILURE with exactly the
            // credentials message, and onPremise set to "true" gives the same two outcomes.
            assertEquals(Kind.AUTHENTICATION_FAILURE, wrong.getKind());
            assertEquals(text("ftp.connection.page.ftp.credentials.validation.error"), wrong.getMessage());
            assertEquals(Kind.SUCCESS, ping(server[1], "pw", "onPremise", "true").getKind());
            assertEquals(Kind.AUTHENTICATION_FAILURE, ping(server[1], "bad", "onPremise", "true").getKind());
        } finally {
            ((FtpServer) server[0]).stop();
        }
    }

    @Test
    void noServerAndBadPortAreHostUnreachable() throws Exception {
        int free;
        // Binds port 0 to learn a free port, then closes the socket so that nothing listens on it
        // during the ping.
        try (ServerSocket socket = new ServerSocket(0)) {
            free = socket.getLocalPort();
        }
        PingStatus none = ping(free, "pw");
        assertEquals(Kind.HOST_UNREACHABLE, none.getKind());
        assertTrue(none.getMessage().contains(text("ftp.connection.page.ftp.connection.error")));
        // "21x" is not a number, and a port that fails to parse is also reported as
        // HOST_UNREACHABLE, with the port validation message.
        PingStatus badPort = ping("21x", "pw");
        assertEquals(Kind.HOST_UNREACHABLE, badPort.getKind());
        assertTrue(badPort.getMessage().contains(text("ftp.connection.page.port.validation.error")));
    }

    @Test
    void explicitFtpsTrustsOnlyTheUploadedCertificate() throws Exception {
        Object[] server = startServer(true, false);
        try {
            assertEquals(Kind.SUCCESS,
                    ping(server[1], "pw", "SSLCERTIFICATE", "server.pem", "SSLCERTIFICATEcontent",
                            upload("server.pem")).getKind());
            // A PKCS12 upload works as well as PEM, but it needs WalletPassword to open the store.
            assertEquals(Kind.SUCCESS, ping(server[1], "pw", "SSLCERTIFICATE", "server.p12",
                    "SSLCERTIFICATEcontent", upload("server.p12"), "WalletPassword", "secret").getKind());
            // Trusting only other.pem makes the handshake with the server's own certificate fail.
            // That failure is reported as HOST_UNREACHABLE with the handshake message.
            makeCert("other");
            PingStatus other = ping(server[1], "pw", "SSLCERTIFICATE", "other.pem", "SSLCERTIFICATEcontent",
                    upload("other.pem"));
            assertEquals(Kind.HOST_UNREACHABLE, other.getKind());
            assertTrue(other.getMessage().contains(text("ftp.connection.page.ftps.handshake.error")));
        } finally {
            ((FtpServer) server[0]).stop();
        }
    }

    @Test
    void implicitSslUsesTheJdkTrust() throws Exception {
        Object[] server = startServer(true, true);
        try {
            // Without the server's certificate in the JDK's trust store the handshake fails.
            assertEquals(Kind.HOST_UNREACHABLE, ping(server[1], "pw", "UseImplicitSSL", "true").getKind());
            // Implicit SSL is given no upload and gets its trust from these JDK system properties;
            // with server.p12 as the trust store, the same ping succeeds.
            System.setProperty("javax.net.ssl.trustStore", dir.resolve("server.p12").toString());
            System.setProperty("javax.net.ssl.trustStorePassword", "secret");
            assertEquals(Kind.SUCCESS, ping(server[1], "pw", "UseImplicitSSL", "true").getKind());
        } finally {
            // Cleared in finally so that later tests in the same JVM do not inherit this trust
            // store.
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            ((FtpServer) server[0]).stop();
        }
    }
}
