/*
 * Shows the signed-in user's profile from APP.userSession, lets the user edit it or change the
 * profile photo, and sends each change to the backend. onCreate fills the fields from the session
 * and wires the click handlers. The save handler validates the form into the value fields, which
 * SaveSettingsTask then reads on a background thread. A picked photo arrives in onActivityResult,
 * which keeps its path and data URI for UploadPhotoTask once the user confirms. Both tasks turn
 * the server's JSON into a short result string for onPostExecute, and on success both rewrite the
 * session JSON stored under "USER".
 */
package tr.brirovex.farmasigoldmanager.activity.leftMenu;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.f.b.a.e.c_2;
import b.f.b.a.e.e_2;
import b.f.b.a.e.i_2;
import b.l.a.b_2;

import com.bumptech.glide.Glide;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import app.core.common.dialogs.ConfirmDialog;
import app.core.common.dialogs.InfoDialog;
import app.core.common.dialogs.LoadingDialog;
import app.model.UserSession;
import app.ui.util.MultipartRequest;

import org.json.JSONObject;

import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.activity.LoginActivity;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

/**
 * State is held in public fields shared by the click handlers and the two inner tasks. The tasks
 * read values captured earlier on the UI thread, so the save handler must fill the value fields
 * before SaveSettingsTask starts.
 */
public class MyAccountInfo extends b.l.a.a {


    /**
     * Set to this in onCreate and used as the Context for dialogs, Glide and intents, including
     * from inside the inner tasks.
     */
    public Activity activity;

    public LinearLayout backLayout;
    public LinearLayout passChangeLayout;
    public ImageView profileImage;
    public ImageView cameraImage;

    public EditText nameInput;
    public EditText surnameInput;
    public EditText phoneInput;
    public EditText mailInput;
    public MyTextView birthdayText;
    public MyTextView genderText;
    public LinearLayout birthdayLayout;
    public LinearLayout genderLayout;
    public LinearLayout saveLayout;
    public LoadingDialog loadingDialog;

    /**
     * Filled by onActivityResult from the picker result; photoFilePath and photoDataUri are the
     * two values UploadPhotoTask passes to addFile.
     */
    public Uri photoUri;
    public String photoDataUri = "";
    public String photoFilePath = "";

    /**
     * Snapshot of the form taken when save is tapped. genderName is used only by the validation
     * chain, while genderCode ("0", "1" or "2") is what SaveSettingsTask sends and stores.
     */
    public String nameValue;
    public String surnameValue;
    public String mailValue;
    public String phoneValue;
    public String birthdayValue;
    public String genderName;
    public String genderCode;

    /**
     * Filled by UploadPhotoTask from the response parts part1, part2 and part3; uploadMessage is
     * shown when the status is not OK.
     */
    public String uploadStatus;
    public String uploadMessage;
    public String imageData;

    /**
     * Filled by SaveSettingsTask from part1 and part2; saveMessage is shown both when the save
     * succeeds and when the status is FAIL.
     */
    public String saveStatus;
    public String saveMessage;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            photoDataUri = data.getDataString();
            // The local path comes from the "extra.file_path" extra. It becomes a file Uri for the
            // Glide preview and is kept, together with the data string, for the multipart upload.
            photoFilePath = data.getStringExtra("extra.file_path");
            photoUri = Uri.fromFile(new File(photoFilePath));

            Glide.with(activity).load(photoUri).centerCrop().placeholder(R.drawable.user).circleCrop().into(profileImage);

