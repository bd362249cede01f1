package by.oblenex.grabber.mix.component;

/**
 * A home page that reloads its catalogue on the Refresh action.
 */
public interface Refreshable {
    void refreshCatalog();
}
