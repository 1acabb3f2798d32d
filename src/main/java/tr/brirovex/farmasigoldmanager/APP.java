/*
 * Android Application subclass that sets up process-wide static state at start and provides static
 * helpers used by activities. onCreate opens the FARMASI preferences and their shared editor,
 * configures u3, and maps the device locale to languageCode; onConfigurationChanged repeats that
 * mapping. postForm and postBody send blocking OkHttp POST requests and return the response text
 * or "fail". encrypt and decrypt use AES/CBC with the static aesKey and aesIv, and saveUserSession
 * writes userSession as JSON under USER. Static fields such as prefsEditor and appContext stay
 * null until onCreate runs, so helpers that use them need the Application created first.
 */
package tr.brirovex.farmasigoldmanager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.util.Patterns;
import android.view.Window;
import android.view.WindowManager;

import b.a.u3;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.core.common.dialogs.MessageDialog;
import app.model.UserSession;

public class APP extends Application {

    /**
     * Name and value of one extra pair that the password recovery request adds to its form
     * parameters.
     */
    public static String headerName = "";
    public static String headerValue = "";
    /**
     * The UTF-8 bytes of these strings become the AES key and the CBC IV, so the IV must encode to
     * 16 bytes and the key to 16, 24 or 32.
     */
    public static String aesKey = "";
    public static String aesIv = "";

    /**
     * Language code sent with requests: "1" for Turkish, "2" for English and for any other
     * language, "3" for German.
     */
    public static String languageCode = "1";

    public static String savedValue;

    /**
     * Preferences named FARMASI and a single editor created from them in onCreate; saveUserSession
     * commits through this shared editor.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;

    public static Context appContext;

    /**
     * Current user, or null when nobody is signed in; saveUserSession persists it and clears it on
     * reset.
     */
    public static UserSession userSession;

    public static String permissionState = "NOT_PERMITED";

    public static LocationManager locationManager;

    public static String versionName;
    public static String deviceId;
    public static String pushToken;
    public static String latitude = "";
    public static String longitude = "";


    @Override
    public void onCreate() {
        super.onCreate();

        // The preferences and context are set first so that static helpers depending on
        // prefsEditor or appContext work once the Application exists.
        prefs = getApplicationContext().getSharedPreferences("FARMASI", MODE_PRIVATE);
        appContext = getApplicationContext();

        prefsEditor = prefs.edit();



        u3.r LOG_LEVEL = u3.r.VERBOSE;
        u3.r EXT_LOG_LEVEL = u3.r.NONE;

        u3.g = LOG_LEVEL;
        u3.f_4 = EXT_LOG_LEVEL;

        u3.E(this);
        u3.V("YOUR_APP_ID");



        // SET DEFAULT APP LANGUAGE
        if(Locale.getDefault().getLanguage().equals(new Locale("tr").getLanguage())){
            languageCode = "1";
        } else if(Locale.getDefault().getLanguage().equals(new Locale("en").getLanguage())){
            languageCode = "2";
        } else if(Locale.getDefault().getLanguage().equals(new Locale("de").getLanguage())){
            languageCode = "3";
        } else {
            // Any other language, for example French, falls back to "2", the same code as English.
            languageCode = "2";
        }
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Repeats the onCreate mapping so that a locale change while the app runs updates languageCode
     * for later requests.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // SET DEFAULT APP LANGUAGE
        if(Locale.getDefault().getLanguage().equals(new Locale("tr").getLanguage())){
            languageCode = "1";
        } else if(Locale.getDefault().getLanguage().equals(new Locale("en").getLanguage())){
            languageCode = "2";
        } else if(Locale.getDefault().getLanguage().equals(new Locale("de").getLanguage())){
            languageCode = "3";
        } else {
            languageCode = "2";
        }

    }

    /**
     * Builds a form-encoded POST body from the pairs in their list order, keeping duplicate names,
     * and sends it through postBody. A null name or value throws inside the loop, so the method
     * returns "fail" without sending anything; an empty list sends an empty form.
     */
    public static String postForm(List<Pair<String, String>> forms, String url) {
        FormBody.Builder requestBody = new FormBody.Builder();
        try {
            // form-encode every name and value before building the POST body
            for (Pair<String, String> form : forms) {
                String name = form.first;
                String value = form.second;
                Objects.requireNonNull(name, "name == null");
                Objects.requireNonNull(value, "value == null");
                requestBody.add(name, value);
            }
        } catch (Exception e) {
            return "fail";
        }
        return postBody(requestBody.build(), url);
    }

