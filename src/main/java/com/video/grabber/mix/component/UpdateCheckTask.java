package com.video.grabber.mix.component;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.widget.Toast;

import by.oblenex.grabber.mix.update.MessageDialog;
import by.oblenex.grabber.mix.task.VersionInfoTask;

import com.video.grabber.mix.R;

import java.util.Map;

class UpdateCheckTask extends VersionInfoTask {

    final OptionDialogUpdate parent;

    UpdateCheckTask(OptionDialogUpdate parent, Context context, boolean show) {
        super(context, show);
        this.parent = parent;
    }

    /**
     * Null result: "nothing found". Versions starting with "nlk" are skipped silently. The
     * installed versionName is compared part by part as numbers. Lower shows the update dialog
     * (only with a URL), otherwise "last version". A null version throws and is logged.
     */
    @Override
    protected void deliverResult(Map result) {
        super.deliverResult(result);
        try {
            if (result != null) {
                String version = (String) result.get("app_version");
                String url = (String) result.get("app_url");
                if (!version.startsWith("nlk")) {
                    PackageInfo pInfo = parent.context.getPackageManager().getPackageInfo(parent.context.getPackageName(), 0);
                    int compareResult = compareVersions(pInfo.versionName, version);
                    if (compareResult < 0) {
                        if (url != null) {
                            new MessageDialog(parent.context, url).show();
                        }
                    } else {
                        Toast.makeText(parent.context, R.string.last_version, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(parent.context, R.string.nothig_found, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("check update complite", e.toString());
        }
    }
}
