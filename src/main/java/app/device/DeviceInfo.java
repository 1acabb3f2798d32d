package app.device;

import tr.brirovex.farmasigoldmanager.APP;

/**
 * The device's id as the requests send it: the one StartMain keeps in APP.deviceId.
 */
public class DeviceInfo {

    public final String id;

    public DeviceInfo(String id) {
        this.id = id;
    }

    /**
     * Reads APP.deviceId at call time, so an instance does not follow later changes.
     */
    public static DeviceInfo current() {
        return new DeviceInfo(APP.deviceId);
    }
}
