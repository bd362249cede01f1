package by.oblenex.grabber.mix.component;

/**
 * A fragment told when it has been shown.
 */
public interface FragmentShowListener {
    void onShowedFragment();
}
