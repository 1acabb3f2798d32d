/*
 * Robolectric tests for the account screen and the password screen, each opened through
 * Screens.open. The account screen shows user "1" from the backend state, picks a birthday through
 * a date dialog, checks its fields before saving, uploads a picked photo as the avatar, and keeps
 * the session key when a reply carries none. The password screen updates its strength flags as
 * text is typed, checks the old password and the confirmation, and reports a wrong current
 * password. Tests that change the backend's user put the old values back under the state's lock,
 * and both screens finish into login on an expired or missing session.
 */
package tr.brirovex.farmasigoldmanager.activity.leftMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.brirovex.farmasigoldmanager.Backend.dialogText;
import static tr.brirovex.farmasigoldmanager.activity.leftMenu.Screens.*;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.common.dialogs.ConfirmDialog;
import backend.State;
import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.Backend;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.activity.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void accountShowsTheUserAndSavesChanges() {
        MyAccountInfo a = open(MyAccountInfo.class, null);
        // All six fields are joined with "|" so a single assertion covers them; gender is shown as
        // the gender2 string.
        assertEquals("ayse@example.com|Ayse|Demir|5551234567|1990-05-14|" + a.getString(R.string.gender2),
                a.mailInput.getText() + "|" + a.nameInput.getText() + "|" + a.surnameInput.getText() + "|"
                        + a.phoneInput.getText() + "|" + a.birthdayText.getText() + "|" + a.genderText.getText());
        a.birthdayLayout.performClick();
        // 300 ms of looper time lets the date dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so (1991, 6, 3) is 3 July and shows as "1991-07-03".
        picker.updateDate(1991, 6, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date-set callback posted by the positive button.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1991-07-03", a.birthdayText.getText().toString());
        a.nameInput.setText("Ayla");
        a.saveLayout.performClick();
        Backend.await(() -> dialogText().contains("Your account details were saved."));
        State.User u = Backend.state().user("1");
        synchronized (Backend.state()) {
            // Checks the backend copy, then restores name and birthday for later tests.
            assertEquals("Ayla 1991-07-03", u.name + " " + u.birthday);
            u.name = "Ayse";
            u.birthday = "1990-05-14";
        }
        // The saved name is copied into the local session as well.
        assertEquals("Ayla", APP.userSession.getName());
    }

    @Test
    public void accountFieldsAreChecked() {
        MyAccountInfo a = open(MyAccountInfo.class, null);
        // A name of only a space counts as empty and gets the "please enter" message for that
        // field.
        a.nameInput.setText(" ");
        a.saveLayout.performClick();
        assertTrue(dialogText().contains(a.getString(R.string.s_please_enter_x, a.getString(R.string.profile1))));
        a.nameInput.setText("Ayse");
        // "ayse@" is rejected as an email address.
        a.mailInput.setText("ayse@");
        a.saveLayout.performClick();
        assertTrue(dialogText().contains(a.getString(R.string.s_please_enter_a_valid_email_addres1s)));
    }

    @Test
    public void saveKeepsTheTokenWhenTheReplyHasNone() throws Exception {
        MyAccountInfo a = open(MyAccountInfo.class, null);
        String token = APP.userSession.getSessionKey();
        // The encrypted reply has a status and a message but no token, so the session key must
        // stay as it was.
        Backend.replying(APP.encrypt("{\"part1\":\"OK\",\"part2\":\"Saved.\"}"), () -> {
            a.saveLayout.performClick();
            Backend.await(() -> dialogText().contains("Saved."));
        });
        assertEquals(token, APP.userSession.getSessionKey());
    }

    @Test
    public void pickedPhotoBecomesTheAvatar() throws Exception {
        MyAccountInfo a = open(MyAccountInfo.class, null);
        a.cameraImage.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGallery).performClick();
        File photo = new File(a.getCacheDir(), "me.png");
        // The first four bytes of the PNG signature.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)).putExtra("extra.file_path", photo.getPath()));
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        // The backend stores the avatar under the user's profile folder, and the session picks up
        // that path.
        Backend.await(() -> APP.userSession.getImage().endsWith("/img/profile/1/me.png"));
        synchronized (Backend.state()) {
            // Restores the avatar path for later tests.
            Backend.state().user("1").image = "/img/users/1.png";
        }
    }

    @Test
    public void expiredTokenOnSaveOpensLoginScreen() {
        MyAccountInfo a = open(MyAccountInfo.class, null);
        APP.userSession.setSessionKey("expired");
        a.saveLayout.performClick();
        Backend.await(a::isFinishing);
        // started() returns the screen's next started intent, which must be the login screen.
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void saveWithNoSessionOpensLoginScreen() {
        MyAccountInfo a = open(MyAccountInfo.class, null);
        APP.userSession = null;
        a.saveLayout.performClick();
        Backend.await(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void passwordRulesAndChecksThenChange() {
        ChangePassword a = open(ChangePassword.class, null);
        APP.deviceId = "device-1";
        a.newPassEdit.setText("Abc");
        // "Abc" has an upper and a lower case letter but no digit and is too short.
        assertTrue(a.hasUpper && a.hasLower && !a.hasDigit && !a.hasMinLength);
        a.changePasswordButton.performClick();
        // With the old password empty, the "please enter" message for it is shown.
        assertTrue(dialogText().contains(a.getString(R.string.s_please_enter_x, a.getString(R.string.s_old_pass))));
        a.oldPassEdit.setText("Secret123");
        a.newPassEdit.setText("NewSecret1");
        a.confirmPassEdit.setText("NewSecret2");
        // NewSecret1 meets every rule, so the button is enabled even though the confirmation
        // differs.
        assertTrue(a.changePasswordButton.isEnabled());
        a.changePasswordButton.performClick();
        assertTrue(dialogText().contains(a.getString(R.string.s_new_paswords_not_match)));
        a.confirmPassEdit.setText("NewSecret1");
        a.changePasswordButton.performClick();
        Backend.await(() -> dialogText().contains("Your password was changed."));
        synchronized (Backend.state()) {
            assertEquals("NewSecret1", Backend.state().user("1").password);
            // Restores the password so later tests can log in with Secret123.
            Backend.state().user("1").password = "Secret123";
        }
        a.oldPassEdit.setText("Wrong123");
        a.changePasswordButton.performClick();
        Backend.await(() -> dialogText().contains("Your current password is wrong."));
        // A wrong current password leaves the screen open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void expiredTokenOnPasswordChangeOpensLoginScreen() {
        passwordChangeOpensLoginScreen(() -> APP.userSession.setSessionKey("expired"));
    }

    @Test
    public void passwordChangeWithNoSessionOpensLoginScreen() {
        passwordChangeOpensLoginScreen(() -> APP.userSession = null);
    }

    /**
     * The Runnable breaks the session before a submission that is otherwise valid.
     */
    private void passwordChangeOpensLoginScreen(Runnable session) {
        ChangePassword a = open(ChangePassword.class, null);
        APP.deviceId = "device-1";
        session.run();
        a.oldPassEdit.setText("Secret123");
        a.newPassEdit.setText("NewSecret1");
        a.confirmPassEdit.setText("NewSecret1");
        a.changePasswordButton.performClick();
        Backend.await(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
    }
}