            // The confirm handler shows loadingDialog before starting the upload;
            // UploadPhotoTask's onPostExecute dismisses it whatever the outcome.
            final ConfirmDialog dialog = new ConfirmDialog(this.activity, 0, getString(R.string.s_profile_photo), getString(R.string.s_profile_photo_desc), getString(R.string.s_add), getString(R.string.s_cancel), true);
            dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(final View view) {
                    dialog.dismiss();

                    // restore the current profile photo
                    Glide.with(activity).load(APP.userSession.getImage()).centerCrop().placeholder(R.drawable.user).circleCrop().into(profileImage);
                }
            });
            dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(final View view) {
                    dialog.dismiss();
                    loadingDialog.show();

                    // The string argument is never read. doInBackground takes everything from the
                    // fields set above.
                    new UploadPhotoTask().execute("");
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_info);

        activity = this;

        backLayout = (LinearLayout) findViewById(R.id.layBack);
        passChangeLayout = (LinearLayout) findViewById(R.id.layPassChange);
        passChangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(new Intent(activity, ChangePassword.class));
            }
        });
        profileImage = (ImageView) findViewById(R.id.img);
        cameraImage = (ImageView) findViewById(R.id.img_camera);
        nameInput = (EditText) findViewById(R.id.editName);
        mailInput = (EditText) findViewById(R.id.editMail);
        phoneInput = (EditText) findViewById(R.id.editPhone);
        birthdayText = (MyTextView) findViewById(R.id.tvBirthday);
        birthdayLayout = (LinearLayout) findViewById(R.id.layBirh);
        genderText = (MyTextView) findViewById(R.id.tvGender);
        surnameInput = (EditText) findViewById(R.id.editSurname);
        genderLayout = (LinearLayout) findViewById(R.id.layGender);
        saveLayout = (LinearLayout) findViewById(R.id.laySave);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                finish();
            }
        });

        loadingDialog = new LoadingDialog(activity, true);


        mailInput.setText(APP.userSession.getEmail());
        nameInput.setText(APP.userSession.getName());
        surnameInput.setText(APP.userSession.getSurname());
        // Phone and birthday are read from the raw session fields and decrypted here, while name,
        // surname and email come through getters.
        phoneInput.setText(APP.decrypt(APP.userSession.phone));
        birthdayText.setText(APP.decrypt(APP.userSession.birthday));

        // The gender code maps to a label: "0" shows "-", and "1" and "2" show the localized
        // labels. Any other code leaves the view's text as the layout set it.
        if (APP.userSession.getGender().contentEquals("0")) {
            genderText.setText("-");
        } else {
            if (APP.userSession.getGender().contentEquals("1")) {
                genderText.setText(getString(R.string.gender1));
            } else {
                if (APP.userSession.getGender().contentEquals("2")) {
                    genderText.setText(getString(R.string.gender2));
                }
            }
        }

        // Reads the form, maps the shown gender label back to a code, then checks the fields in
        // order: name, surname, email, phone, birthday, gender. Only the first failing field gets
        // a message. SaveSettingsTask starts only when every check passes.
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                        nameValue = nameInput.getText().toString().trim();
                        surnameValue = surnameInput.getText().toString().trim();
                        mailValue = mailInput.getText().toString().trim();
                        phoneValue = phoneInput.getText().toString().trim();
                        birthdayValue = birthdayText.getText().toString();

                        // The label is compared with the localized strings, so the mapping works
                        // in any language. For example, when "-" is shown, both genderName and
                        // genderCode become "0", and the gender check below then asks for
                        // profile6.
                        if (genderText.getText().toString().contentEquals(getString(R.string.gender1))) {
                            genderName = getString(R.string.gender1);
                            genderCode = "1";
                        } else {
                            if (genderText.getText().toString().contentEquals(getString(R.string.gender2))) {
                                genderName = getString(R.string.gender2);
                                genderCode = "2";
                            } else {
                                // "0" marks a gender that was not chosen
                                genderName = "0";
                                genderCode = "0";
                            }
                        }

                        if (nameValue.length() > 0) {
                            if (surnameValue.length() > 0) {
                                // The email must pass APP.isValidEmail, whereas the phone only has
                                // to be non-empty after trimming.
                                if (APP.isValidEmail(mailValue)) {
                                    if (phoneValue.length() > 0) {
                                        // The birthday "0000-00-00" counts as not set. A session
                                        // whose stored birthday decrypts to that value must pick a
                                        // date before it can save.
                                        if (birthdayValue.length() > 0 && !birthdayValue.contentEquals("0000-00-00")) {
                                            if (genderName.length() > 0 && !genderName.contentEquals("0")) {
                                                loadingDialog.show();
                                                new SaveSettingsTask().execute("");
                                            } else {
                                                APP.showMessageDialog(activity, 2, getResources().getString(R.string.s_please_enter_x, getString(R.string.profile6)));
                                            }
                                        } else {
                                            APP.showMessageDialog(activity, 2, getResources().getString(R.string.s_please_enter_x, getString(R.string.profile5)));
                                        }
                                    } else {
                                        APP.showMessageDialog(activity, 2, getResources().getString(R.string.s_please_enter_a_valid_phone));
                                    }
                                } else {
                                    APP.showMessageDialog(activity, 2, getResources().getString(R.string.s_please_enter_a_valid_email_addres1s));
                                }
                            } else {
                                APP.showMessageDialog(activity, 2, getResources().getString(R.string.s_please_enter_x, getString(R.string.profile2)));
                            }
                        } else {
                            APP.showMessageDialog(activity, 2, getResources().getString(R.string.s_please_enter_x, getString(R.string.profile1)));
                        }
            }
        });

        // Offers camera or gallery in a full-screen dialog with a transparent background. The
        // picker is started with this activity, so its result comes back through onActivityResult.
        cameraImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View view) {
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_camera_or_galery);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);

                TextView tvCamera = (MyTextView) dialog.findViewById(R.id.tvCamera);
                TextView tvGallery = (MyTextView) dialog.findViewById(R.id.tvGallery);
                TextView tvCancel = (MyTextView) dialog.findViewById(R.id.tvCancel);
                tvCamera.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // The chooser dialog is dismissed after the picker is started; the
                        // picker's result is handled later and does not depend on this dialog.
                        ImagePicker.Companion.with(MyAccountInfo.this).cameraOnly().start();

                        dialog.dismiss();
                    }
                });
                tvGallery.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        ImagePicker.Companion.with(MyAccountInfo.this).galleryOnly().start();

                        dialog.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        Glide.with(activity).load(APP.userSession.getImage()).centerCrop().placeholder(R.drawable.user).circleCrop().into(profileImage);

        // Shows the image stored in the session, not an unsaved preview from a picked photo.
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                new InfoDialog(activity, APP.userSession.getName() + " " + APP.userSession.getSurname(), APP.userSession.getImage(), null, true).show();
            }
        });

        // Configures the date picker builder and posts two runnables on picker.e, after 100 ms and
        // 200 ms. The chosen date ends up in birthdayText, from which the save handler reads it.
        birthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View view) {
                final GregorianCalendar minCalender = new GregorianCalendar();
                minCalender.add(Calendar.YEAR, -2);
                minCalender.getTime();

                // This formatter renders the chosen date, so the birthday stays in the yyyy-MM-dd
                // shape that the save check compares against "0000-00-00".
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                final Integer surroundingColor = Color.WHITE;
                final Integer selectedColor = getResources().getColor(R.color.colorYellow);

                final Date today = new Date();

                final i_2 builder = new i_2(activity, false, null);
                builder.x = getString(R.string.s_date_selection);
                builder.y = null;
                builder.z = null;
                builder.A = null;
                // For example, picking 5 March 1990 writes "1990-03-05" into birthdayText.
                builder.u = date -> birthdayText.setText(simpleDateFormat.format(date));
                builder.e = true;
                builder.g = 5;
                builder.i = today;
                builder.h = null;
                builder.j = null;
                builder.m = false;
                builder.o = true;
                builder.p = true;
                builder.n = true;
                builder.l = false;
                builder.q = false;
                builder.k = false;
                builder.s = simpleDateFormat;
                builder.t = null;
                builder.f = false;

                if (selectedColor != null) {
                    builder.b = selectedColor;
                }

                if (surroundingColor != null) {
                    builder.a = surroundingColor;
                }

                final e_2 picker = builder.v;
                picker.e.postDelayed(new b.f.b.a.e.b_2(picker), 100L);
                picker.e.postDelayed(new c_2(picker), 200L);
            }
        });

        // Each option copies its own text into genderText, so the save handler's comparison sees
        // exactly one of the localized gender strings. Tapping the dialog's background only closes
        // it.
        genderLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View view) {
                final Dialog dialog = new Dialog(MyAccountInfo.this, android.R.style.Theme_Black_NoTitleBar);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_gender);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);

                final LinearLayout main = (LinearLayout) dialog.findViewById(R.id.main);
                final MyTextView gender1 = (MyTextView) dialog.findViewById(R.id.tvGender1);
                final MyTextView gender2 = (MyTextView) dialog.findViewById(R.id.tvGender2);
                gender1.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Copying the option's text instead of setting a code keeps genderText as
                        // the single source the save handler reads.
                        genderText.setText(gender1.getText());
                        dialog.dismiss();
                    }
                });
                gender2.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        genderText.setText(gender2.getText());
                        dialog.dismiss();
                    }
                });
                main.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        C(Manifest.permission.WRITE_EXTERNAL_STORAGE, new b_2() {
            @Override public void a() {
            }
            @Override
            public void b() {
            }
            @Override public void c() {
            }
        });
    }

    /**
     * Uploads the picked photo as multipart and, on OK, stores the returned image value encrypted
     * in the session and in preferences. doInBackground returns "login", "true", "error", "false"
     * or "catch", and onPostExecute maps each of these to the UI.
     */
    public class UploadPhotoTask extends AsyncTask < String, Void, String > {
        @Override public String doInBackground(final String[] params) {
            String result;

            final MultipartRequest request = new MultipartRequest(activity);

            request.addParam(APP.headerName, APP.headerValue);
            // The token and the user id fall back to "" and "0" when there is no user.
            request.addParam("access_token", APP.userSession != null ? APP.userSession.getSessionKey() : "");
            // Every parameter value except the header and the token goes through APP.encrypt, and
            // the response is passed through APP.decrypt before it is parsed.
            request.addParam("param1", APP.encrypt(APP.userSession != null ? APP.userSession.getId() : "0"));
            request.addParam("param2", APP.encrypt(APP.languageCode));
            request.addParam("param3", APP.encrypt("A"));
            request.addFile("file", photoFilePath, photoDataUri);

            // "catch" remains the result if anything below throws, for example a missing part or a
            // non-numeric status_code; onPostExecute treats it as a connection error.
            result = "catch";
            try {
                final String response = APP.decrypt(request.send("https://app-backend.example/mobil/" + "account_panel/set_profile_image.php"));
                // A null or empty decrypted response gives "false".
                if (response != null && !response.contentEquals("")) {
                    final JSONObject jsonObject = new JSONObject(response);
                    // Default token object with status_code 0, so a response without "token" takes
                    // neither the renewal path nor the login path.
                    JSONObject secObject = new JSONObject();
                    secObject.put("status_code", 0);
                    secObject.put("access_token", "");
                    if (jsonObject.has("token"))
                        secObject = jsonObject.getJSONObject("token");
                    // getString throws when part1, part2 or part3 is missing, which skips
                    // everything after it and leaves "catch".
                    uploadStatus = jsonObject.getString("part1");
                    uploadMessage = jsonObject.getString("part2");
                    imageData = jsonObject.getString("part3");
                    // status_code 2: session expired, 1: access token renewed
                    if (Integer.parseInt(secObject.get("status_code").toString()) == 2) {
                        // An expired session wins over the upload status: neither the token nor
                        // the image is saved.
                        result = "login";
                    } else {
                        if (Integer.parseInt(secObject.get("status_code").toString()) == 1) {
                            if (APP.userSession != null) {
                                APP.userSession.setSessionKey(secObject.get("access_token").toString());
                                APP.saveUserSession(false);
                            }
                        }
                        // On OK the new image value is stored encrypted and the whole session is
                        // written as JSON under "USER". commit writes it synchronously, here on
                        // the background thread.
                        if (uploadStatus.contentEquals("OK")) {
                            final UserSession session = APP.userSession;
                            session.image = APP.encrypt(imageData);
                            APP.userSession = session;
                            final String json = new Gson().toJson(session);
                            APP.prefsEditor.putString("USER", json);
                            APP.prefsEditor.commit();
                            result = "true";
                        } else {
                            result = "error";
                        }
                    }
                } else {
                    result = "false";
                }
            } catch (final Exception e) {
            }

            return result;
        }

        /**
         * Runs on the UI thread after doInBackground. Every outcome dismisses loadingDialog first,
         * so the dialog shown by the confirm handler never stays open.
         */
        @Override public void onPostExecute(final String result) {
            if (loadingDialog != null)
                loadingDialog.dismiss();

            // For "login", calls APP.saveUserSession(true), closes every activity in the task with
            // finishAffinity, and opens LoginActivity.
            if (result.contentEquals("login")) {
                APP.saveUserSession(true);
                activity.finishAffinity();
                startActivity(new Intent(activity, LoginActivity.class));
            } else {
                // "true" reloads the photo from the updated session, "error" shows the server's
                // message, and "false" or "catch" shows the generic connection error.
                if (result.contentEquals("true")) {
                    Glide.with(activity).load(APP.userSession.getImage()).centerCrop().placeholder(R.drawable.user).circleCrop().into(profileImage);
                } else {
                    if (result.contentEquals("error")) {
                        APP.showMessageDialog(activity, 2, uploadMessage);
                    } else {
                        APP.showMessageDialog(activity, 1, getResources().getString(R.string.s_unexpected_connection_error_has_occured));
                    }
                }
            }
        }
    }

    /**
     * Posts the form values, each encrypted, and on OK replaces APP.userSession with a session
     * built from those values. Unlike the upload task it returns early, so only an empty response
     * or an unrecognized status reaches "false", and a thrown exception leaves "catch".
     */
    public class SaveSettingsTask extends AsyncTask < String, Void, String > {
        @Override public String doInBackground(final String... strings) {
            String result;
            final List< Pair > list = new ArrayList<>();
            list.add(new Pair(APP.headerName, APP.headerValue));
            list.add(new Pair("access_token", APP.userSession != null ? APP.userSession.getSessionKey() : ""));
            list.add(new Pair("param1", APP.encrypt(APP.userSession != null ? APP.userSession.getId() : "0")));
            list.add(new Pair("param2", APP.encrypt(nameValue)));
            list.add(new Pair("param3", APP.encrypt(surnameValue)));
            list.add(new Pair("param4", APP.encrypt(mailValue)));
            list.add(new Pair("param5", APP.encrypt(phoneValue)));
            list.add(new Pair("param6", APP.encrypt(birthdayValue)));
            list.add(new Pair("param7", APP.encrypt(genderCode)));
            list.add(new Pair("param8", APP.encrypt(APP.languageCode)));
            list.add(new Pair("param9", APP.encrypt("A")));
            result = "catch";
            try {
                // The list is posted as a form through APP.postForm, and the reply is decrypted
                // before JSON parsing.
                final String response = APP.decrypt(APP.postForm((List) list, "https://app-backend.example/mobil/" + "account_panel/set_account_settings.php"));
                if (response != null && !response.contentEquals("")) {
                    final JSONObject jsonObject = new JSONObject(response);
                    JSONObject secObject = new JSONObject();
                    secObject.put("status_code", 0);
                    secObject.put("access_token", "");
                    if (jsonObject.has("token"))
                        secObject = jsonObject.getJSONObject("token");
                    saveStatus = jsonObject.getString("part1");
                    saveMessage = jsonObject.getString("part2");
                    // status_code 2: session expired, 1: access token renewed
                    if (Integer.parseInt(secObject.get("status_code").toString()) == 2) {
                        // Returning here skips the token renewal and the session rewrite, so no
                        // stale values are saved for a session that has ended.
                        return "login";
                    }
                    // The renewed token is saved before the OK check, so the new session built
                    // below copies the fresh key rather than the old one.
                    if (Integer.parseInt(secObject.get("status_code").toString()) == 1) {
                        if (APP.userSession != null) {
                            APP.userSession.setSessionKey(secObject.get("access_token").toString());
                            APP.saveUserSession(false);
                        }
                    }
                    if (saveStatus.contentEquals("OK")) {
                        // A fresh session is built from the values sent to the server, keeping the
                        // current id, image and access token (renewed above when status_code is 1).
                        final UserSession session = new UserSession(APP.userSession.getId(), nameValue, surnameValue, mailValue, APP.userSession.getImage(), phoneValue, birthdayValue, genderCode);
                        session.setSessionKey(APP.userSession.getSessionKey());
                        APP.userSession = session;
                        final String json = new Gson().toJson(session);
                        APP.prefsEditor.putString("USER", json);
                        APP.prefsEditor.commit();
                        return "true";
                    }
                    // A status other than OK or FAIL falls through to "false" and the generic
                    // connection error.
                    if (saveStatus.contentEquals("FAIL")) {
                        return "error";
                    }
                }
                result = "false";
            } catch (final Exception e) {
            }
            return result;
        }

        /**
         * Uses the same mapping as the upload task, except that success shows saveMessage with
         * type 0 and FAIL shows it with type 2, instead of reloading the photo.
         */
        @Override public void onPostExecute(final String result) {
            if (loadingDialog != null)
                loadingDialog.dismiss();

            if (result.contentEquals("login")) {
                APP.saveUserSession(true);
                activity.finishAffinity();
                startActivity(new Intent(activity, LoginActivity.class));
            } else {
                if (result.contentEquals("true")) {
                    APP.showMessageDialog(activity, 0, saveMessage);
                } else {
                    if (result.contentEquals("error")) {
                        APP.showMessageDialog(activity, 2, saveMessage);
                    } else {
                        APP.showMessageDialog(activity, 1, getResources().getString(R.string.s_unexpected_connection_error_has_occured));
                    }
                }
            }
        }
    }
}
