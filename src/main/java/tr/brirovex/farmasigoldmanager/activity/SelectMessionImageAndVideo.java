/*
 * Lets the user attach either a photo or a video to a mission, preview it, and upload it with the
 * mission's id and type to a remote endpoint. Two type buttons switch mediaMode and mediaType and
 * clear any earlier choice. Picker and camera results come back through onActivityResult, which
 * fills filePath and fileName and sets mediaSelected. The finish button checks that flag, asks for
 * confirmation, then runs MissionMediaUploadTask in the background. That task's result sends the
 * user to login, shows the server message and schedules a restart, or shows a connection error.
 * Video sources are offered only once camera and storage permissions are granted; if they are
 * missing, the permission callback opens the chooser instead.
 */
package tr.brirovex.farmasigoldmanager.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.listeners.CameraPickClickListener;
import app.listeners.DismissDialogClickListener;
import app.listeners.GalleryPickClickListener;
import app.listeners.RestartMainRunnable;
import app.core.common.dialogs.ConfirmDialog;
import app.core.common.dialogs.LoadingDialog;
import app.ui.util.MultipartRequest;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

public class SelectMessionImageAndVideo extends b.l.a.a {

    public Activity activity;
    public LinearLayout backButton, garbageLayout, garbageVideoLayout, finishLayout;
    public MyTextView titleView;
    public ImageView missionImage;
    public LinearLayout loadDataImageLayout, loadDataVideoLayout, loadImageLayout, loadVideoLayout;
    public LinearLayout saveImageLayout, saveVideoLayout;
    public ImageView typeOneImage, typeTwoImage;
    /**
     * mediaSelected is NO_MEDIA_SELECTED (0) until a picker result or video has been loaded, then
     * 1; finish refuses to continue while it is 0. mediaMode is 1 for photo and 2 for video, and
     * it decides which layouts are shown and which error text finish displays.
     */
    public int mediaSelected = 0, mediaMode = 1;
    public static final int NO_MEDIA_SELECTED = 0;
    /**
     * Either "image" or "video". onActivityResult tests this string, not mediaMode, to route
     * results, so the type buttons must change both together.
     */
    public String mediaType = "image";
    /**
     * Sent as the upload's file part. Both start empty and are cleared when the type changes;
     * onActivityResult and playSelectedVideo set them.
     */
    public String filePath = "", fileName = "";

    public VideoView videoView;

