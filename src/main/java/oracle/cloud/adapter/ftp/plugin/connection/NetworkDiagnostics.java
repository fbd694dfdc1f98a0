package oracle.cloud.adapter.ftp.plugin.connection;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;

/**
 * Runs the analyzers one after the other, appends each one's result to the shared buffer, and then notifies
 * the buffer (under its lock) so that the caller waiting on it goes on.
 */
public class NetworkDiagnostics extends Thread {
    private static final int PING_TIMEOUT = 5000; // in milli seconds
    private static final int COMMAND_TIMEOUT = 30; // in seconds

    private final AdapterPluginContext context;
    private final List<Analyzer> analyzers;
    private final StringBuffer result;

    public NetworkDiagnostics(AdapterPluginContext context, List<Analyzer> analyzers, StringBuffer result) {
        this.context = context;
        this.analyzers = analyzers;
        this.result = result;
        setDaemon(true);
    }

    @Override
    public void run() {
        LoggerService logger = (LoggerService) context.getServiceRegistry().getService(LoggerService.class);
        for (Analyzer analyzer : analyzers) {
            String text = analyzer.analyze();
            logger.log(LoggerService.Level.INFO, "Network diagnostics: " + text);
            result.append(text).append("\n");
        }
        synchronized (result) {
            result.notifyAll();
        }
    }

    private static String text(AdapterPluginContext context, String key, Object... arguments) {
        return MessageFormat.format(FTPAdapterText.getString(CloudAdapterUtils.getLocale(context), key), arguments);
    }

    /**
     * One check of the network; its result is a text for the user.
     */
    public interface Analyzer {
        String analyze();
    }

    /**
     * Tells whether the host answers (ICMP echo, or TCP echo where ICMP is not allowed).
     */
    public static class PingAnalyzer implements Analyzer {
        private final AdapterPluginContext context;
        private final String host;

        public PingAnalyzer(AdapterPluginContext context, String host) {
            this.context = context;
            this.host = host;
        }

        public String analyze() {
            try {
                return text(context, InetAddress.getByName(host).isReachable(PING_TIMEOUT)
                        ? "ftp.diagnostics.ping.reachable" : "ftp.diagnostics.ping.unreachable", host);
            } catch (UnknownHostException e) {
                return text(context, "ftp.diagnostics.ping.unknown", host);
            } catch (IOException e) {
                return text(context, "ftp.diagnostics.ping.unreachable", host);
            }
        }
    }

    /**
     * Runs a command line (its input closed) for at most COMMAND_TIMEOUT seconds and reports its exit code and
     * output; a command that cannot be started is reported as such.
     */
    public static class CommandAnalyzer implements Analyzer {
        private final AdapterPluginContext context;
        private final String[] command;

        public CommandAnalyzer(AdapterPluginContext context, String[] command) {
            this.context = context;
            this.command = command;
        }

        public String analyze() {
            String line = String.join(" ", command);
            File output = null;
            Process process = null;
            try {
                output = File.createTempFile("ftp-diagnostics", ".txt");
                process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output).start();
                process.getOutputStream().close();
                boolean ended = process.waitFor(COMMAND_TIMEOUT, TimeUnit.SECONDS);
                if (!ended) {
                    process.destroyForcibly();
                }
                String text = new String(Files.readAllBytes(output.toPath())).trim();
                return ended ? text(context, "ftp.diagnostics.command.exit", line, process.exitValue(), text)
                        : text(context, "ftp.diagnostics.command.timeout", line, COMMAND_TIMEOUT, text);
            } catch (IOException e) {
                return text(context, "ftp.diagnostics.command.failed", line, e.getMessage());
            } catch (InterruptedException e) {
                process.destroyForcibly();
                return text(context, "ftp.diagnostics.command.failed", line, "interrupted");
            } finally {
                if (output != null) {
                    output.delete();
                }
            }
        }
    }
}
