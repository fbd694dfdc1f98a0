// Stand-in for the host: its logging service, written through java.util.logging.
package oracle.tip.tools.ide.adapters.cloud.api.service;

import java.util.logging.Logger;

public class LoggerService {
    public enum Level {
        DEBUG(java.util.logging.Level.FINER), FINE(java.util.logging.Level.FINE),
        INFO(java.util.logging.Level.INFO), WARNING(java.util.logging.Level.WARNING),
        SEVERE(java.util.logging.Level.SEVERE);

        private final java.util.logging.Level julLevel;

        Level(java.util.logging.Level julLevel) {
            this.julLevel = julLevel;
        }
    }

    private final Logger logger;

    public LoggerService(String name) {
        this.logger = Logger.getLogger(name);
    }

    public void log(Level level, String message) {
        logger.log(level.julLevel, message);
    }

    public void logInfo(String message) {
        log(Level.INFO, message);
    }

    public void logWarning(String message) {
        log(Level.WARNING, message);
    }
}
