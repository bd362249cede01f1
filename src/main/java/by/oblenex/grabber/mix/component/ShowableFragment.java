package by.oblenex.grabber.mix.component;

/**
 * A fragment told when it is shown.
 */
public interface ShowableFragment {
    void onFragmentShown();
}
