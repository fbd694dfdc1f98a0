// Stand-in for the host: the checked exception a wizard page may throw to the host.
package oracle.tip.tools.adapters.cloud.api;

public class CloudAdapterException extends Exception {
}
