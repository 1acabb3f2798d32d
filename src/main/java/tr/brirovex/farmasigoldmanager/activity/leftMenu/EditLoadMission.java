/*
 * Lets the user attach either a photo or a video to the mission named by the "mission_id" intent
 * extra and upload it. onCreate wires two type toggles that reset the shared media state
 * (mediaType, selectedType, filePath, mediaUri, hasMedia) and switch which load and save panels
 * are visible. Choosing media goes through a dialog that starts camera or gallery activities, and
 * onActivityResult writes the chosen file back into those same fields and sets hasMedia to 1. The
 * finish button stops while hasMedia is 0; otherwise it asks for confirmation and runs
 * UploadMissionTask, which posts the fields as a multipart request and reports the server's
 * answer. Picking a video first needs camera and storage permission, and
 * onRequestPermissionsResult reopens the picker once both are held.
 */
package tr.brirovex.farmasigoldmanager.activity.leftMenu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.common.CommonHelper;
import com.bumptech.glide.Glide;

import app.click.dialogs.LoadMissionCameraClickListener;
import app.click.dialogs.LoadMissionDismissClickListener;
import app.click.dialogs.LoadMissionGalleryClickListener;
import app.click.dialogs.LoadMissionRestartRunnable;
import app.ui.util.MultipartRequest;
import app.core.common.dialogs.ConfirmDialog;
import app.core.common.dialogs.LoadingDialog;
import app.model.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.activity.LoginActivity;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

public class EditLoadMission extends b.l.a.a {
    public Activity activity;
    /**
     * Local path handed to MultipartRequest.addFile; the image branch fills it from the
     * "extra.file_path" result extra, the video branch from videoPath, and both type toggles reset
     * it to "".
     */
    public String filePath = "";
    public Uri imageUri;
    public LoadingDialog loadingDialog;
    /**
     * Either "image" or "video"; onActivityResult uses it to decide which branch handles a
     * returned result, and it starts as "image" to match the initial image panel.
     */
    public String mediaType = "image";
    /**
     * Passed as the third argument to addFile next to filePath; holds the result's data string for
     * images and the File path of videoPath for videos.
     */
    public String mediaUri = "";
    public String missionId;
    public ImageView missionImageView;
    public String missionTitle;
    /**
     * 1 once a photo or video has been chosen, 0 otherwise; the finish button refuses to upload
     * while it is 0.
     */
    public int hasMedia = 0;
    public LinearLayout backLayout, imageTypeLayout, videoTypeLayout, saveImageLayout
            , garbageLayout, loadImageLayout, loadDataImageLayout, saveVideoLayout
            , garbageVideoLayout, loadVideoLayout, loadDataVideoLayout, finishLayout;
    /**
     * pickVideoRequestCode tags the gallery pick so it can be told apart from the camera capture,
     * which uses request code 1; selectedType is set by the toggles and picks the error message
     * and whether the video is paused before upload.
     */
    public int pickVideoRequestCode=111, selectedType=1; // 1:image 2:video
    public MyTextView titleView;
    public VideoView videoView;
    public ImageView typeImageView1, typeImageView2;
    public WebView webView;
    /**
     * Written on the background thread from the reply's "part2" field and read in onPostExecute as
     * the text of the success dialog.
     */
    public String uploadPart2;
    /**
     * Either the picked content URI as a string or, when the content resolver exposes it, the file
     * system path returned by getVideoPathFromUri.
     */
    public String videoPath;

