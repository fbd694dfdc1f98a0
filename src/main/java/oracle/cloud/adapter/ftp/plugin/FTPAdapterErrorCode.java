package oracle.cloud.adapter.ftp.plugin;

/**
 * Error codes the FTP Adapter reports to the host.
 */
public enum FTPAdapterErrorCode
{
  PGP_KEY_ACTIVATION_ERROR("FTP-PGP-001"),
  UNZIP_AGENT_ACTIVATION_ERROR("FTP-AGENT-001");

  private final String errorCode;

  FTPAdapterErrorCode(String errorCode)
  {
    this.errorCode = errorCode;
  }

  public String getErrorCode()
  {
    return errorCode;
  }
}
