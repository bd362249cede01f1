package by.oblenex.grabber.mix.component;

/**
 * A fragment whose movie grid can be reloaded.
 */
public interface RefreshableFragment {
    void refreshGrid();
}
