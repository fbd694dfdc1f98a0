package oracle.cloud.adapter.ftp.plugin.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import oracle.cloud.adapter.ftp.plugin.FTPCloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.connection.PingStatus;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.config.keys.writer.openssh.OpenSSHKeyEncryptionContext;
import org.apache.sshd.common.config.keys.writer.openssh.OpenSSHKeyPairResourceWriter;
import org.apache.sshd.common.kex.KexProposalOption;
import org.apache.sshd.common.keyprovider.KeyPairProvider;
import org.apache.sshd.common.session.Session;
import org.apache.sshd.common.session.SessionListener;
import org.apache.sshd.core.CoreModuleProperties;
import org.apache.sshd.server.SshServer;
import org.bouncycastle.openssl.PKCS8Generator;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.openssl.jcajce.JcaPKCS8Generator;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8EncryptorBuilder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * SFTP test connection through FTPCloudConnection.ping() against an in-process Apache SSHD server.
 */
public class SftpConnectionTest {
    private static SshServer sshd;
    private static KeyPair hostKey, userKey;
    private static final AtomicReference<Session> lastSession = new AtomicReference<Session>();

    @BeforeAll
    static void startServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        hostKey = generator.generateKeyPair();
        userKey = generator.generateKeyPair();
        sshd = SshServer.setUpDefaultServer();
        sshd.setHost("localhost");
        sshd.setPort(0);
        KeyPairGenerator ec = KeyPairGenerator.getInstance("EC");
        ec.initialize(256);
        sshd.setKeyPairProvider(KeyPairProvider.wrap(ec.generateKeyPair(), hostKey));
        // like OpenSSH 8.8+, no SHA-1 "ssh-rsa" signatures: the RSA host key is used when the client prefers rsa-sha2-*
        sshd.setSignatureFactories(sshd.getSignatureFactories().stream()
                .filter(f -> !f.getName().equals("ssh-rsa")).collect(Collectors.toList()));
        sshd.setPasswordAuthenticator((user, password, session) -> "secret".equals(password));
        sshd.setPublickeyAuthenticator((user, key, session) -> KeyUtils.compareKeys(key, userKey.getPublic()));
        CoreModuleProperties.SERVER_IDENTIFICATION.set(sshd, "ORAMFT-V1");
        sshd.addSessionListener(new SessionListener() {
            public void sessionCreated(Session session) {
                lastSession.set(session);
            }
        });
        sshd.start();
    }

    @AfterAll
    static void stopServer() throws Exception {
        sshd.stop(true);
    }

    private static FTPCloudConnection connection(int port, String... properties) {
        FTPCloudConnection connection = new FTPCloudConnection(new AdapterPluginContext("ftp", "FTP_Binding"));
        Properties p = connection.getConnectionProperties();
        p.setProperty("Host", "localhost");
        p.setProperty("Port", String.valueOf(port));
        p.setProperty("UseSftp", "true");
        p.setProperty("username", "user");
        for (int i = 0; i < properties.length; i += 2) {
            p.setProperty(properties[i], properties[i + 1]);
        }
        return connection;
    }

    private static PingStatus ping(String... properties) {
        return connection(sshd.getPort(), properties).ping();
    }

    private static String base64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    private static String hostKeyLine(KeyPair key) {
        return base64(PublicKeyEntry.toString(key.getPublic()).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void passwordKeyExchangeAndServerIdentification() throws Exception {
        FTPCloudConnection connection = connection(sshd.getPort(), "password", "secret",
                "PreferredKeyExchangeAlgorithm", "ecdh-sha2-nistp384");
        assertEquals(PingStatus.Kind.SUCCESS, connection.ping().getKind());
        assertEquals("ecdh-sha2-nistp384", lastSession.get().getNegotiatedKexParameter(KexProposalOption.ALGORITHMS));
        assertEquals("true", connection.getConnectionProperties().getProperty("MftOptimization"));
        // the ping ends its session
        Session session = lastSession.get();
        for (int i = 0; i < 50 && session.isOpen(); i++) {
            Thread.sleep(100);
        }
        assertFalse(session.isOpen());

        assertEquals(PingStatus.Kind.AUTHENTICATION_FAILURE, ping("password", "wrong").getKind());
    }

    @Test
    void privateKeyWithPassphrase() throws Exception {
        OpenSSHKeyEncryptionContext encryption = new OpenSSHKeyEncryptionContext();
        encryption.setCipherName("AES");
        encryption.setCipherType("256");
        encryption.setCipherMode("CTR");
        encryption.setPassword("pass phrase");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        new OpenSSHKeyPairResourceWriter().writePrivateKey(userKey, "user", encryption, file);
        String key = base64(file.toByteArray());

        assertEquals(PingStatus.Kind.SUCCESS, ping("PrivateKeyFile", "id_rsa", "PrivateKeyFilecontent", key,
                "PassPhrase", "pass phrase").getKind());
        assertEquals(PingStatus.Kind.AUTHENTICATION_FAILURE, ping("PrivateKeyFile", "id_rsa",
                "PrivateKeyFilecontent", key, "PassPhrase", "wrong").getKind());

        // an encrypted PKCS#8 PEM key (PBES2 with AES-256-CBC), as "openssl pkcs8 -topk8 -v2 aes-256-cbc" writes it
        StringWriter pkcs8 = new StringWriter();
        try (JcaPEMWriter writer = new JcaPEMWriter(pkcs8)) {
            writer.writeObject(new JcaPKCS8Generator(userKey.getPrivate(), new JceOpenSSLPKCS8EncryptorBuilder(
                    PKCS8Generator.AES_256_CBC).setPassword("pass phrase".toCharArray()).build()));
        }
        assertEquals(PingStatus.Kind.SUCCESS, ping("PrivateKeyFile", "key.pem", "PrivateKeyFilecontent",
                base64(pkcs8.toString().getBytes(StandardCharsets.US_ASCII)), "PassPhrase", "pass phrase").getKind());
    }

    @Test
    void hostKeyIsChecked() {
        assertEquals(PingStatus.Kind.SUCCESS, ping("password", "secret", "HostKeyCertificate", "host.pub",
                "HostKeyCertificatecontent", hostKeyLine(hostKey)).getKind());
        assertEquals(PingStatus.Kind.AUTHENTICATION_FAILURE, ping("password", "secret", "HostKeyCertificate",
                "host.pub", "HostKeyCertificatecontent", hostKeyLine(userKey)).getKind());
    }

    @ParameterizedTest
    @ValueSource(strings = { "password", "publicKey" })
    void multiLevelAuthenticationInEitherOrder(String first) {
        // an unprotected PKCS#8 PEM key
        String pem = "-----BEGIN PRIVATE KEY-----\n" + Base64.getMimeEncoder().encodeToString(
                userKey.getPrivate().getEncoded()) + "\n-----END PRIVATE KEY-----\n";
        CoreModuleProperties.AUTH_METHODS.set(sshd, "password,publickey publickey,password");
        try {
            assertEquals(PingStatus.Kind.SUCCESS, ping("password", "secret", "PrivateKeyFile", "key.pem",
                    "PrivateKeyFilecontent", base64(pem.getBytes(StandardCharsets.US_ASCII)),
                    "securityPolicy", "FTP_MULTI_LEVEL_AUTHENTICATION",
                    "MultilevelAuthenticationPreference", first).getKind());
        } finally {
            CoreModuleProperties.AUTH_METHODS.remove(sshd);
        }
    }

    @Test
    void failedPingCarriesDiagnostics() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        PingStatus status = connection(closedPort, "password", "secret", "enableWSDLValidation", "true").ping();
        assertEquals(PingStatus.Kind.HOST_UNREACHABLE, status.getKind());
        assertTrue(status.getMessage().contains("Ping localhost"), status.getMessage());
        assertTrue(status.getMessage().contains("sftp -oPort=" + closedPort + " user@localhost"), status.getMessage());
    }
}
