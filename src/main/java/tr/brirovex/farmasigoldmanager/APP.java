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
import b.g.d.i_2;

import i.d_2;
import i.h0.c_2;
import i.o;
import i.v;
import i.x;
import i.y;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lib.app.core.dialog.MessageDialog;
import app.model.UserSession;

public class APP extends Application {

    public static String headerName = "";
    public static String headerValue = "";
    public static String aesKey = "";
    public static String aesIv = "";

    public static String languageCode = "1";

    public static String savedValue;

    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;

    public static Context appContext;

    public static UserSession userSession;

    public static String permissionState = "NOT_PERMITED";

    public static LocationManager locationManager;


    @Override
    public void onCreate() {
        super.onCreate();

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
            languageCode = "2";
        }
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }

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

    public static String postForm(List<Pair<String, String>> forms, String url) {
        d_2 call;
        try {
            // form-encode every name and value before building the POST body
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            for (Pair<String, String> form : forms) {
                String name = form.first;
                String value = form.second;
                Objects.requireNonNull(name, "name == null");
                Objects.requireNonNull(value, "value == null");
                names.add(i.r.c(name, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true, null));
                values.add(i.r.c(value, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true, null));
            }
            o requestBody = new o(names, values);
            y.a requestBuilder = new y.a();
            requestBuilder.d(url);
            requestBuilder.c("POST", requestBody);
            y request = requestBuilder.a();
            // 180 second timeouts
            v.b_2 clientBuilder = new v.b_2();
            TimeUnit unit = TimeUnit.SECONDS;
            clientBuilder.s = c_2.d("timeout", 180L, unit);
            clientBuilder.u = c_2.d("timeout", 180L, unit);
            clientBuilder.t = c_2.d("timeout", 180L, unit);
            v networkClient = new v(clientBuilder);
            call = networkClient.a(request);
        } catch (Exception e) {
            return "fail";
        }
        x response_ = (x) call;
        try {
            return response_.b().p.y();
        } catch (Exception e) {
            return "fail";
        }
    }

    public static void setFirstTimeSms(boolean value){
        SharedPreferences encrypted = appContext.getSharedPreferences("PREF", MODE_PRIVATE);
        SharedPreferences.Editor editor = encrypted.edit();
        editor.putBoolean("FIRST_TIME_SMS", value);
        editor.apply();
    }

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

    public static void showMessageDialog(Activity activity, int messageType, String message) {
        MessageDialog md = new MessageDialog(activity, activity,
                messageType, message);
        md.show();
    }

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

    public static void saveUserSession(boolean reset){
        String userData = null;
        if(!reset){
            userData = new i_2().e(userSession);
        }else{
            userData = null;
            userSession = null;
        }
        prefsEditor.putString("USER", userData);
        prefsEditor.commit();
    }


}
