package app.listeners;

import tr.brirovex.farmasigoldmanager.activity.MissionDetail;
import tr.brirovex.farmasigoldmanager.activity.SelectMessionImageAndVideo;

/**
 * Closes the mission detail screen and the media screen after the upload.
 */
public class RestartMainRunnable implements Runnable {

    public final SelectMessionImageAndVideo.MissionMediaUploadTask owner;

    public RestartMainRunnable(SelectMessionImageAndVideo.MissionMediaUploadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // MissionDetail.activity is static and must be non-null here. The detail screen closes
        // first, then the media screen.
        MissionDetail.activity.finish();
        owner.selectMessionImageAndVideo.finish();
    }
}
