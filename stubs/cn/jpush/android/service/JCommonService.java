// Stand-in for the JPush SDK's service that an app extends to keep the push connection (JPush is
// not on a public registry; the connection is not rebuilt here): binds to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