    // Every request to the backend passes here (form posts and MultipartRequest's uploads).
    public static String postBody(RequestBody body, String url) {
        Call call;
        try {
            // the server.url setting replaces the scheme and host of the backend URLs
            String server = System.getProperty("server.url");
            if (server != null && url.matches("https://[^/]+/mobil/.*")) url = server + url.substring(url.indexOf("/mobil/"));
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.post(body);
            Request request = requestBuilder.build();
            // 180 second timeouts
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            TimeUnit unit = TimeUnit.SECONDS;
            clientBuilder.connectTimeout(180L, unit);
            clientBuilder.readTimeout(180L, unit);
            clientBuilder.writeTimeout(180L, unit);
            OkHttpClient networkClient = clientBuilder.build();
            call = networkClient.newCall(request);
        } catch (Exception e) {
            return "fail";
        }
        try {
            // execute() blocks the calling thread until the response arrives or a timeout expires,
            // so callers must run off the main thread, as doInBackground does. Any exception,
            // including a null body, yields "fail". A non-2xx response still returns its body
            // text.
            return call.execute().body().string();
        } catch (Exception e) {
            return "fail";
        }
    }

    /**
     * Stores the flag under FIRST_TIME_SMS in a separate preferences file named PREF rather than
     * in prefs. apply() writes asynchronously, and appContext must already be set by onCreate.
     */
    public static void setFirstTimeSms(boolean value){
        SharedPreferences encrypted = appContext.getSharedPreferences("PREF", MODE_PRIVATE);
        SharedPreferences.Editor editor = encrypted.edit();
        editor.putBoolean("FIRST_TIME_SMS", value);
        editor.apply();
    }

    /**
     * Sets or clears the given flag bits on the activity's window and leaves the other bits alone.
     * Example: flags 0b0101 with bits 0b0100 and on set to false gives 0b0001.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on)
    {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();

        if (on)
        {
            winParams.flags |= bits;
        }
        else
        {
            winParams.flags &= ~bits;
        }

        win.setAttributes(winParams);

    }

    /**
     * messageType is passed straight to MessageDialog; ForgetPass uses 0 for success, 2 for a
     * server-reported failure or invalid input, and 1 for connection errors.
     */
    public static void showMessageDialog(Activity activity, int messageType, String message) {
        MessageDialog md = new MessageDialog(activity, activity,
                messageType, message);
        md.show();
    }

    /**
     * Encrypts with AES/CBC/PKCS5Padding and returns Base64 without line breaks. Example: a 5-byte
     * input is padded to one 16-byte block, which Base64 turns into 24 characters. The text is
     * turned into bytes with the platform default charset, which is UTF-8 on Android. Any
     * exception, including one from a null value or an invalid key length, is printed and makes
     * the method return null.
     */
    public static String encrypt(String value) {
        try {
            IvParameterSpec iv = new IvParameterSpec(aesIv.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(value.getBytes());
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Reverses encrypt by Base64-decoding the input, then decrypting it with the same aesKey and
     * aesIv and removing the padding. Null input, bad Base64, or a failed padding check is printed
     * and returns null, so callers must be ready for null.
     */
    public static String decrypt(String encrypted) {
        try {
            IvParameterSpec iv = new IvParameterSpec(aesIv.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] original = cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            return new String(original);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }else{
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * With reset false, userSession is written as JSON under USER; since its fields hold
     * ciphertext, so does the stored JSON. If userSession is already null, Gson writes the text
     * "null". With reset true, userSession is cleared and null is stored, which removes the USER
     * entry. commit() writes synchronously before the method returns.
     */
    public static void saveUserSession(boolean reset){
        String userData = null;
        if(!reset){
            userData = new Gson().toJson(userSession);
        }else{
            userData = null;
            userSession = null;
        }
        prefsEditor.putString("USER", userData);
        prefsEditor.commit();
    }


}