    /**
     * The three if blocks are independent, not else-if, and the image block tests only mediaType
     * and resultCode, so in image mode it handles any OK result whatever its request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the camera capture started in showMediaPickerDialog.
        if (requestCode == 1 && resultCode == RESULT_OK && this.mediaType.contentEquals("video")) {
            this.loadVideoLayout.setVisibility(View.GONE);
            this.loadDataVideoLayout.setVisibility(View.GONE);
            this.saveVideoLayout.setVisibility(View.VISIBLE);
            this.loadImageLayout.setVisibility(View.GONE);
            this.loadDataImageLayout.setVisibility(View.GONE);
            this.saveImageLayout.setVisibility(View.GONE);
            // videoPath first takes the URI string as a fallback; for a content URI whose provider
            // has no "_data" column the lookup returns null and the URI string is kept.
            Uri selectedVideo = data.getData();
            this.videoPath = selectedVideo.toString();
            String selectedPath = getVideoPathFromUri(selectedVideo);
            if (selectedPath != null) {
                this.videoPath = selectedPath;
            }
            // Besides starting playback, this fills filePath and mediaUri for the upload and sets
            // hasMedia to 1.
            playVideoPreview();
        }
        // Gallery pick result; same panel switching and path resolution as the camera branch
        // above.
        if (requestCode == this.pickVideoRequestCode && resultCode == RESULT_OK && this.mediaType.contentEquals("video")) {
            this.loadVideoLayout.setVisibility(View.GONE);
            this.loadDataVideoLayout.setVisibility(View.GONE);
            this.saveVideoLayout.setVisibility(View.VISIBLE);
            this.loadImageLayout.setVisibility(View.GONE);
            this.loadDataImageLayout.setVisibility(View.GONE);
            this.saveImageLayout.setVisibility(View.GONE);
            Uri selectedVideo = data.getData();
            this.videoPath = selectedVideo.toString();
            String selectedPath = getVideoPathFromUri(selectedVideo);
            if (selectedPath != null) {
                this.videoPath = selectedPath;
            }
            playVideoPreview();
        }
        if (this.mediaType.contentEquals("image") && resultCode == RESULT_OK) {
            this.loadImageLayout.setVisibility(View.GONE);
            this.loadDataImageLayout.setVisibility(View.GONE);
            this.saveImageLayout.setVisibility(View.VISIBLE);
            this.loadVideoLayout.setVisibility(View.GONE);
            this.loadDataVideoLayout.setVisibility(View.GONE);
            this.saveVideoLayout.setVisibility(View.GONE);
            // The image result must carry the "extra.file_path" string extra, because new
            // File(...) below is built from it.
            this.mediaUri = data.getDataString();
            this.filePath = data.getStringExtra("extra.file_path");
            this.imageUri = Uri.fromFile(new File(this.filePath));
            // Shows a centre-cropped preview of the chosen file in the mission image view.
            Glide.with(this.activity).load(this.imageUri).centerCrop().into(this.missionImageView);
            this.hasMedia = 1;
        }
    }

    public final void showMediaPickerDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        CommonHelper.setupDialog(0, dialog.getWindow(), dialog, 1, R.layout.dialog_camera_or_galery);
        TextView cameraText = (MyTextView) CommonHelper.findDialogView(dialog, true, true, R.id.tvCamera);
        TextView galleryText = (MyTextView) dialog.findViewById(R.id.tvGallery);
        TextView cancelText = (MyTextView) dialog.findViewById(R.id.tvCancel);
        cameraText.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent takeVideoIntent = new Intent("android.media.action.VIDEO_CAPTURE");
                // Without an activity that handles video capture, startActivityForResult would
                // throw ActivityNotFoundException, so the capture is skipped and only the dialog
                // closes.
                if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(takeVideoIntent, 1);
                }
                dialog.dismiss();
            }
        });
        galleryText.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction("android.intent.action.PICK");
                EditLoadMission.this.startActivityForResult(Intent.createChooser(intent, "Select Video"), EditLoadMission.this.pickVideoRequestCode);
                dialog.dismiss();
            }
        });
        cancelText.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Queries the content resolver for the "_data" column of the URI and returns its first row; it
     * returns null when the query gives no cursor, the column is missing (index -1) or the cursor
     * is empty, and it closes any cursor it got.
     */
    public String getVideoPathFromUri(Uri uri) {
        String[] mMediaData = new String[]{"_data"};
        Cursor mCursor = this.activity.getContentResolver().query(uri, mMediaData, null, null, null);
        if (mCursor != null) {
            int mediaIndexColumn = mCursor.getColumnIndex("_data");
            // The && short-circuits, so moveToFirst is not called when the column index is
            // negative.
            String path = mediaIndexColumn >= 0 && mCursor.moveToFirst() ? mCursor.getString(mediaIndexColumn) : null;
            mCursor.close();
            return path;
        }
        return null;
    }

