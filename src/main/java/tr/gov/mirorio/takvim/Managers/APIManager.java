/*
 * Configures the AndroidNetworking library with a custom OkHttp client and wraps its asynchronous
 * string GET in a single callback interface. AppDelegate.onCreate runs init once, and it must run
 * before any request. getFileContents fetches whatever URL AppPrefManager holds through getUrl.
 * getUrl hands either the body or the error code to an OnGetResponseListener.
 */
package tr.gov.mirorio.takvim.Managers;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Uygulama genelinde web servis işlemlerinin
 * gerçekleştirildiği sınıf
 * 3rd party kütüphane - Androidnetworking
 */

public class APIManager {

    /**
     * Kütüphanenin set edildiği metod
     * Uygulama başlatıldığında initlenir.
     */
    public static void init(Context context) {
        // The read timeout is three times the connect and write timeouts, so a slow download may
        // wait up to 180 seconds between reads.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(180, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        AndroidNetworking.initialize(context, okHttpClient);
    }

    /**
     * Kayıtlı adresten takvim dosyasını indiren metod
     */
    public static void getFileContents(OnGetResponseListener responseListener) {
        // The URL is read from preferences and is null until setFileUrl has stored one.
        getUrl(AppPrefManager.getFileUrl(), responseListener);
    }

    /**
     * Tekli servis tanımlamalarını cağıran metod
     */
    public static void getUrl(String url, OnGetResponseListener responseListener) {
        StringRequestListener listener = new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                if (responseListener != null) {
                    // Success always reports 200, whatever the real status was, so the listener
                    // cannot tell one success code from another.
                    responseListener.onGetResponse(true, response, 200);
                }
            }

            @Override
            public void onError(ANError anError) {
                if (responseListener != null) {
                    // On failure the data is null, and the status is whatever code the ANError
                    // carries.
                    responseListener.onGetResponse(false, null, anError.getErrorCode());
                }
            }
        };

        AndroidNetworking
                .get(url)
                .setTag(url)
                .build()
                .getAsString(listener);
    }

    /**
     * Callback for getUrl: isSuccess tells whether data holds the response body.
     */
    public interface OnGetResponseListener {
        void onGetResponse(boolean isSuccess, String data, int statusCode);
    }
}
