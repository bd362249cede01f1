/*
 * Shows a text description passed in the launching intent under the "movie_description" extra,
 * with a back button. All setup runs inside one try block that logs failures. An intent without
 * extras therefore throws before the back button gets its listener, and the text view stays as the
 * layout defines it. After setup, Kiwi receives the activity and each later lifecycle callback,
 * and dialogs and activity results are offered to Kiwi before the framework.
 */
package com.video.grabber.mix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.android.Kiwi;
import com.video.grabber.mix.R;

public class DescriptionActivity extends Activity {

    private static final String logTag = DescriptionActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        onCreateDescriptionActivity(savedInstanceState);
        Kiwi.onCreate(this, true);
    }

    private void onCreateDescriptionActivity(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.description);

            // Records a "description_page" visit every time onCreate runs, which includes
            // recreation after a configuration change.
            com.taldetra.mob.android.scheduler.LaunchTracker.trackPage(this, "description_page");


            Intent intent = getIntent();
            String description = intent.getExtras().getString("movie_description");

            TextView text = (TextView) findViewById(R.id.descriptionView);

            Button buttonBack = (Button) findViewById(R.id.buttonBack);
            buttonBack.setOnClickListener(new FinishOnClickListener(this));

            // A null description leaves whatever text the layout gives the view.
            if (description != null) {
                text.setText(description);
            }
        } catch (Exception e) {
            Log.e(logTag, e.toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Kiwi.onPause(this);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = Kiwi.onCreateDialog(this, id);
        // The framework default is used only when Kiwi produces no dialog for this id.
        if (dialog != null) {
            return dialog;
        }
        return super.onCreateDialog(id);
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = Kiwi.onCreateDialog(this, id);
        if (dialog != null) {
            return dialog;
        }
        return super.onCreateDialog(id, args);
    }

    @Override
    public void onResume() {
        super.onResume();
        Kiwi.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Kiwi.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Kiwi.onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Kiwi.onDestroy(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super handles the result only when Kiwi does not consume it.
        if (!Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
