package oracle.cloud.adapter.ftp.wizard;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.Provider;
import java.util.Locale;
import java.util.Properties;

import javax.xml.bind.DatatypeConverter;

import oracle.cloud.adapter.common.api.util.CommonUtils;
import oracle.cloud.adapter.ftp.plugin.FTPAdapterPgpConstants;
import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

import org.bouncycastle.jcajce.provider.BouncyCastleFipsProvider;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.operator.jcajce.JcaKeyFingerprintCalculator;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPDigestCalculatorProviderBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcePBESecretKeyDecryptorBuilder;

/**
 * Checks the PGP keys uploaded on the connection and hands them to the runtime at activation.
 */
public class FTPAdapterPGPUIUtils implements FTPAdapterPgpConstants
{
  private static final Provider PROVIDER = new BouncyCastleFipsProvider();

  /** The PGP properties the runtime needs, copied at activation. */
  private static final String[] RUNTIME_PROPERTIES = {
    PGPPUBLICKEY, PGPPUBLICKEYCONTENT, PGPPRIVATEKEY, PGPPRIVATEKEYCONTENT, PGPPRIVATEKEYPASSWORD,
    SIGN_PUBLIC_KEY, SIGN_PUBLIC_KEY_CONTENT, SIGN_PRIVATE_KEY, SIGN_PRIVATE_KEY_CONTENT,
    SIGN_PRIVATE_KEY_PASSWORD, PGPASCIIARMOR, PGPCIPHER };

  /**
   * Each uploaded key must read as a public (or secret) key ring, and a secret key must open with
   * its password; otherwise the exception carries the key's localized message.
   */
  public static void validatePgpKeys(AdapterPluginContext context, Properties properties)
    throws Exception
  {
    Locale locale = CloudAdapterUtils.getLocale(context);
    checkKey(locale, properties, PGPPUBLICKEY, PGPPUBLICKEYCONTENT, null,
             "ftp.connection.page.pgp.public.key.error");
    checkKey(locale, properties, PGPPRIVATEKEY, PGPPRIVATEKEYCONTENT, PGPPRIVATEKEYPASSWORD,
             "ftp.connection.page.pgp.private.key.error");
    checkKey(locale, properties, SIGN_PUBLIC_KEY, SIGN_PUBLIC_KEY_CONTENT, null,
             "ftp.connection.page.pgp.sign.public.key.error");
    checkKey(locale, properties, SIGN_PRIVATE_KEY, SIGN_PRIVATE_KEY_CONTENT, SIGN_PRIVATE_KEY_PASSWORD,
             "ftp.connection.page.pgp.sign.private.key.error");
  }

  /**
   * Checks the keys of the new connection properties and copies the PGP properties into the
   * connection properties the runtime uses.
   */
  public static void handlePgpKeysDuringActivation(AdapterPluginContext context) throws Exception
  {
    Properties newConnectionProperties = (Properties)context.getContextObject("newConnectionProperties");
    Properties connectionProperties = (Properties)context.getContextObject("connectionProperties");
    if (newConnectionProperties == null || connectionProperties == null)
      return;
    validatePgpKeys(context, newConnectionProperties);
    for (String name : RUNTIME_PROPERTIES)
    {
      if (newConnectionProperties.getProperty(name) != null)
        connectionProperties.setProperty(name, newConnectionProperties.getProperty(name));
    }
  }

  private static void checkKey(Locale locale, Properties properties, String key, String contentKey,
                               String passwordKey, String messageKey) throws Exception
  {
    if (CommonUtils.isNull(properties.getProperty(key)))
      return;
    try
    {
      // The content is the uploaded file in base64, ASCII-armored or binary.
      InputStream in = PGPUtil.getDecoderStream(
        new ByteArrayInputStream(DatatypeConverter.parseBase64Binary(properties.getProperty(contentKey))));
      if (passwordKey == null)
      {
        new PGPPublicKeyRing(in, new JcaKeyFingerprintCalculator());
      }
      else
      {
        new PGPSecretKeyRing(in, new JcaKeyFingerprintCalculator()).getSecretKey().extractPrivateKey(
          new JcePBESecretKeyDecryptorBuilder(new JcaPGPDigestCalculatorProviderBuilder().setProvider(PROVIDER).build())
            .setProvider(PROVIDER).build(properties.getProperty(passwordKey, "").toCharArray()));
      }
    }
    catch (Exception e)
    {
      throw new Exception(FTPAdapterText.getString(locale, messageKey), e);
    }
  }
}
