/*
 * Sets up the app process and keeps its settings. onCreate runs once and installs crash reporting,
 * the Fresco image pipeline, a default font and relaxed StrictMode policies, then stores the
 * instance and the default SharedPreferences in static fields. getInstance and every settings
 * method depend on those fields, so they only work after onCreate has run. The setters write
 * theme, security, PIN and flag values under fixed keys and commit synchronously, while the theme
 * helpers read the stored theme name to style views. getApi builds a new Retrofit client each time
 * it is called, using the base URL currently stored in preferences.
 */
package com.synoza.awesomegallery.app;

import android.content.SharedPreferences;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.synoza.awesomegallery.R;
import com.synoza.awesomegallery.server.AppApi;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class GalleryApp extends MultiDexApplication {

    /**
     * Assigned in onCreate, so getInstance returns null until the platform has created the
     * application.
     */
    private static GalleryApp mInstance;

    private static final String CONSTANT_AD_DATA = "ad_data";
    private static final String CONSTANAT_SHOW_LOCK_SCREEN = "show_lock_screen";
    private static final String CONSTANAT_THEME_NAME = "theme_name";
    private static final String CONSTANAT_SERVICE_RUNNING = "service_running";
    private static final String CONSTANAT_SECURITY_QUESTION = "security_question";
    private static final String CONSTANAT_SECURITY_ANSWER = "security_answer";
    private static final String CONSTANAT_PIN = "pin";
    private static final String CONSTANAT_TEMP_PIN = "temp_pin";
    /**
     * Read by getApi as the Retrofit base URL; when the key is absent the built-in default URL is
     * used.
     */
    private static final String CONSTANAT_SERVER_URL = "server_url";

    /**
     * Static and assigned only in onCreate; every settings method dereferences it and throws
     * NullPointerException on an instance whose onCreate has not run.
     */
    private static SharedPreferences sharedPreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        // A VmPolicy built with no detect calls turns on no VM checks, so no VM violations are
        // reported.
        StrictMode.setVmPolicy(
            new StrictMode.VmPolicy.Builder().build());
        Fabric.with(this, new Crashlytics());
        Fresco.initialize(this);
        MultiDex.install(this);
        mInstance = this;
        // From here on the settings methods and getApi have a preferences store to read from.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Text views that set no font of their own get the default font; the fontPath attribute
        // lets a single view choose a different one.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("Montserrat-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        // permitAll means disk or network work on the main thread is not flagged, which includes
        // the synchronous commit() calls in the setters below.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .permitAll().build());
    }

    /**
     * A new OkHttpClient and AppApi proxy are built on every call, so a changed server URL takes
     * effect on the next call, while proxies that callers already hold keep the old one. Retrofit
     * rejects a base URL that does not end in "/", so the stored value must end with a slash.
     */
    public synchronized AppApi getApi() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // addHeader appends rather than replaces, so a request that already carries Content-Type
        // ends up with two of them.
        okHttpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request().newBuilder()
                        .addHeader("Content-Type", "application/json")
                        .build();
                return chain.proceed(request);
            }
        });

        okHttpClientBuilder.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                response.code();
                return response;
            }
        });

        // Application interceptors run in the order they are added, so the logger sees the request
        // after the Content-Type header has been added. Level BODY logs headers and full bodies.
        okHttpClientBuilder.addInterceptor(loggingInterceptor);
        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        // Lenient parsing accepts JSON that a strict reader rejects, such as unquoted names or
        // single-quoted strings.
        Gson gson = new GsonBuilder()
                .setLenient().create();

        return new Retrofit.Builder()
                .baseUrl(sharedPreferences.getString(CONSTANAT_SERVER_URL, "http://gallery-api.example/v1/pkeyword/"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build().create(AppApi.class);

    }

    public synchronized static GalleryApp getInstance() {
        return mInstance;
    }

    /**
     * commit() writes to disk on the calling thread, and its boolean result is ignored here; the
     * same applies to every setter below.
     */
    public synchronized void setThemeName(String themeName) {
        sharedPreferences.edit().putString(CONSTANAT_THEME_NAME, themeName).commit();
    }

    public synchronized String getThemeName() {
        // "Black" is the default, so both theme helpers give the Black styling before any theme
        // has been saved.
        return sharedPreferences.getString(CONSTANAT_THEME_NAME, "Black");
    }

    public synchronized void setSecurityQuestion(String question) {
        sharedPreferences.edit().putString(CONSTANAT_SECURITY_QUESTION, question).commit();
    }

    public synchronized String getSecurityQuestion() {
        // Returns an empty string when no question has been saved.
        return sharedPreferences.getString(CONSTANAT_SECURITY_QUESTION, "");
    }

    public synchronized void setSecurityAnswer(String answer) {
        sharedPreferences.edit().putString(CONSTANAT_SECURITY_ANSWER, answer).commit();
    }

    public synchronized String getSecurityAnswer() {
        return sharedPreferences.getString(CONSTANAT_SECURITY_ANSWER, "");
    }

    public synchronized void setPin(String pin) {
        sharedPreferences.edit().putString(CONSTANAT_PIN, pin).commit();
    }

    /**
     * Kept under its own key, so writing the temp PIN never changes the value returned by getPin.
     */
    public synchronized String getTempPin() {
        return sharedPreferences.getString(CONSTANAT_TEMP_PIN, "");
    }

    public synchronized void setTempPin(String tempPin) {
        sharedPreferences.edit().putString(CONSTANAT_TEMP_PIN, tempPin).commit();
    }

    public synchronized String getPin() {
        return sharedPreferences.getString(CONSTANAT_PIN, "");
    }

    public synchronized void setShowLockScreen(boolean value) {
        sharedPreferences.edit().putBoolean(CONSTANAT_SHOW_LOCK_SCREEN, value).commit();
    }

    public synchronized boolean isShowLockScreen() {
        // Defaults to false, so the lock screen stays off until it is turned on explicitly.
        return sharedPreferences.getBoolean(CONSTANAT_SHOW_LOCK_SCREEN, false);
    }

    public synchronized void setServiceRunning(boolean value) {
        sharedPreferences.edit().putBoolean(CONSTANAT_SERVICE_RUNNING, value).commit();
    }

    public synchronized boolean isServiceRunning() {
        return sharedPreferences.getBoolean(CONSTANAT_SERVICE_RUNNING, false);
    }

    /**
     * The match ignores case, so "purple" selects colorPrimaryPurple. Black and White both use
     * colorPrimary, and any other name leaves the background unchanged.
     */
    public synchronized void setViewBackgroundColor(View view) {
        String themeName = getThemeName();
        if (themeName.equalsIgnoreCase("Black")) {
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        } else if (themeName.equalsIgnoreCase("Purple")) {
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryPurple));
        } else if (themeName.equalsIgnoreCase("Red")) {
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryRed));
        } else if (themeName.equalsIgnoreCase("White")) {
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        } else if (themeName.equalsIgnoreCase("Indigo")) {
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryIndigo));
        } else if (themeName.equalsIgnoreCase("Green")) {
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryGreen));
        } else if (themeName.equalsIgnoreCase("Blue")) {
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryBlue));
        }
    }


    /**
     * Black and White get radio_btn_selector and the other five known themes get
     * radio_btn_selector_black; any other name leaves the view's background as it was.
     */
    public synchronized void setShapeColor(View view) {
        String themeName = getThemeName();
        if (themeName.equalsIgnoreCase("Black")) {
            view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_btn_selector));
        } else if (themeName.equalsIgnoreCase("Purple")) {
            view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_btn_selector_black));
        } else if (themeName.equalsIgnoreCase("Red")) {
            view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_btn_selector_black));
        } else if (themeName.equalsIgnoreCase("White")) {
            view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_btn_selector));
        } else if (themeName.equalsIgnoreCase("Indigo")) {
            view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_btn_selector_black));
        } else if (themeName.equalsIgnoreCase("Green")) {
            view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_btn_selector_black));
        } else if (themeName.equalsIgnoreCase("Blue")) {
            view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_btn_selector_black));
        }
    }


}
