package by.oblenex.grabber.mix.task;

import by.oblenex.grabber.mix.provider.BaseProvider;
import by.oblenex.grabber.mix.update.ListLoadTask;

import java.util.List;

/**
 * Loads a provider's home page and parses its new movies.
 */
public class LoadLinksTask extends ListLoadTask {

    public LoadLinksTask(BaseProvider provider) {
        super(provider, null);
    }

    @Override
    protected List parse(String content) {
        return provider.parseHomeItems(content);
    }
}
