/*
 * Startup screen: shows the app version, makes sure the local database holds day data, and after a
 * 1.5 s delay opens the main or onboarding screen. On an empty database a background task first
 * copies days from the bundled "takvim_data.json" asset and starts the delay when it finishes;
 * otherwise the delay starts at once. Date and share type extras from the launching intent are
 * copied into AppDelegate fields for later screens.
 */
package tr.gov.mirorio.takvim.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.InputStream;

import tr.gov.mirorio.takvim.Bases.BaseActivity;
import tr.gov.mirorio.takvim.Managers.AppDelegate;
import tr.gov.mirorio.takvim.Managers.AppPrefManager;
import tr.gov.mirorio.takvim.Managers.DBManager;
import tr.gov.mirorio.takvim.Managers.Utils;
import tr.gov.mirorio.takvim.Models.ContentType;
import tr.gov.mirorio.takvim.Models.MDay;
import tr.gov.mirorio.takvim.R;

public class SplashActivity extends BaseActivity {

    private CountDownTimer splashTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        TextView versionTextView = findViewById(R.id.versionTextView);
        // Displayed as "v", the version name, a hyphen, then the version code.
        versionTextView.setText("v" + Utils.getVersionName()+"-"+Utils.getVersionCode());
    }

    @Override
    protected void initData() {
        DBManager dbManager = DBManager.getManager();
        if (dbManager.isThereAData()) {
            startSplashTimer();
        } else {
            insertDays();
        }

        Intent intent = getIntent();
        if (intent.hasExtra("date")) {
            String date = intent.getStringExtra("date");
            // The extra may arrive as an int or as a string. getIntExtra yields -1 when it is
            // missing or not an int, and then the string form is parsed: "3" gives 3, while a
            // missing or non-numeric value stays -1.
            int shareTypeId = intent.getIntExtra("shareTypeId", -1);
            if (shareTypeId == -1) {
                try {
                    shareTypeId = Integer.parseInt(intent.getStringExtra("shareTypeId"));
                } catch (Exception e) {

                }
            }
            AppDelegate.getAppDelegate().date = date;
            AppDelegate.getAppDelegate().contentType = ContentType.getByValue(shareTypeId);
        } else {
            Uri data = intent.getData();
            if (data != null) {
                // Without a date extra, any launch URI is only logged.
                Log.e("URI", data.toString());
            }
        }
    }

    private void insertDays() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                DBManager dbManager = DBManager.getManager();
                // The emptiness check is repeated inside the task, so days are inserted only into
                // an empty database.
                if (!dbManager.isThereAData()) {
                    // First Install
                    AppPrefManager.setFileVersion(0L);
                    // Parse Local Data
                    String json = null;
                    try {
                        InputStream is = AppDelegate.getAppDelegate().getAssets().open("takvim_data.json");
                        int size = is.available();
                        byte[] buffer = new byte[size];
                        is.read(buffer);
                        is.close();
                        json = new String(buffer, "UTF-8");
                    } catch (Exception exception) {

                    }
                    // Any exception while reading leaves json null, so nothing is inserted, yet
                    // the task still returns true and the delay still starts.
                    if (json != null) {
                        Gson gson = new Gson();
                        // The asset must be a top-level JSON array of MDay objects.
                        MDay[] days = gson.fromJson(json, MDay[].class);
                        for (MDay day : days) {
                            dbManager.insertDay(day);
                        }
                    }
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // Runs on the main thread after the task, whatever it loaded.
                startSplashTimer();
            }
        }.execute();
    }

    private void startSplashTimer() {
        splashTimer = new CountDownTimer(1500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Both branches end the splash, so Back does not return to it.
                if (AppPrefManager.didSeeOnboarding()) {
                    navigateToMain();
                } else {
                    startActivity(new Intent(SplashActivity.this, OnBoardingActivity.class));
                    finish();
                }
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        // Leaving the splash before the delay ends opens no other screen.
        if (splashTimer != null)
            splashTimer.cancel();
        super.onDestroy();
    }
}
