// Stand-in for the Quavidor SDK's BaseService (not served here): an unbound service base.
package com.quavidor.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BaseService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
