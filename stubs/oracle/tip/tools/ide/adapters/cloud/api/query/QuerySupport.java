// Stand-in for the host: query support an adapter may offer (the FTP adapter offers none).
package oracle.tip.tools.ide.adapters.cloud.api.query;

public interface QuerySupport {
}
