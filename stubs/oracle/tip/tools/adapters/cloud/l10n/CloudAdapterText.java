// Stand-in for the host: the host's own texts that plug-in pages show (the summary page's schema rows).
package oracle.tip.tools.adapters.cloud.l10n;

import java.util.Locale;
import java.util.Map;

public class CloudAdapterText {
    private static final Map<String, String> TEXTS = Map.of(
        "summary.page.schema.file.name", "Schema File",
        "summary.page.schema.zip.file.name", "Schema Archive File",
        "summary.page.schema.element.name", "Schema Element",
        "summary.page.schema.file.content.name", "File Content Type",
        "summary.page.schema.edi.characterset.label", "EDI Character Set");

    public static String getString(Locale locale, String key) {
        return TEXTS.get(key);
    }
}
