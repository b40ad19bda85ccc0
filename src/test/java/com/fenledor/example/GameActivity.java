/*
 * A minimal game Activity that hands its lifecycle to the ZwPlatform singleton. onCreate starts
 * the SDK with a listener that only logs each callback under the tag "game". Resume, pause,
 * destroy and permission results are forwarded after the framework's own handling. The tests drive
 * this activity and read those log lines as the SDK's answers.
 */
package com.fenledor.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.fenledor.mobile.platform.ZwInitListener;
import com.fenledor.mobile.platform.ZwPlatform;

/** The example game. */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZwPlatform.getInstance().init(this, new ZwInitListener() {
            @Override
            public void onResult(int code, String msg) {
                // The line reads "onResult <code> <msg>", and SdkTestBase.logged matches on its
                // start, so changing this format breaks every wait in the tests.
                Log.i("game", "onResult " + code + " " + msg);
            }

            @Override
            public void onLoginResult(String result) {
                Log.i("game", "onLoginResult " + result);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZwPlatform.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZwPlatform.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZwPlatform.getInstance().onDestroy(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ZwPlatform.getInstance().onRequestPermissionResult(this, requestCode, permissions, grantResults);
    }
}
