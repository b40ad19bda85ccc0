/*
 * Starts the ByteDance AppLog library with the app id and partner id held in ZwBaseInfo. Both must
 * be set before initSDK is called.
 */
package com.fenledor.mobile.toutiao;

import android.app.Activity;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.fenledor.mobile.base.ZwBaseInfo;

public class ToutiaoSDK {
    private static ToutiaoSDK instance;

    public static ToutiaoSDK getInstance() {
        if (instance == null) {
            instance = new ToutiaoSDK();
        }
        return instance;
    }

    public void initSDK(Activity activity) {
        // The values are read when this runs, so whatever ZwBaseInfo holds at that moment goes
        // into InitConfig.
        AppLog.init(activity, new InitConfig(ZwBaseInfo.gToutiao_appid, ZwBaseInfo.gPartner_id));
    }
}
