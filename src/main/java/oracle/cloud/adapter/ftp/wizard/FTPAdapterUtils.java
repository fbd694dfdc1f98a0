package oracle.cloud.adapter.ftp.wizard;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import oracle.tip.tools.ide.adapters.cloud.api.connection.AbstractOnPremisesConnection;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.TransformationModelBuilder;

/**
 * Helpers shared by the FTP Adapter's connection and wizard pages.
 */
public class FTPAdapterUtils
{
  /**
   * Splits the "|"-separated http.nonProxyHosts list into its host patterns.
   */
  public static List<String> parseNonProxyHost(String nonProxyHosts)
  {
    List<String> hosts = new ArrayList<String>();
    if (nonProxyHosts != null)
    {
      for (String host : nonProxyHosts.split("\\|"))
      {
        if (host.trim().length() > 0)
          hosts.add(host.trim());
      }
    }
    return hosts;
  }

  /**
   * Whether the host matches one of the non-proxy host patterns, where "*" stands for any text.
   */
  public static boolean isNonProxyHost(String host, List<String> nonProxyHosts)
  {
    if (host == null || nonProxyHosts == null)
      return false;
    for (String pattern : nonProxyHosts)
    {
      String regex = Pattern.quote(pattern).replace("*", "\\E.*\\Q");
      if (Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(host).matches())
        return true;
    }
    return false;
  }

  /**
   * The property of the first operation mapping of the model the host keeps under "_ui_ModelBuilder";
   * null when there is no mapping or no such property.
   */
  public static String getPropertyFromTransformationModel(AdapterPluginContext context, String name)
  {
    List<OperationMapping> mappings =
      ((TransformationModelBuilder)context.getContextObject("_ui_ModelBuilder")).build().getOperationMappings();
    return mappings.isEmpty() ? null : mappings.get(0).getOperationProperties().getProperty(name);
  }

  /**
   * Whether the connection the host keeps under "CA_UI_connection" runs on premises.
   */
  public static boolean onPremiseConnection(AdapterPluginContext context)
  {
    return ((AbstractOnPremisesConnection)context.getContextObject("CA_UI_connection")).isOnPremise();
  }
}
