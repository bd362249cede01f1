package by.oblenex.grabber.mix.event;

/**
 * Codes posted to the catalog's observers.
 */
public class Events {
    public static final Long RESET = Long.valueOf(0);
}
