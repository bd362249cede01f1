package by.oblenex.grabber.mix.model;

/**
 * A named entry of a category list.
 */
public class Category {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
