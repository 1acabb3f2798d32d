/*
 * Runnable that closes two screens when run: first the mission detail activity reached through a
 * static field, then the text mission activity owned by the answer task.
 */
package app.listeners;

import tr.brirovex.farmasigoldmanager.activity.MissionDetail;
import tr.brirovex.farmasigoldmanager.activity.StartMissionText2;

public class FinishMissionTask implements Runnable {

    public final StartMissionText2.AnswerSubmitTask owner;

    public FinishMissionTask(StartMissionText2.AnswerSubmitTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MissionDetail.activity.finish();
        owner.startMissionText2.finish();
    }
}