    /**
     * File Uri built from the image picker's path extra and loaded into the preview with Glide.
     */
    public Uri mediaFileUri;
    /**
     * Location of the chosen video: a resolved file path when the content provider has one,
     * otherwise the Uri string. The three ids come from the launching intent and go into the
     * upload.
     */
    public String mediaPath, missionType, missionId, missionName;
    /**
     * Request code for the gallery video chooser; the camera capture intent uses request code 1.
     */
    public int galleryRequestCode = 111;
    public LoadingDialog progressDialog;
    /**
     * Written by doInBackground on the worker thread and read by onPostExecute as the success
     * message.
     */
    public String responsePart2;
    public LinearLayout typeOneLayout, typeTwoLayout;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if(resultCode == Activity.RESULT_OK && mediaType.contentEquals("video")){

                // Hides both pickers and shows only the video preview block, which holds the
                // delete button for the clip.
                loadDataVideoLayout.setVisibility(View.GONE);
                loadDataImageLayout.setVisibility(View.GONE);
                saveVideoLayout.setVisibility(View.VISIBLE);
                loadImageLayout.setVisibility(View.GONE);
                loadVideoLayout.setVisibility(View.GONE);
                saveImageLayout.setVisibility(View.GONE);

                Uri uri = data.getData();
                mediaPath = uri.toString();

                // A real file path is preferred because playSelectedVideo derives filePath from
                // mediaPath with new File. When the column cannot be read, the Uri string is kept.
                String path_api26 = getPathFromUri(uri);
                if (path_api26 != null)
                    mediaPath =  path_api26;

                playSelectedVideo();
            }
        }
        // Same handling as the camera branch, for a clip chosen through the gallery chooser.
        if(requestCode == galleryRequestCode){
            if (resultCode == Activity.RESULT_OK && mediaType.contentEquals("video")){

                loadDataVideoLayout.setVisibility(View.GONE);
                loadDataImageLayout.setVisibility(View.GONE);
                saveVideoLayout.setVisibility(View.VISIBLE);
                loadImageLayout.setVisibility(View.GONE);
                loadVideoLayout.setVisibility(View.GONE);
                saveImageLayout.setVisibility(View.GONE);

                Uri uri = data.getData();
                mediaPath = uri.toString();

                String path_api26 = getPathFromUri(uri);
                if (path_api26 != null)
                    mediaPath =  path_api26;

                playSelectedVideo();
            }
        }

        // Image results are matched only on mediaType and RESULT_OK, whatever the request code.
        // The selected file's path is read from the "extra.file_path" extra.
        if (mediaType.contentEquals("image") && resultCode == RESULT_OK){

            loadImageLayout.setVisibility(View.GONE);
            loadDataImageLayout.setVisibility(View.GONE);
            saveImageLayout.setVisibility(View.VISIBLE);
            loadVideoLayout.setVisibility(View.GONE);
            loadDataVideoLayout.setVisibility(View.GONE);
            saveVideoLayout.setVisibility(View.GONE);

            // filePath holds the result's data string and fileName holds the extra's path. The
            // upload passes them to addFile in the order fileName, filePath.
            filePath = data.getDataString();
            fileName = data.getStringExtra("extra.file_path");
            mediaFileUri = Uri.fromFile(new File(fileName));
            Glide.with(activity)
                    .load(mediaFileUri)
                    .centerCrop()
                    .into(missionImage);
            // Marks a choice as present so the finish button moves on to the confirm dialog.
            mediaSelected = 1;
        }

    }

    public final void showCameraOrGalleryDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own views are drawn over
        // the full-screen theme.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Window features have to be requested before setContentView, or the call throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_camera_or_galery);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        MyTextView tvCamera = (MyTextView) dialog.findViewById(R.id.tvCamera);
        MyTextView tvGallery = (MyTextView) dialog.findViewById(R.id.tvGallery);
        MyTextView tvCancel = (MyTextView) dialog.findViewById(R.id.tvCancel);

        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // Capture starts only if some activity resolves the intent. If none does, the
                // dialog simply closes and nothing is selected.
                if (intent.resolveActivity(getPackageManager()) != null)
                    startActivityForResult(intent, 1);

                dialog.dismiss();
            }
        });

        tvGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_PICK);
                // The chooser lets the user pick which gallery app answers the ACTION_PICK
                // request.
                startActivityForResult(Intent.createChooser(intent, "Select Video"), galleryRequestCode);
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    // Resolves a content Uri to a file path through its data column, or null if it cannot be queried
    public String getPathFromUri(Uri uri){
        String[] filePathColumn = { MediaStore.Video.Media.DATA };

        Cursor cursor = activity.getContentResolver().query(uri, filePathColumn, null, null, null);

        if (cursor != null) {
            // A provider without the data column (-1) or with no row gives null, so the caller
            // keeps the Uri string.
            int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            // The cursor has to sit on a row before getString. moveToFirst's result is ignored
            // here, so the count check below covers an empty cursor.
            cursor.moveToFirst();

            String picturePath = columnIndex >= 0 && cursor.getCount() > 0 ? cursor.getString(columnIndex) : null;
            // Closed before returning so the query's cursor is released on both the found and
            // not-found paths.
            cursor.close();

            return picturePath;
        }

        return null;
    }

    /**
     * Does nothing when mediaPath is null or empty. Otherwise it starts the preview and fills the
     * fields the upload task reads.
     */
    public final void playSelectedVideo(){
        if (mediaPath != null && mediaPath.length() > 0) {
            videoView.setVideoURI(Uri.parse(mediaPath));
            videoView.start();

            // Uri.parse followed by toString gives back the same string, so fileName ends up equal
            // to mediaPath; for example, "/storage/v.mp4" stays "/storage/v.mp4".
            fileName = String.valueOf(Uri.parse(mediaPath));
            File uploadFile = new File(mediaPath);
            // File.getPath returns the path as the File holds it, so a plain file path comes
            // through unchanged.
            filePath = uploadFile.getPath();
            mediaSelected = 1;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_mession_image_and_video);

        // Kept as a field so the anonymous listeners and the upload task can reach the activity as
        // a Context.
        activity = this;
        Intent intent = getIntent();
        missionId = intent.getStringExtra("id");
        missionName = intent.getStringExtra("name");
        missionType = intent.getStringExtra("type");

        // Created once and reused each time an upload starts; onPostExecute dismisses it.
        progressDialog = new LoadingDialog(activity, true);

        backButton = (LinearLayout)findViewById(R.id.layBack);
        garbageVideoLayout = (LinearLayout)findViewById(R.id.layGarbageVideo);
        garbageLayout = (LinearLayout)findViewById(R.id.layGarbage);
        missionImage = (ImageView)findViewById(R.id.missionImage);

        saveImageLayout = (LinearLayout)findViewById(R.id.saveImage);
        saveVideoLayout = (LinearLayout)findViewById(R.id.saveVideo);
        loadDataImageLayout = (LinearLayout)findViewById(R.id.loadDataImage);
        loadDataVideoLayout = (LinearLayout)findViewById(R.id.loadDataVideo);

        videoView =(VideoView)findViewById(R.id.iv_video);

        // Attaches play and seek controls to the video preview.
        MediaController mediaController= new MediaController(activity);
        mediaController.setAnchorView(videoView);

        videoView.setMediaController(mediaController);

        loadImageLayout = (LinearLayout)findViewById(R.id.loadImage);
        loadVideoLayout = (LinearLayout)findViewById(R.id.loadVideo);

        finishLayout = (LinearLayout)findViewById(R.id.layFinish);
        titleView = (MyTextView)findViewById(R.id.tvTitle);

        typeOneLayout = (LinearLayout)findViewById(R.id.layType1);
        typeTwoLayout = (LinearLayout)findViewById(R.id.layType2);

        typeOneImage = (ImageView)findViewById(R.id.imgType1);
        typeTwoImage = (ImageView)findViewById(R.id.imgType2);

        titleView.setText(missionName);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Sets the highlighted type icons and the visible picker layout to match the current
        // mediaMode, mirroring what the type buttons do.
        if(mediaMode == 1)
        {
            typeOneImage.setImageResource(R.drawable.mission_photo2);
            typeTwoImage.setImageResource(R.drawable.mission_video1);

            saveImageLayout.setVisibility(View.GONE);
            loadImageLayout.setVisibility(View.VISIBLE);
            saveVideoLayout.setVisibility(View.GONE);
            loadVideoLayout.setVisibility(View.GONE);
        }
        else
        {
            typeOneImage.setImageResource(R.drawable.mission_photo1);
            typeTwoImage.setImageResource(R.drawable.mission_video2);

            saveVideoLayout.setVisibility(View.GONE);
            loadVideoLayout.setVisibility(View.VISIBLE);
            saveImageLayout.setVisibility(View.GONE);
            loadImageLayout.setVisibility(View.GONE);
        }

        // With no media chosen, shows the mode's error message. Otherwise it opens a confirm
        // dialog whose confirm button starts the upload and whose cancel button throws the choice
        // away.
        finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mediaSelected == NO_MEDIA_SELECTED) {
                    if (mediaMode == 1)
                        APP.showMessageDialog(activity, 2, activity.getString(R.string.load_image_error));
                    else
                        APP.showMessageDialog(activity, 2, getString(R.string.load_video_error));
                }
                else {

                    // The same photo title and description strings are used for both photo and
                    // video modes.
                    final ConfirmDialog dialog = new ConfirmDialog(activity
                            , R.drawable.add_image
                            , getString(R.string.s_mission_photo)
                            , getString(R.string.s_mission_photo_desc)
                            , getString(R.string.s_add)
                            , getString(R.string.s_cancel), true);

                    View.OnClickListener cancelListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Cancelling the confirm dialog discards the current choice and shows
                            // the mode's pickers again, so the user has to pick again before
                            // finishing.
                            mediaSelected = NO_MEDIA_SELECTED;
                            (mediaMode == 1 ? loadDataImageLayout : loadDataVideoLayout).setVisibility(View.VISIBLE);
                            (mediaMode == 1 ? loadImageLayout : loadVideoLayout).setVisibility(View.VISIBLE);
                            (mediaMode == 1 ? saveImageLayout : saveVideoLayout).setVisibility(View.GONE);
                        }
                    };
                    dialog.cancelButton.setOnClickListener(cancelListener);

                    View.OnClickListener confirmListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // In video mode the preview is paused before the progress dialog
                            // covers the screen.
                            dialog.dismiss();

                            if(mediaMode == 2)
                                videoView.pause();

                            progressDialog.show();

                            // A new task is built on every confirm because an AsyncTask instance
                            // can only be executed once. The "" argument is not read by
                            // doInBackground.
                            MissionMediaUploadTask uploadTask = new MissionMediaUploadTask();
                            uploadTask.execute("");
                        }
                    };
                    dialog.confirmButton.setOnClickListener(confirmListener);

                    dialog.show();
                }
            }
        });

        // Switching to photo clears the flag and both paths, so an earlier video's file cannot be
        // uploaded as the photo. It also empties the video view.
        typeOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaMode = 1;
                filePath = "";
                fileName = "";
                mediaSelected = NO_MEDIA_SELECTED;
                typeOneImage.setImageResource(R.drawable.mission_photo2);
                typeTwoImage.setImageResource(R.drawable.mission_video1);

                saveImageLayout.setVisibility(View.GONE);
                loadImageLayout.setVisibility(View.VISIBLE);
                saveVideoLayout.setVisibility(View.GONE);
                loadVideoLayout.setVisibility(View.GONE);

                loadDataImageLayout.setVisibility(View.VISIBLE);
                loadDataVideoLayout.setVisibility(View.GONE);

                mediaType = "image";
                // Setting a null Uri and pausing stops any video preview that was still playing
                // from video mode.
                videoView.setVideoURI(null);
                videoView.pause();
            }
        });

        // Switching to video clears the choice in the same way. Setting mediaType to "video"
        // routes later results to the video branches of onActivityResult.
        typeTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaMode = 2;
                mediaSelected = NO_MEDIA_SELECTED;
                filePath = "";
                fileName = "";

                typeOneImage.setImageResource(R.drawable.mission_photo1);
                typeTwoImage.setImageResource(R.drawable.mission_video2);

                saveVideoLayout.setVisibility(View.GONE);
                loadVideoLayout.setVisibility(View.VISIBLE);
                saveImageLayout.setVisibility(View.GONE);
                loadImageLayout.setVisibility(View.GONE);

                loadDataImageLayout.setVisibility(View.GONE);
                loadDataVideoLayout.setVisibility(View.VISIBLE);

                mediaType = "video";
            }
        });

        // Loading an empty string into the image view clears the photo preview. filePath and
        // fileName keep their values, but finish is blocked until a new pick sets mediaSelected
        // again.
        garbageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                mediaSelected = NO_MEDIA_SELECTED;
                Glide.with(activity)
                        .load("")
                        .centerCrop()
                        .into(missionImage);

                saveImageLayout.setVisibility(View.GONE);
                loadImageLayout.setVisibility(View.VISIBLE);
                loadDataImageLayout.setVisibility(View.VISIBLE);
            }
        });

        // Drops the chosen clip and shows the video pickers again; a new pick is needed before
        // finish will continue.
        garbageVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mediaSelected = NO_MEDIA_SELECTED;
                videoView.setVideoURI(null);
                videoView.pause();

                saveVideoLayout.setVisibility(View.GONE);
                loadVideoLayout.setVisibility(View.VISIBLE);
                loadDataVideoLayout.setVisibility(View.VISIBLE);
            }
        });

        // Opens the camera-or-gallery dialog for photos, with click handling delegated to the
        // listener classes, which get the activity and the dialog. No permission check is made on
        // this path.
        loadDataImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SelectMessionImageAndVideo context = SelectMessionImageAndVideo.this;
                Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_camera_or_galery);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);

                MyTextView tvCamera = (MyTextView) dialog.findViewById(R.id.tvCamera);
                MyTextView tvGallery = (MyTextView) dialog.findViewById(R.id.tvGallery);
                MyTextView tvCancel = (MyTextView) dialog.findViewById(R.id.tvCancel);

                tvCamera.setOnClickListener(new CameraPickClickListener(context, dialog));
                tvGallery.setOnClickListener(new GalleryPickClickListener(context, dialog));
                tvCancel.setOnClickListener(new DismissDialogClickListener(context, dialog));

                dialog.show();
            }
        });

        loadDataVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The camera and write-storage permissions are checked separately, so only the
                // missing ones are requested.
                int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionCam = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
                boolean isAccess=true;
                List<String> permList = new ArrayList<String>();

                if (permissionCam != PackageManager.PERMISSION_GRANTED) {
                    permList.add(Manifest.permission.CAMERA);
                }
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    permList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                // Missing permissions are requested first; the dialog opens from onRequestPermissionsResult
                if(!permList.isEmpty()){
                    String[] permsToRequest = permList.toArray(new String[permList.size()]);
                    // Request code 101 is the one onRequestPermissionsResult waits for before it
                    // opens the chooser.
                    ActivityCompat.requestPermissions(activity, permsToRequest, 101);
                    isAccess=false;
                }

                if(isAccess) {
                    showCameraOrGalleryDialog();
                }
            }
        });

    }

    // Uploads the selected mission media and reports "login", "true" or "false"
    public class MissionMediaUploadTask extends AsyncTask {
        public final SelectMessionImageAndVideo selectMessionImageAndVideo = SelectMessionImageAndVideo.this;

        @Override
        public Object doInBackground(Object[] params) {

            MultipartRequest multipartRequest = new MultipartRequest(activity);

            multipartRequest.addParam(APP.headerName, APP.headerValue);

            // Sends an empty token and user id "0" when no session object exists.
            multipartRequest.addParam("access_token", APP.userSession != null ? APP.userSession.getSessionKey() : "");
            multipartRequest.addParam("param1", APP.encrypt(APP.userSession != null ? APP.userSession.getId() : "0"));
            multipartRequest.addParam("param2", APP.encrypt(missionId));
            multipartRequest.addParam("param3", APP.encrypt(missionType));
            multipartRequest.addParam("param4", APP.encrypt(APP.languageCode));
            multipartRequest.addParam("param5", APP.encrypt("A"));
            // The file part's name and path arguments come from fileName and filePath as set by
            // the last picker result.
            multipartRequest.addFile("file", fileName, filePath);

            String urlString = "https://mobile-api.example/mobil/" + "send_mission_media_request.php";
            String response = APP.decrypt(multipartRequest.send(urlString));

            if(response == null || response.contentEquals("fail"))
                return "false";

            try {
                JSONObject mainObj2 = new JSONObject(response);
                // Default token object with status 0 and an empty token. A reply without a "token"
                // key therefore counts as neither expired nor refreshed.
                JSONObject jObject2 = new JSONObject();
                jObject2.put("status_code", 0);
                jObject2.put("access_token", "");

                if (mainObj2.has("token"))
                    jObject2 = mainObj2.getJSONObject("token");
                // Status 2 returns "login" before the message fields are read, so an expired
                // session needs no part1 or part2.
                if (Integer.parseInt(jObject2.get("status_code").toString()) == 2)
                    return "login";

                // The value is thrown away. If the key is missing, getString throws, the catch
                // below runs, and the task returns "false".
                mainObj2.getString("part1");
                responsePart2 = mainObj2.getString("part2");

                // Status 1 carries a new access token. It is stored in the session and saved only
                // when a session object exists.
                if (Integer.parseInt(jObject2.get("status_code").toString()) == 1) {
                    if(APP.userSession != null) {
                        APP.userSession.setSessionKey(jObject2.get("access_token").toString());
                        APP.saveUserSession(false);
                    }
                }
                return "true";
            }
            catch (Exception e)
            {
                // Any JSON or number-parse failure ends in the "false" result that follows.
                e.printStackTrace();
            }

            return "false";
        }

        @Override
        public void onPostExecute(Object result) {

            if(progressDialog != null)
                progressDialog.dismiss();

            if (result.toString().contentEquals("login"))
            {
                // On "login", the session is saved with true, every activity in the task is
                // finished, and the login screen is opened.
                APP.saveUserSession(true);
                activity.finishAffinity();
                startActivity(new Intent(activity, LoginActivity.class));
            }
            else if(((String)result).contentEquals("true"))
            {
                APP.showMessageDialog(activity, 4, responsePart2);

                Handler handler = new Handler();
                // The runnable runs 3000 ms later on this thread's looper, so the success message
                // stays on screen in the meantime.
                handler.postDelayed(new RestartMainRunnable(this), 3000);
            }
            else
                APP.showMessageDialog(activity, 1, getResources().getString(R.string.s_unexpected_connection_error_has_occured));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 101:
                if(ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    Toast.makeText(getApplicationContext(), "FlagUp Requires Access to Camara.", Toast.LENGTH_SHORT).show();
                else if(ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    Toast.makeText(getApplicationContext(), "FlagUp Requires Access to Your Storage.", Toast.LENGTH_SHORT).show();
                else
                    showCameraOrGalleryDialog();
                break;
        }
    }
}
