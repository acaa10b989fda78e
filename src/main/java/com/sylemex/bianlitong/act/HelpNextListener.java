/*
 * Leaves the help screens. It acts only on the last page and ignores taps on earlier pages.
 */
package com.sylemex.bianlitong.act;

import android.content.Intent;
import android.view.View;

import com.sylemex.bianlitong.app.AppConfig;

class HelpNextListener implements View.OnClickListener {
    final HelpAct activity;

    HelpNextListener(HelpAct a){activity = a;}

    @Override
    public void onClick(View v) {
        // With three images the last index is 2. Storing the current version code as the help flag
        // makes LoadingHandler skip help on later starts of this version.
        if(activity.pageIndex == activity.pageImages.length -1)
        {
            activity.appData.getSettingsStore().setHelpFlag(AppConfig.versionCode);
            activity.startActivity(new Intent(activity,
                    MainActivity.class));
            activity.finish();
        }
    }
}
