/*
 * Runnable that closes two screens when run: first the mission detail activity reached through a
 * static field, then the location activity owned by the send task.
 */
package app.listeners;

import tr.brirovex.farmasigoldmanager.activity.MissionDetail;
import tr.brirovex.farmasigoldmanager.activity.StartMessionLocation;

public class FinishActivitiesTask implements Runnable {

    public final StartMessionLocation.SendLocationTask owner;

    public FinishActivitiesTask(StartMessionLocation.SendLocationTask task) {
        owner = task;
    }

    @Override
    public void run() {
        MissionDetail.activity.finish();
        owner.startMessionLocation.finish();
    }
}
