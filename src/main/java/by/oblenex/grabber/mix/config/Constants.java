package by.oblenex.grabber.mix.config;

/**
 * Application defaults.
 */
public class Constants {
    /** Default position in the user agent list (pref "vm.user_agent_key"). */
    public static final Integer DEFAULT_USER_AGENT_INDEX = Integer.valueOf(0);
}
