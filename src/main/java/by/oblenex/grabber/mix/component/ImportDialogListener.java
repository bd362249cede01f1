/*
 * Handles the import dialog's buttons. A positive click, when the owning dialog holds a link,
 * wraps that link's URL in a new Movie and starts an AsyncLoadTask importing it into the full
 * list.
 */
package by.oblenex.grabber.mix.component;

import android.content.DialogInterface;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.update.AsyncLoadTask;

class ImportDialogListener implements DialogInterface.OnClickListener {
    final OptionDialogImport owner;

    ImportDialogListener(OptionDialogImport owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        switch (id) {
            // Any other button, or a positive click with no link, does nothing.
            case DialogInterface.BUTTON_POSITIVE:
                if (owner.link != null) {
                    Movie m = new Movie();
                    m.setLink(owner.link.getUrl());
                    AsyncLoadTask task = new AsyncLoadTask(owner.context, DbAction.IMPORT, ListType.ALL, true);
                    task.execute(m);
                }
                break;
        }
    }
}
