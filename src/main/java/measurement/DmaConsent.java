/*
 * Holds the ad user data consent and its source. The constructor builds the "source;text" form
 * once, and toString returns it. parse reads that form back, fromString builds from consent text
 * through ConsentState, and personalizedAdsFrom reads a single entry from consent text.
 */
package measurement;

import java.util.EnumMap;

/** The DMA consent (ad user data) and its source; stored as {@code source;ad_user_data=granted}. */
public class DmaConsent {
    public int source;
    public EnumMap<ConsentType, ConsentStatus> statuses;
    public String serialized;

    public DmaConsent(EnumMap<ConsentType, ConsentStatus> statuses, int source, Boolean dmaRegion, String cpsDisplay) {
        this.statuses = statuses;
        this.source = source;
        // serialized is fixed here, so later changes to the public statuses or source fields are
        // not reflected in toString.
        this.serialized = source + ";" + ConsentState.format(statuses);
    }

    public DmaConsent(Boolean adUserData, int source, Boolean dmaRegion, String cpsDisplay) {
        this(statusesOf(adUserData), source, dmaRegion, cpsDisplay);
    }

    private static EnumMap<ConsentType, ConsentStatus> statusesOf(Boolean adUserData) {
        EnumMap<ConsentType, ConsentStatus> statuses = new EnumMap<>(ConsentType.class);
        statuses.put(ConsentType.AD_USER_DATA, adUserData == null ? ConsentStatus.UNINITIALIZED : adUserData ? ConsentStatus.GRANTED : ConsentStatus.DENIED);
        return statuses;
    }

    /** Reads the stored form; null is no consent at all (source 100). */
    public static DmaConsent parse(String serialized) {
        if (serialized == null) {
            return new DmaConsent((Boolean) null, 100, null, null);
        }
        // The split limit of 2 keeps any later semicolons in the text: "30;ad_user_data=granted"
        // gives source 30 and that text, and "30" alone gives empty text. A non-numeric source
        // throws NumberFormatException.
        String[] parts = serialized.split(";", 2);
        return fromString(Integer.parseInt(parts[0]), parts.length > 1 ? parts[1] : "");
    }

    public static DmaConsent fromString(int source, String text) {
        return new DmaConsent(ConsentState.parse(text, ConsentType.AD_USER_DATA), source, null, null);
    }

    /** The ad_personalization entry of consent text: true granted, false denied, null absent. */
    public static Boolean personalizedAdsFrom(String text) {
        String value = ConsentState.valueIn(text, "ad_personalization");
        return value == null ? null : "granted".equals(value);
    }

    @Override
    public String toString() {
        return serialized;
    }
}
