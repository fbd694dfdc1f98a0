/*
 * Checks that the FTP adapter validates uploaded PGP keys both when it pings a connection and when
 * it activates. A one-time setup builds an RSA key ring, armors both halves and base64-encodes
 * them into static fields that the tests share. The ping cases put those keys and a port with no
 * listener into a connection's properties. Valid keys therefore end in an unreachable host, while
 * a bad key stops earlier with a localized message. The activation cases fill a plugin context,
 * run handleActivation and read back what it copied.
 */
package oracle.cloud.adapter.ftp.wizard;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import oracle.cloud.adapter.ftp.plugin.FTPAdapterErrorCode;
import oracle.cloud.adapter.ftp.plugin.FTPCloudAdapter;
import oracle.cloud.adapter.ftp.plugin.FTPCloudConnection;
import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.tip.tools.ide.adapters.cloud.api.connection.PingStatus;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.model.TransformationModel;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.CloudOperationNodeImpl;

import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.bouncycastle.jcajce.provider.BouncyCastleFipsProvider;
import org.bouncycastle.openpgp.PGPKeyPair;
import org.bouncycastle.openpgp.PGPKeyRingGenerator;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.operator.PGPDigestCalculator;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPDigestCalculatorProviderBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPKeyPair;
import org.bouncycastle.openpgp.operator.jcajce.JcePBESecretKeyEncryptorBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FTPAdapterPGPUIUtilsTest {
    private static String publicKey;
    /**
     * The matching secret key ring, encrypted under "secret"; ping always sends it, and the
     * activation test reuses it as a public key that must be refused.
     */
    private static String secretKey;

    /** An RSA key ring with the passphrase "secret", both halves ASCII-armored and base64-encoded as uploaded. */
    @BeforeAll
    static void makeKeys() throws Exception {
        // The provider is not registered with Security; each builder below gets it through
        // setProvider.
        Provider bc = new BouncyCastleFipsProvider();
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", bc);
        kpg.initialize(2048);
        // RSA_GENERAL lets the one key both sign and encrypt, so it can act as master key of both
        // rings.
        PGPKeyPair pair = new JcaPGPKeyPair(PGPPublicKey.RSA_GENERAL, kpg.generateKeyPair(), new Date());
        // SHA-1 serves as the key ring's checksum digest and as the passphrase-to-key digest of
        // the encryptor; only the self-certification is signed with SHA-256.
        PGPDigestCalculator sha1 = new JcaPGPDigestCalculatorProviderBuilder().setProvider(bc).build()
                .get(HashAlgorithmTags.SHA1);
        // The two nulls leave out hashed and unhashed signature subpackets; "test" is the user ID
        // the positive certification binds to the key.
        PGPKeyRingGenerator gen = new PGPKeyRingGenerator(PGPSignature.POSITIVE_CERTIFICATION, pair, "test", sha1,
                null, null, new JcaPGPContentSignerBuilder(PGPPublicKey.RSA_GENERAL, HashAlgorithmTags.SHA256).setProvider(bc),
                new JcePBESecretKeyEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_256, sha1).setProvider(bc)
                        .build("secret".toCharArray()));
        publicKey = armor(gen.generatePublicKeyRing().getEncoded());
        secretKey = armor(gen.generateSecretKeyRing().getEncoded());
    }

    private static String armor(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the armored stream writes the armor's closing lines, so the bytes must be read
        // only after this block ends, or the armor would be cut short.
        try (ArmoredOutputStream armored = new ArmoredOutputStream(out)) {
            armored.write(data);
        }
        // The armored text is base64-encoded once more, the form the ...content properties carry.
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /**
     * Only the public key content and the private key password vary between callers; the host,
     * user and secret key stay fixed.
     */
    private static PingStatus ping(AdapterPluginContext context, String publicContent, String password)
            throws Exception {
        FTPCloudConnection conn = new FTPCloudConnection(context);
        // The properties are filled in place and never set back, so the test relies on this being
        // the object the connection reads when it pings.
        Properties props = conn.getConnectionProperties();
        int port;
        // Port 0 makes the OS pick a free port, and closing the socket at once leaves nothing
        // listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        props.setProperty("Host", "localhost");
        props.setProperty("Port", String.valueOf(port));
        props.setProperty("username", "user");
        props.setProperty("password", "pass");
        // Each key is given as a file name plus a ...content property holding the encoded key.
        props.setProperty("PGPPUBLICKEY", "public.asc");
        props.setProperty("PGPPUBLICKEYcontent", publicContent);
        props.setProperty("PGPPRIVATEKEY", "private.asc");
        props.setProperty("PGPPRIVATEKEYcontent", secretKey);
        props.setProperty("PGPPRIVATEKEYPASSWORD", password);
        return conn.ping();
    }

    @Test
    void validKeysLetThePingReachTheServer() throws Exception {
        PingStatus status = ping(new AdapterPluginContext("ftp", "FTP_Binding"), publicKey, "secret");
        // With nothing listening, the test takes HOST_UNREACHABLE as the sign that both keys
        // passed and a connection was attempted; the status text becomes the failure message.
        assertEquals(PingStatus.Kind.HOST_UNREACHABLE, status.getKind(), status.toString());
    }

    @Test
    void aPublicKeyThatIsNotAKeyFailsThePing() throws Exception {
        AdapterPluginContext context = new AdapterPluginContext("ftp", "FTP_Binding");
        // This is valid base64 of plain text, so decoding succeeds and the key itself is what gets
        // rejected.
        PingStatus status = ping(context, Base64.getEncoder().encodeToString("not a key".getBytes()), "secret");
        assertEquals(PingStatus.Kind.UNKNOWN_FAILURE, status.getKind());
        assertEquals(FTPAdapterText.getString("ftp.connection.page.pgp.public.key.error"), status.getMessage());
        // The test reads an unset PgpRequired entry as proof that the ping stopped at the key
        // check.
        assertNull(context.getContextObject("PgpRequired"), "no connection was tried");
    }

    @Test
    void aSecretKeyWithTheWrongPasswordFailsThePing() throws Exception {
        AdapterPluginContext context = new AdapterPluginContext("ftp", "FTP_Binding");
        // The public key is valid here, so the private key error points at the password.
        PingStatus status = ping(context, publicKey, "wrong");
        assertEquals(PingStatus.Kind.UNKNOWN_FAILURE, status.getKind());
        assertEquals(FTPAdapterText.getString("ftp.connection.page.pgp.private.key.error"), status.getMessage());
        assertNull(context.getContextObject("PgpRequired"), "no connection was tried");
    }

    /**
     * The sign public key and armor flag go in as new properties and an empty set as current ones.
     * The current set is returned so the caller can see what activation copied into it.
     */
    private static Properties activate(String signPublicContent) throws Exception {
        AdapterPluginContext context = new AdapterPluginContext("ftp", "FTP_Binding");
        Properties newProps = new Properties();
        newProps.setProperty("PGPSignPublicKey", "sign.asc");
        newProps.setProperty("PGPSignPublicKeycontent", signPublicContent);
        newProps.setProperty("PGPASCIIARMOR", "true");
        Properties props = new Properties();
        context.setContextObject("newConnectionProperties", newProps);
        context.setContextObject("connectionProperties", props);
        // A single mapping with an empty target operation is enough to form the transformation
        // model.
        OperationMapping mapping = new OperationMapping();
        mapping.setTargetOperation(new CloudOperationNodeImpl());
        context.setContextObject("transformationModel", new TransformationModel(List.of(mapping)));
        new FTPCloudAdapter(context).handleActivation(context);
        return props;
    }

    @Test
    void activationCopiesValidKeysAndRefusesABadOne() throws Exception {
        // A valid sign public key is copied through unchanged, and the armor flag with it.
        Properties props = activate(publicKey);
        assertEquals(publicKey, props.getProperty("PGPSignPublicKeycontent"));
        assertEquals("true", props.getProperty("PGPASCIIARMOR"));
        // A secret key ring in the sign public key slot must throw with the activation error code
        // and the sign key message.
        CloudApplicationAdapterException e =
                assertThrows(CloudApplicationAdapterException.class, () -> activate(secretKey));
        assertEquals(FTPAdapterErrorCode.PGP_KEY_ACTIVATION_ERROR.getErrorCode(), e.getErrorDetail().getErrorCode());
        assertEquals(FTPAdapterText.getString("ftp.connection.page.pgp.sign.public.key.error"), e.getMessage());
    }
}
