package app.device;

import android.os.Build;
import android.provider.Settings;

import tr.brirovex.farmasigoldmanager.APP;

/**
 * The device's id as the requests send it: ANDROID_ID, or Build.SERIAL when the system has none.
 */
public class DeviceInfo {

    public final String id;

    public DeviceInfo(String id) {
        this.id = id;
    }

    public static DeviceInfo current() {
        String androidId = Settings.Secure.getString(APP.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new DeviceInfo(androidId != null ? androidId : Build.SERIAL);
    }
}
