package modules.base.core.constants;

/**
 * Fixed texts of the Java version's screens that no string resource gives.
 */
public final class Constants {

    /** The title of the public transport screens. */
    public static final String PUBLIC_TRANSPORT_TITLE = "Public transport";

    private Constants() {
    }
}
