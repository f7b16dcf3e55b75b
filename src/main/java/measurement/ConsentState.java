/*
 * Holds a consent status for each ConsentType plus an integer source, and converts to and from
 * semicolon-separated key=value text. fromString parses every ConsentType out of the text.
 * toString formats the map back and omits UNINITIALIZED entries. hasPrecedence compares sources,
 * and isGranted reads one type.
 */
package measurement;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/** Storage consents and the source that set them; text form {@code ad_storage=granted;analytics_storage=denied}. */
public class ConsentState {
    public int source;
    public EnumMap<ConsentType, ConsentStatus> statuses;

    public ConsentState(int source) {
        this(new EnumMap<>(ConsentType.class), source);
    }

    public ConsentState(EnumMap<ConsentType, ConsentStatus> statuses, int source) {
        this.statuses = statuses;
        this.source = source;
    }

    /** Lower sources win; 100 means no consent was set. */
    public static boolean hasPrecedence(int newSource, int currentSource) {
        // Equal sources also win, so an update from the same source replaces the current one. For
        // example, 30 over 30 gives true and 50 over 30 gives false.
        return newSource <= currentSource;
    }

    public static ConsentState fromString(int source, String text) {
        return new ConsentState(parse(text, ConsentType.values()), source);
    }

    static EnumMap<ConsentType, ConsentStatus> parse(String text, ConsentType... types) {
        EnumMap<ConsentType, ConsentStatus> statuses = new EnumMap<>(ConsentType.class);
        for (ConsentType type : types) {
            // Types are matched by their lower-case enum name, so AD_USER_DATA is found as
            // ad_user_data. A type absent from the text is left out of the map.
            String value = valueIn(text, type.name().toLowerCase(Locale.ROOT));
            if (value != null) {
                // Any value other than granted or denied, such as unknown, maps to UNINITIALIZED.
                statuses.put(type, "granted".equals(value) ? ConsentStatus.GRANTED : "denied".equals(value) ? ConsentStatus.DENIED : ConsentStatus.UNINITIALIZED);
            }
        }
        return statuses;
    }

    static String valueIn(String text, String key) {
        // Entries are split on ; and then on the first =, with whitespace trimmed. The first
        // matching key wins, and entries without = are skipped.
        for (String entry : text.split(";")) {
            String[] pair = entry.split("=", 2);
            if (pair.length == 2 && pair[0].trim().equals(key)) {
                return pair[1].trim();
            }
        }
        return null;
    }

    static String format(Map<ConsentType, ConsentStatus> statuses) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<ConsentType, ConsentStatus> entry : statuses.entrySet()) {
            // Dropping UNINITIALIZED entries means a parse followed by a format can lose keys.
            // EnumMap iterates in enum order, so ad_storage is written before analytics_storage.
            if (entry.getValue() != ConsentStatus.UNINITIALIZED) {
                text.append(text.length() > 0 ? ";" : "").append(entry.getKey().name().toLowerCase(Locale.ROOT)).append('=').append(entry.getValue().name().toLowerCase(Locale.ROOT));
            }
        }
        return text.toString();
    }

    public boolean isGranted(ConsentType type) {
        // A missing type yields null, which is not DENIED, so absent and UNINITIALIZED consents
        // both count as granted.
        return statuses.get(type) != ConsentStatus.DENIED;
    }

    @Override
    public String toString() {
        return format(statuses);
    }
}
