package by.oblenex.grabber.mix.component;

/**
 * A view whose list can be reloaded.
 */
public interface RefreshableView {
    void refresh();
}
