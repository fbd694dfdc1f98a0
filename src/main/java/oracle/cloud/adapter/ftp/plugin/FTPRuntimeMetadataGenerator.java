/*
 * Generates the FTP Adapter's runtime metadata by handing each generate call to a new
 * FTPNxsdDataGenerator. The plugin context given to the constructor is not kept, so this class
 * holds no state between calls.
 */
package oracle.cloud.adapter.ftp.plugin;

import oracle.cloud.adapter.ftp.plugin.generator.FTPNxsdDataGenerator;
import oracle.tip.tools.ide.adapters.cloud.api.generation.DefaultRuntimeGenerationContext;
import oracle.tip.tools.ide.adapters.cloud.api.generation.RuntimeMetadataGenerator;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;

/**
 * Runtime metadata generator of the FTP Adapter: writes the NXSD metadata of the page choices.
 */
public class FTPRuntimeMetadataGenerator implements RuntimeMetadataGenerator
{
  public FTPRuntimeMetadataGenerator(AdapterPluginContext pluginContext)
  {
  }

  public void generate(DefaultRuntimeGenerationContext context)
    throws CloudApplicationAdapterException
  {
    // A fresh generator is created per call, so nothing from an earlier generation carries over.
    new FTPNxsdDataGenerator().generate(context);
  }
}
