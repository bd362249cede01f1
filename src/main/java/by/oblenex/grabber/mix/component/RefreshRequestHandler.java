package by.oblenex.grabber.mix.component;

/**
 * A fragment that a parent fragment asks to refresh.
 */
public interface RefreshRequestHandler {
    void onRefreshRequested();
}
