package oracle.cloud.adapter.ftp.wizard.l10n;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Localized texts of the FTP Adapter, read from the FTPAdapterText properties bundle.
 */
public class FTPAdapterText
{
  private static final String BUNDLE = "oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText";

  public static String getString(Locale locale, String key)
  {
    return ResourceBundle.getBundle(BUNDLE, locale,
      ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES)).getString(key);
  }

  public static String getString(String key)
  {
    return getString(Locale.getDefault(), key);
  }
}
