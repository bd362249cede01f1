package by.oblenex.grabber.mix.model;

import java.util.List;

/**
 * A catalog group (genre, year, letter, country) or a favourites folder.
 */
public class MediaGroup extends Category {
    private Integer id;
    private BrowseType catalogType;
    private List links;

    public MediaGroup() {
    }

    public MediaGroup(String name) {
        setName(name);
    }

    // Groups of the same name from several providers are one group.
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaGroup) || getName() == null) {
            return false;
        }
        return getName().equals(((MediaGroup) o).getName());
    }

    @Override
    public int hashCode() {
        return getName() == null ? 0 : getName().hashCode();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public BrowseType getCatalogType() {
        return catalogType;
    }

    public List getLinks() {
        return links;
    }

    public void setLinks(List links) {
        this.links = links;
    }
}
