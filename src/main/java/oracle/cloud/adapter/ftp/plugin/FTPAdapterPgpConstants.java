/*
 * Declares string constants for the adapter's PGP settings: symmetric cipher names (TDES holds
 * "3DES"), property keys for encryption and signing key names, key content and private-key
 * passwords, the selection-label and action keys, the four action values Encrypt, Decrypt, Sign
 * and Verify, and "true"/"false" flags. As interface fields, all of them are implicitly public,
 * static and final.
 */
package oracle.cloud.adapter.ftp.plugin;

/**
 * Constants used for the PGP configuration of the FTP Adapter.
 *
 */
public interface FTPAdapterPgpConstants
{
  String CAST5="CAST5";
  String TDES="3DES";
  String AES128="AES128";
  String AES192="AES192";
  String AES256="AES256";
  String PGPPUBLICKEYCONTENT="PGPPUBLICKEYcontent";
  String PGPPRIVATEKEYCONTENT="PGPPRIVATEKEYcontent";
  String SIGN_PUBLIC_KEY_CONTENT = "PGPSignPublicKeycontent";
  String SIGN_PUBLIC_KEY = "PGPSignPublicKey";
  String SIGN_PRIVATE_KEY_CONTENT = "PGPSignPrivateKeycontent";
  String SIGN_PRIVATE_KEY = "PGPSignPrivateKey";
  String SIGN_PRIVATE_KEY_PASSWORD = "PGPSignPrivateKeyPassword";
  String PGPPUBLICKEY="PGPPUBLICKEY";
  String PGPPRIVATEKEY="PGPPRIVATEKEY";
  String PGPASCIIARMOR="PGPASCIIARMOR";
  String PGPCIPHER="PGPCIPHER";
  String PGPPRIVATEKEYPASSWORD="PGPPRIVATEKEYPASSWORD";
  String PGP_SELECTION_LABEL="pgpSelectionLabel";
  String PGP_ENCRYPT="Encrypt";
  String PGP_DECRYPT="Decrypt";
  String PGP_SIGN="Sign";
  String PGP_VERIFY="Verify";
  String PGP_ACTION="pgpAction";
  String PGP_ENABLE="pgpEnable";
  String PGP_TRUE="true";
  String PGP_FALSE="false";
  String CONNECTION="CA_UI_connection";
  String SIGN_OPERATION="SignOperation";
  String DECRYPT_FILE="DecryptFile";
}
