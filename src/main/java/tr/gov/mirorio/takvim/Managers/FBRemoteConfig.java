/*
 * Reads Firebase Remote Config to learn where the current year's calendar file is and which
 * version it is. It can also load a separate test file straight into the local database.
 * fetchAndActivateData stores the year's file URL in AppPrefManager, may show an update alert, and
 * reports the year's file version to its listener. fetchAndActivateDataTest downloads a test URL
 * with APIManager, strips the padding, Base64-decodes the body to JSON days and replaces the
 * calendar table, with test toasts for each result.
 */
package tr.gov.mirorio.takvim.Managers;

import android.os.AsyncTask;
import android.util.Base64;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;

import tr.gov.mirorio.takvim.Models.MDay;

/**
 * Firebase remote config işlemlerinin
 * gerçekleştirildiği sınıf
 */

public class FBRemoteConfig {

    /**
     * Canlıda normal akışta çalışan metod
     */
    public static void fetchAndActivateData(final FBRemoteConfigListener listener) {

        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Remote values are fetched from the server at most once an hour; inside that window the
        // cached values are activated.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            int currentYear = DateManager.getCurrentYear();
                            long latestVersion = remoteConfig.getLong("latestVersion");
                            // Keys are per year, so in year Y the URL comes from "fileUrl_Y". A
                            // missing key stores the empty string, which Remote Config returns by
                            // default.
                            AppPrefManager.setFileUrl(remoteConfig.getString("fileUrl_" + currentYear));

                            // latestVersion reads as 0 when it is absent, so the alert shows only
                            // when a value above this build's version code is set.
                            if (Utils.getVersionCode() < latestVersion) {
                                Utils.showUpdateAlert();
                            }

                            long fileVersion = remoteConfig.getLong("fileVersion_" + currentYear);
                            listener.didGetData(true, fileVersion);
                        } else {
                            // On failure the version is 0, the same value getFileVersion returns
                            // before anything was saved.
                            listener.didGetData(false, 0);
                        }
                    }
                });
    }

    /**
     * Test dosyasının adresini remote config'den alıp içeriği yükleyen metod
     */
    public static void fetchAndActivateDataTest() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(180) //hangi zaman aralığında config değeri çekilecek
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {

                        if (task.isSuccessful()) {
                            // The test URL comes from one key shared across years; updateContents
                            // ignores an empty value.
                            String url = remoteConfig.getString("fileTestUrl");
                            FBRemoteConfig.updateContents(url);
                        }

                    }
                });
    }

    private static void updateContents(String url) {
        // A null or empty URL does nothing, not even a toast.
        if (url != null && !url.isEmpty()) {
            ToastManager.testToast(url);
            APIManager.getUrl(url, new APIManager.OnGetResponseListener() {
                @Override
                public void onGetResponse(boolean isSuccess, String data, int statusCode) {
                    if (isSuccess) {
                        // Only a successful response is decoded; a failure just shows a test
                        // toast.
                        insertDays(data);
                    } else {
                        ToastManager.testToast("FAIL");
                    }
                }
            });
        }
    }

    private static void insertDays(final String base64) {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                DBManager manager = DBManager.getManager();
                try {
                    // Base64 verisinin başında ve sonunda 15'er karakterlik dolgu var
                    String trimmed = base64.substring(15);
                    // For example, a 100-character body keeps the 70 characters between the two
                    // pads. A body shorter than 30 characters throws and ends as false.
                    String encodedString = trimmed.substring(0, trimmed.length() - 15);
                    // A malformed Base64 string throws here and is caught below.
                    byte[] dataBytes = Base64.decode(encodedString, Base64.DEFAULT);
                    String json = new String(dataBytes, "UTF-8");
                    Gson gson = new Gson();
                    // Gson gives null for an empty JSON string. replaceDays then throws inside its
                    // transaction, which rolls back and keeps the old rows.
                    MDay[] days = gson.fromJson(json, MDay[].class);
                    // Old rows are deleted only after the JSON has parsed, so an undecodable
                    // payload keeps the existing data. One transaction keeps it too when an insert
                    // fails.
                    manager.replaceDays(days);

                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // onPostExecute runs on the main thread, where the toast can be shown.
                if (success) {
                    ToastManager.testToast("Test yuklendi");
                } else {
                    ToastManager.testToast("Test HATA");
                }
            }
        }.execute();
    }

    /**
     * Remote config işlemlerinin sonucunu bildiren arayüz
     */
    public interface FBRemoteConfigListener {
        /**
         * version is 0 whenever isDataReady is false.
         */
        void didGetData(boolean isDataReady, long version);
    }
}
