package by.oblenex.grabber.mix.component;

/**
 * A page that loads its content ahead when it is selected.
 */
public interface IPreloader {
    void preload();
}
