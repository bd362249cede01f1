package com.taldetra.mob.android.scheduler.ui;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.TextView;

import com.taldetra.mob.android.scheduler.db.NotificationRow;
import com.taldetra.mob.android.scheduler.db.NotificationDatabase;
import com.video.grabber.mix.R;

/**
 * Lists the notification history rows, newest first, under a "check now" header row (id -99).
 */
public class NotificationHistoryActivity extends ListActivity {
    private NotificationHistoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CharSequence title = getIntent().getCharSequenceExtra("windowTitle");
        if (title != null) {
            setTitle(title);
        }

        // the header goes in before the adapter, so the list wraps it in a HeaderViewListAdapter
        TextView header = new TextView(this);
        header.setId(-99);
        header.setText(R.string.scheduler_check_now);
        header.setPadding(12, 12, 12, 12);
        getListView().addHeaderView(header);

        adapter = new NotificationHistoryAdapter(this);
        setListAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.setRows(NotificationRow.loadAll(NotificationDatabase.getDatabase(this)));
    }
}