    /**
     * Does nothing for a null or empty videoPath, leaving hasMedia as it was; for a plain path
     * such as /sdcard/a.mp4 filePath and mediaUri both end up as that same string.
     */
    public final void playVideoPreview() {
        if (this.videoPath != null && this.videoPath.length() > 0) {
            this.videoView.setVideoURI(Uri.parse(this.videoPath));
            this.videoView.start();
            this.filePath = Uri.parse(this.videoPath).toString();
            this.mediaUri = new File(this.videoPath).getPath();
            this.hasMedia = 1;
        }
    }

    /**
     * Looks up every panel and view, reads the title and mission id from the intent, and installs
     * all click handlers; the screen opens in image mode.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_load_mission);
        // Kept as a field so the anonymous listeners and the upload task can reach this activity
        // as a Context.
        this.activity = this;
        this.loadingDialog = new LoadingDialog(this, true);
        this.backLayout = (LinearLayout) findViewById(R.id.layBack);
        this.imageTypeLayout = (LinearLayout) findViewById(R.id.layType1);
        this.videoTypeLayout = (LinearLayout) findViewById(R.id.layType2);
        this.saveImageLayout = (LinearLayout) findViewById(R.id.saveImage);
        this.garbageLayout = (LinearLayout) findViewById(R.id.layGarbage);
        this.loadImageLayout = (LinearLayout) findViewById(R.id.loadImage);
        this.loadDataImageLayout = (LinearLayout) findViewById(R.id.loadDataImage);
        this.saveVideoLayout = (LinearLayout) findViewById(R.id.saveVideo);
        this.garbageVideoLayout = (LinearLayout) findViewById(R.id.layGarbageVideo);
        this.loadVideoLayout = (LinearLayout) findViewById(R.id.loadVideo);
        this.loadDataVideoLayout = (LinearLayout) findViewById(R.id.loadDataVideo);
        this.finishLayout = (LinearLayout) findViewById(R.id.layFinish);
        this.titleView = (MyTextView) findViewById(R.id.tvTitle);
        this.typeImageView1 = (ImageView) findViewById(R.id.imgType1);
        this.typeImageView2 = (ImageView) findViewById(R.id.imgType2);
        this.missionImageView = (ImageView) findViewById(R.id.missionImage);
        this.webView = (WebView) findViewById(R.id.web);
        this.videoView = (VideoView) findViewById(R.id.iv_video);
        this.missionTitle = getIntent().getStringExtra("title");
        this.missionId = getIntent().getStringExtra("mission_id");
        this.titleView.setText(this.missionTitle);
        this.backLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditLoadMission.this.finish();
            }
        });
        // Net starting state after these settings: both save panels and the video load panel
        // hidden, the image load panel shown, the web view hidden, and the photo type icon
        // highlighted.
        this.saveImageLayout.setVisibility(View.GONE);
        this.loadImageLayout.setVisibility(View.GONE);
        this.saveVideoLayout.setVisibility(View.GONE);
        this.loadVideoLayout.setVisibility(View.GONE);
        this.webView.setVisibility(View.GONE);
        this.typeImageView1.setImageResource(R.drawable.mission_photo2);
        this.typeImageView2.setImageResource(R.drawable.mission_video1);
        this.saveImageLayout.setVisibility(View.GONE);
        this.loadImageLayout.setVisibility(View.VISIBLE);
        this.saveVideoLayout.setVisibility(View.GONE);
        this.loadVideoLayout.setVisibility(View.GONE);
        // Switching to image mode drops any earlier choice, so a video picked before cannot be
        // uploaded as an image, and it stops the video preview by clearing its URI and pausing.
        this.imageTypeLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditLoadMission.this.selectedType = 1;
                EditLoadMission.this.mediaUri = "";
                EditLoadMission.this.filePath = "";
                EditLoadMission.this.hasMedia = 0;
                EditLoadMission.this.typeImageView1.setImageResource(R.drawable.mission_photo2);
                EditLoadMission.this.typeImageView2.setImageResource(R.drawable.mission_video1);
                EditLoadMission.this.saveImageLayout.setVisibility(View.GONE);
                EditLoadMission.this.loadImageLayout.setVisibility(View.VISIBLE);
                EditLoadMission.this.saveVideoLayout.setVisibility(View.GONE);
                EditLoadMission.this.loadVideoLayout.setVisibility(View.GONE);
                EditLoadMission.this.loadDataImageLayout.setVisibility(View.VISIBLE);
                EditLoadMission.this.loadDataVideoLayout.setVisibility(View.GONE);
                EditLoadMission.this.mediaType = "image";
                EditLoadMission.this.videoView.setVideoURI(null);
                EditLoadMission.this.videoView.pause();
                EditLoadMission.this.webView.setVisibility(View.GONE);
            }
        });
        // Switching to video mode makes onActivityResult route later results to the video
        // branches, and clears the chosen media just as the image toggle does.
        this.videoTypeLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditLoadMission.this.selectedType = 2;
                EditLoadMission.this.mediaUri = "";
                EditLoadMission.this.filePath = "";
                EditLoadMission.this.hasMedia = 0;
                EditLoadMission.this.typeImageView1.setImageResource(R.drawable.mission_photo1);
                EditLoadMission.this.typeImageView2.setImageResource(R.drawable.mission_video2);
                EditLoadMission.this.saveVideoLayout.setVisibility(View.GONE);
                EditLoadMission.this.loadVideoLayout.setVisibility(View.VISIBLE);
                EditLoadMission.this.saveImageLayout.setVisibility(View.GONE);
                EditLoadMission.this.loadImageLayout.setVisibility(View.GONE);
                EditLoadMission.this.loadDataImageLayout.setVisibility(View.GONE);
                EditLoadMission.this.loadDataVideoLayout.setVisibility(View.VISIBLE);
                EditLoadMission.this.mediaType = "video";
                EditLoadMission.this.webView.setVisibility(View.GONE);
            }
        });
        // Builds the camera-or-gallery dialog for images; what each option does is left to the
        // three listener classes, which receive this activity and the dialog.
        this.loadDataImageLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog = new Dialog(EditLoadMission.this, android.R.style.Theme_Black_NoTitleBar);
                CommonHelper.setupDialog(0, dialog.getWindow(), dialog, 1, R.layout.dialog_camera_or_galery);
                TextView cameraText = (MyTextView) CommonHelper.findDialogView(dialog, true, true, R.id.tvCamera);
                TextView galleryText = (MyTextView) dialog.findViewById(R.id.tvGallery);
                TextView cancelText = (MyTextView) dialog.findViewById(R.id.tvCancel);
                cameraText.setOnClickListener(new LoadMissionCameraClickListener(EditLoadMission.this, dialog));
                galleryText.setOnClickListener(new LoadMissionGalleryClickListener(EditLoadMission.this, dialog));
                cancelText.setOnClickListener(new LoadMissionDismissClickListener(EditLoadMission.this, dialog));
                dialog.show();
            }
        });
        this.loadDataVideoLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0 is PackageManager.PERMISSION_GRANTED; every permission not yet held is
                // collected into one request.
                int writeExternalStoragePermission = ContextCompat.checkSelfPermission(EditLoadMission.this.activity, "android.permission.WRITE_EXTERNAL_STORAGE");
                int cameraPermission = ContextCompat.checkSelfPermission(EditLoadMission.this.activity, "android.permission.CAMERA");
                List<String> listPermissionsNeeded = new ArrayList<>();
                if (cameraPermission != 0) {
                    listPermissionsNeeded.add("android.permission.CAMERA");
                }
                if (writeExternalStoragePermission != 0) {
                    listPermissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
                }
                int isCameraPermissionsEnabled = 1;
                if (!listPermissionsNeeded.isEmpty()) {
                    // Request code 101 is the one onRequestPermissionsResult checks; while a
                    // request is pending the picker is not shown here and opens from that callback
                    // instead.
                    ActivityCompat.requestPermissions(EditLoadMission.this.activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 101);
                    isCameraPermissionsEnabled = 0;
                }
                if (isCameraPermissionsEnabled != 0) {
                    EditLoadMission.this.showMediaPickerDialog();
                }
            }
        });
        // Clearing hasMedia blocks the upload; filePath and mediaUri keep their old values until
        // the next pick overwrites them.
        this.garbageLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditLoadMission.this.hasMedia = 0;
                Glide.with(EditLoadMission.this.activity).load("").centerCrop().into(EditLoadMission.this.missionImageView);
                EditLoadMission.this.saveImageLayout.setVisibility(View.GONE);
                EditLoadMission.this.loadImageLayout.setVisibility(View.VISIBLE);
                EditLoadMission.this.loadDataImageLayout.setVisibility(View.VISIBLE);
            }
        });
        // Clears the preview and hasMedia and brings back the video load panels so a new video can
        // be chosen.
        this.garbageVideoLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditLoadMission.this.hasMedia = 0;
                EditLoadMission.this.videoView.setVideoURI(null);
                EditLoadMission.this.videoView.pause();
                EditLoadMission.this.saveVideoLayout.setVisibility(View.GONE);
                EditLoadMission.this.loadVideoLayout.setVisibility(View.VISIBLE);
                EditLoadMission.this.loadDataVideoLayout.setVisibility(View.VISIBLE);
            }
        });
        this.finishLayout.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The validation message depends on selectedType: 1 gives the image error, any
                // other value the video error.
                if (EditLoadMission.this.hasMedia == 0) {
                    if (EditLoadMission.this.selectedType == 1) {
                        APP.showMessageDialog(EditLoadMission.this.activity, 2, EditLoadMission.this.getString(R.string.load_image_error));
                    } else {
                        APP.showMessageDialog(EditLoadMission.this.activity, 2, EditLoadMission.this.getString(R.string.load_video_error));
                    }
                    return;
                }
                final ConfirmDialog confirmDialog = new ConfirmDialog(EditLoadMission.this.activity, R.drawable.add_image, EditLoadMission.this.getString(R.string.s_mission_photo), EditLoadMission.this.getString(R.string.s_mission_photo_desc), EditLoadMission.this.getString(R.string.s_add), EditLoadMission.this.getString(R.string.s_cancel), true);
                // Cancelling resets hasMedia, so the user has to pick media again before the
                // finish button will upload.
                confirmDialog.cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        confirmDialog.dismiss();
                        EditLoadMission.this.hasMedia = 0;
                        EditLoadMission.this.loadDataImageLayout.setVisibility(View.VISIBLE);
                        EditLoadMission.this.loadImageLayout.setVisibility(View.VISIBLE);
                        EditLoadMission.this.saveImageLayout.setVisibility(View.GONE);
                    }
                });
                confirmDialog.confirmButton.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        confirmDialog.dismiss();
                        // Pauses the preview before the upload starts in video mode.
                        if (EditLoadMission.this.selectedType == 2) {
                            EditLoadMission.this.videoView.pause();
                        }
                        // The loading dialog shown here is dismissed in onPostExecute whatever the
                        // outcome.
                        EditLoadMission.this.loadingDialog.show();
                        // The empty string argument is not read; doInBackground takes everything
                        // from the activity's fields.
                        new UploadMissionTask().execute(new String[]{""});
                    }
                });
                confirmDialog.show();
            }
        });
    }

    /**
     * Reads the current permission state again instead of grantResults; the camera is checked
     * first, the picker opens only when both camera and storage are held, and otherwise a toast
     * names the first missing permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 101) {
            Context applicationContext;
            String message;
            if (ContextCompat.checkSelfPermission(this.activity, "android.permission.CAMERA") != 0) {
                applicationContext = getApplicationContext();
                message = "FlagUp Requires Access to Camara.";
            } else {
                if (ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    showMediaPickerDialog();
                    return;
                }
                applicationContext = getApplicationContext();
                message = "FlagUp Requires Access to Your Storage.";
            }
            Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inner task that reads the activity's fields from the background thread and reports the
     * outcome as "login", "true" or "false"; it passes itself to LoadMissionRestartRunnable after
     * a successful upload.
     */
    public class UploadMissionTask extends AsyncTask<String, Integer, String> {
        public final EditLoadMission editLoadMission = EditLoadMission.this;

