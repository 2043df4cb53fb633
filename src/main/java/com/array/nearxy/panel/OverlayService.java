/*
 * The overlay service that the tools screen and Game Space start.
 */
package com.array.nearxy.panel;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class OverlayService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
