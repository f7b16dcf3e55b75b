package measurement;

/** The kinds of consent; each is named in consent text by its lower-case name. */
public enum ConsentType {
    AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA
}