        @Override
        public String doInBackground(String... params) {
            MultipartRequest request = new MultipartRequest(EditLoadMission.this.activity);
            request.addParam(APP.headerName, APP.headerValue);
            UserSession userSession = APP.userSession;
            request.addParam("access_token", userSession != null ? userSession.getSessionKey() : "");
            request.addParam("param1", APP.encrypt(userSession != null ? userSession.getId() : "0"));
            request.addParam("param2", APP.encrypt(EditLoadMission.this.missionId));
            request.addParam("param3", APP.encrypt("type_upload"));
            request.addParam("param4", APP.encrypt(APP.languageCode));
            request.addParam("param5", APP.encrypt("A"));
            request.addFile("file", EditLoadMission.this.filePath, EditLoadMission.this.mediaUri);
            // The server reply passes through APP.decrypt before it is compared or parsed, so the
            // "fail" check applies to the decoded text.
            String response = APP.decrypt(request.send("https://mobile-backend.example/mobil/" + "send_mission_media_request.php"));
            // A null reply or the text "fail" skips parsing and ends in "false".
            if (response != null) {
                if (!response.contentEquals("fail")) {
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        // Default token object with status 0, so a reply without a "token" object
                        // goes straight on to "true".
                        JSONObject tokenObject = new JSONObject();
                        tokenObject.put("status_code", 0);
                        tokenObject.put("access_token", "");
                        if (responseObject.has("token")) {
                            tokenObject = responseObject.getJSONObject("token");
                        }
                        // The value is not kept, but the call throws when "part1" is missing,
                        // which lands in the catch and gives "false".
                        responseObject.getString("part1");
                        EditLoadMission.this.uploadPart2 = responseObject.getString("part2");
                        // Status 2 makes the caller send the user back to login; status 1 stores
                        // the refreshed token and saves the session. For example,
                        // {"token":{"status_code":1,"access_token":"abc"},"part1":"x","part2":"Saved"}
                        // stores "abc", returns "true", and the success dialog shows "Saved".
                        if (Integer.parseInt(tokenObject.get("status_code").toString()) == 2) {
                            return "login";
                        }
                        if (Integer.parseInt(tokenObject.get("status_code").toString()) == 1 && APP.userSession != null) {
                            APP.userSession.setSessionKey(tokenObject.get("access_token").toString());
                            APP.saveUserSession(false);
                        }
                        return "true";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return "false";
        }

        @Override
        public void onPostExecute(String str) {
            if (EditLoadMission.this.loadingDialog != null) {
                EditLoadMission.this.loadingDialog.dismiss();
            }
            if (str.contentEquals("login")) {
                APP.saveUserSession(true);
                ActivityCompat.finishAffinity(EditLoadMission.this.activity);
                EditLoadMission.this.startActivity(new Intent(EditLoadMission.this.activity, LoginActivity.class));
            } else if (str.contentEquals("true")) {
                APP.showMessageDialog(EditLoadMission.this.activity, 4, EditLoadMission.this.uploadPart2);
                new Handler().postDelayed(new LoadMissionRestartRunnable(this), 3000);
            } else {
                APP.showMessageDialog(EditLoadMission.this.activity, 1, EditLoadMission.this.getResources().getString(R.string.s_unexpected_connection_error_has_occured));
            }
        }
    }
}
