/*
 * Forwards the activity's lifecycle to the AdManage singleton: init gets this activity on create,
 * pause and resume follow Android's calls, and AdManage is torn down before super.onDestroy runs.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;

public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManage.getInstance().init(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManage.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManage.getInstance().onResume();
    }

    @Override
    protected void onDestroy() {
        AdManage.getInstance().onDestroy();
        super.onDestroy();
    }
}
