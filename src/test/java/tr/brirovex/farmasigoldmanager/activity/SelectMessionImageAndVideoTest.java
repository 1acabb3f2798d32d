/*
 * Robolectric tests for the screen that uploads a photo or video for mission m3, logged in as user
 * "1". setUp puts a plain activity into the static MissionDetail.activity, because after a
 * successful upload both that activity and this screen finish. pickPhoto and finishAndCheckUpload
 * are public static and need only an activity with the same view ids: open the chooser, return a
 * file from the picker, tap finish, confirm, wait for the upload message and read the completion
 * record from the backend state. Other cases cover finishing without a file, expired or missing
 * sessions, and a video URI with no file path followed by a cancelled confirmation.
 */
package tr.brirovex.farmasigoldmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

import app.core.common.dialogs.ConfirmDialog;
import backend.State;
import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.Backend;
import tr.brirovex.farmasigoldmanager.R;

@RunWith(RobolectricTestRunner.class)
public class SelectMessionImageAndVideoTest {

    SelectMessionImageAndVideo activity;

    @Before
    public void setUp() {
        Backend.logIn("1");
        // The screen finishes this activity too after an upload, and the first test checks that.
        MissionDetail.activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity = Robolectric.buildActivity(SelectMessionImageAndVideo.class, new Intent()
                .putExtra("id", "m3").putExtra("name", "Shelf photo").putExtra("type", "type_upload")).setup().get();
    }

    @Test
    public void pickedPhotoIsUploadedAndTheScreensClose() throws Exception {
        File photo = pickPhoto(activity, R.id.tvGallery);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.saveImage).getVisibility());
        finishAndCheckUpload(activity, photo);
        // The screens close after a delay, so the main looper clock is moved on by 3 s first.
        StartMessionLocationTest.idleFor(3000);
        assertTrue(activity.isFinishing() && MissionDetail.activity.isFinishing());
    }

    /** Taps the chooser's option and returns the photo that the picker hands back. */
    public static File pickPhoto(Activity activity, int option) throws Exception {
        activity.findViewById(R.id.loadDataImage).performClick();
        // The chosen option starts a picker for a result, which is answered below.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        File photo = File.createTempFile("shelf", ".png");
        // The content is irrelevant; only the file name is checked later.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Answers the picker's own request with both a file URI and the "extra.file_path" extra.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)).putExtra("extra.file_path", photo.getPath()));
        return photo;
    }

    /** Finishes and confirms; the stub stores the photo as user 1's file for m3. */
    public static void finishAndCheckUpload(Activity activity, File photo) {
        activity.findViewById(R.id.layFinish).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        Backend.await(() -> Backend.dialogText().contains("was uploaded"));
        State state = Backend.state();
        synchronized (state) {
            // The backend keeps only the file name in user 1's completion record for m3.
            assertEquals(photo.getName(), state.completion("1", "m3").file);
        }
    }

    @Test
    public void finishWithoutAFileAsksForOne() {
        // Switches to video mode while no video has been chosen.
        activity.findViewById(R.id.layType2).performClick();
        activity.findViewById(R.id.layFinish).performClick();
        assertTrue(Backend.dialogText().contains("Please select a video."));
        // Only the warning appears; no confirmation dialog is opened before it.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void expiredTokenOpensLogin() throws Exception {
        APP.userSession.setSessionKey("expired");
        uploadOpensLogin();
    }

    @Test
    public void uploadWithoutASessionOpensLogin() throws Exception {
        APP.userSession = null;
        uploadOpensLogin();
    }

    void uploadOpensLogin() throws Exception {
        // Marks a file as chosen and sets its path directly, skipping the picker; the temp file
        // exists but is empty.
        activity.mediaSelected = 1;
        File photo = File.createTempFile("shelf", ".png");
        activity.fileName = photo.getPath();
        activity.findViewById(R.id.layFinish).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        // peekNextStartedActivity leaves the intent queued and lets the check run again until the
        // login screen shows up.
        Backend.await(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
    }

    @Test
    public void videoWithoutAPathPlaysItsUriAndCancelShowsTheVideoPickers() {
        Uri video = Uri.parse("content://videos.example/1");
        // An empty cursor means no file path can be looked up, so the screen keeps the URI string
        // as mediaPath.
        shadowOf(activity.getContentResolver()).setCursor(video, new RoboCursor());
        activity.findViewById(R.id.layType2).performClick();
        activity.onActivityResult(activity.galleryRequestCode, Activity.RESULT_OK, new Intent().setData(video));
        assertEquals(video.toString(), activity.mediaPath);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.saveVideo).getVisibility());

        activity.findViewById(R.id.layFinish).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).cancelButton.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadDataVideo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.saveVideo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loadImage).getVisibility());
    }
}
