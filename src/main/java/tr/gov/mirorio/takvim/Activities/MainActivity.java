/*
 * Shows one DayFragment per day in a ViewPager, running from startDate up to the current day. It
 * moves between pages in response to local broadcasts for next day, previous day and a given date.
 * On start it may jump to a date left in AppDelegate, opening that day's content dialog, and it
 * checks for a Firebase dynamic link. initData fetches remote config and downloads the day
 * contents when the file version calls for it. The contents are decoded into the database off the
 * main thread, and then the pager is rebuilt. It also creates share links for content items and
 * skips the pager refresh on return from the share chooser.
 */
package tr.gov.mirorio.takvim.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ShareCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.gson.Gson;

import java.util.Date;

import tr.gov.mirorio.takvim.Bases.BaseActivity;
import tr.gov.mirorio.takvim.Dialog.DaySingleContentDialog;
import tr.gov.mirorio.takvim.Fragments.DayFragment;
import tr.gov.mirorio.takvim.Managers.APIManager;
import tr.gov.mirorio.takvim.Managers.AppDelegate;
import tr.gov.mirorio.takvim.Managers.AppPrefManager;
import tr.gov.mirorio.takvim.Managers.BroadcastManager;
import tr.gov.mirorio.takvim.Managers.DBManager;
import tr.gov.mirorio.takvim.Managers.DateManager;
import tr.gov.mirorio.takvim.Managers.FBRemoteConfig;
import tr.gov.mirorio.takvim.Managers.FCMManager.FCMManager;
import tr.gov.mirorio.takvim.Managers.Utils;
import tr.gov.mirorio.takvim.Models.MDay;
import tr.gov.mirorio.takvim.Models.MDayMainContent;
import tr.gov.mirorio.takvim.R;

public class MainActivity extends BaseActivity {

    private ViewPager viewPager;
    private DayPagerAdapter adapter;

    /**
     * Never set to true in this class; when true, initView and gotoDate take their test branches
     * with a fixed start date and 365 pages.
     */
    private boolean isForTesting = false;
    private Date currentDate = DateManager.getCurrentDate();
    private Date endDate = DateManager.getEndDate();
    private Date startDate = DateManager.getStartDate();

    private boolean didOpenSettings = false;

    private long fileVersion = 0;

    private int lastDayIndex = (int) DateManager.getDayOfTheYear(DateManager.convertStringTo("12.31.2020", "dd.MM.yyyy"));

    /**
     * Set when a share screen opens, so that the next onResume skips one refresh and clears the
     * flag.
     */
    public boolean didOpenShare = false;
    /**
     * Guards shareContentItem against starting a second link request while one is still pending.
     */
    public boolean isCreatingLink;

    @Override
    protected void initView() {

        viewPager = findViewById(R.id.viewPager);

        if (isForTesting) {
            lastDayIndex = 365;
            startDate = DateManager.convertStringTo("31.12.2020", "dd.MM.yyyy");
        } else {
            // The page count is today's day-of-year value, so the last page is today; for example
            // a value of 45 gives pages 0 to 44, with page 44 as today.
            lastDayIndex = (int) DateManager.getDayOfTheYear(currentDate);
        }

        viewPager.setOffscreenPageLimit(1);

        // Receivers are registered here and unregistered in onDestroy.
        registerBroadcast();

        adapter = new DayPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(adapter);

        // A date left in AppDelegate (dd.MM.yyyy) picks the first page: its day-of-year minus one,
        // used only if it falls below the page count.
        if (AppDelegate.getAppDelegate().date != null) {
            try {
                int index = (int) DateManager.getDayOfTheYear(DateManager.convertStringTo(AppDelegate.getAppDelegate().date, "dd.MM.yyyy")) - 1;
                if (index < lastDayIndex) {
                    viewPager.setCurrentItem(index, false);

                    // The pending date and type are cleared only after the dialog is shown, so it
                    // opens once; without a content type the date stays set.
                    if (AppDelegate.getAppDelegate().contentType != null) {
                        DaySingleContentDialog.show(this, AppDelegate.getAppDelegate().date, AppDelegate.getAppDelegate().contentType);

                        AppDelegate.getAppDelegate().date = null;
                        AppDelegate.getAppDelegate().contentType = null;
                    }
                }
            } catch (Exception e) {
            }

        } else if (isForTesting) {
            viewPager.setCurrentItem((int) DateManager.getDayOfTheYear(DateManager.convertStringTo("28.06.2020", "dd.MM.yyyy")) - 1, false);
        } else {
            // By default the pager opens on its last page, today.
            viewPager.setCurrentItem(lastDayIndex - 1, false);
        }

        checkDynamicLink();
    }

    @Override
    public void onDestroy() {
        unregisterBroadcast();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void initData() {

        fetchData();
        FCMManager.init(this);
    }

    private void fetchData() {
        FBRemoteConfig.fetchAndActivateData(new FBRemoteConfig.FBRemoteConfigListener() {
            @Override
            public void didGetData(boolean isDataReady, long fileVersion) {

                // Contents are refetched only when the remote config fetch succeeded and its
                // version is 0 or differs from the stored one.
                if (isDataReady) {
                    // Kept for insertDays, which stores it only after the new contents are saved.
                    MainActivity.this.fileVersion = fileVersion;
                    if (fileVersion == 0) {
                        updateContents();
                    } else if (fileVersion != AppPrefManager.getFileVersion()) {
                        updateContents();
                    }
                }
            }
        });
    }

    private void updateContents() {
        APIManager.getFileContents(new APIManager.OnGetResponseListener() {
            @Override
            public void onGetResponse(boolean success, String data, int statusCode) {
                // On failure nothing changes, and the stored data and file version stay as they
                // were.
                if (success) {
                    insertDays(data);
                }
            }
        });
    }

    private void insertDays(final String base64) {
        // Decoding and database writes run on a background thread; onPostExecute then runs on the
        // main thread, where the pager can be rebuilt.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                DBManager dbManager = DBManager.getManager();

                try {
                    // Fifteen characters are cut from each end before Base64 decoding; any input
                    // shorter than 30 characters makes substring throw, and the task returns
                    // false.
                    String str64 = base64.substring(15);
                    str64 = str64.substring(0, str64.length() - 15);

                    // Any decoding, charset or JSON error lands in the catch, and the task reports
                    // false.
                    byte[] data = Base64.decode(str64, Base64.DEFAULT);
                    String text = new String(data, "UTF-8");
                    Gson gson = new Gson();

                    MDay[] days = gson.fromJson(text, MDay[].class);

                    // Old rows are replaced in one transaction. If an insert fails, the old rows
                    // stay and the file version is not saved.
                    dbManager.replaceDays(days);
                } catch (Exception e) {
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if (success) {
                    // The version is saved only on success, so after a failed import the stored
                    // version still differs and the next fetch tries again.
                    AppPrefManager.setFileVersion(fileVersion);

                    refreshAdapter();
                }
            }
        }.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.menuActionSettings) {
            didOpenSettings = true;
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the pages on every resume, for example after returning from settings, except
        // the one resume that follows a share screen.
        if (!didOpenShare) {
            refreshAdapter();
        } else {
            didOpenShare = false;
        }
    }

    private void refreshAdapter() {

        // A new adapter makes every day fragment be created again; setAdapter resets the position,
        // so the current index is read before it and restored after.
        adapter = new DayPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        int currentIndex = viewPager.getCurrentItem();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex, false);
    }

    private class DayPagerAdapter extends FragmentStatePagerAdapter {

        public DayPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public Fragment getItem(int position) {
            // Position n maps to n days after startDate, so page positions and date offsets both
            // count from startDate.
            Date date = DateManager.getNextPreviousDay(startDate, position);

            return DayFragment.newInstance(date);
        }

        @Override
        public int getCount() {
            return lastDayIndex;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ((Fragment) object).onDestroy();
            super.destroyItem(container, position, object);
        }
    }

    private void registerBroadcast() {
        BroadcastManager.register(this, gotoNextDay, "goToNextDay");
        BroadcastManager.register(this, gotoPrevDay, "goToPrevDay");
        BroadcastManager.register(this, gotoDate, "goToDate");
    }

    private void unregisterBroadcast() {
        BroadcastManager.unregister(gotoNextDay);
        BroadcastManager.unregister(gotoPrevDay);
        BroadcastManager.unregister(gotoDate);
    }

    private final BroadcastReceiver gotoNextDay = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Stops at the last page (today) and shows an alert instead of moving further.
            if (viewPager.getCurrentItem() + 1 < lastDayIndex) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            } else {
                Utils.showAlert("Lütfen önce bugünü yaşa!");
            }
        }
    };

    private final BroadcastReceiver gotoPrevDay = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stops at page 0.
            if (viewPager.getCurrentItem() > 0) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
            }
        }
    };

    private final BroadcastReceiver gotoDate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String date = intent.getStringExtra("date");
            Date dayDate = DateManager.convertStringTo(date, "dd.MM.yyyy");
            // Dates after now are refused unless they equal startDate or test mode is on.
            if (dayDate.after(new Date()) && !dayDate.equals(startDate) && !isForTesting) {
                Utils.showAlert("Lütfen önce bugünü yaşa!");
            } else {
                // Accepted dates use day-of-year minus one as the page index; for example a
                // day-of-year of 10 selects page 9.
                int dayIndex = (int) DateManager.getDayOfTheYear(DateManager.convertStringTo(date, "dd.MM.yyyy")) - 1;
                viewPager.setCurrentItem(dayIndex);
            }
        }
    };

    private void checkDynamicLink() {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        if (pendingDynamicLinkData != null) {
                            Uri deepLink = pendingDynamicLinkData.getLink();

                            // Opens the content dialog for the deep link URI carried by the
                            // dynamic link.
                            DaySingleContentDialog.show(MainActivity.this, deepLink);
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Dinamik link işlemi başarısız oldu!
                    }
                });
    }

    /**
     * Lets other code mark a share screen as opened, so that the next onResume skips its refresh.
     */
    public void didOpenShareActivity() {
        didOpenShare = true;
    }

    public void shareContentItem(final MDayMainContent content) {

        // While a request is in progress, further calls return without showing the toast.
        if (isCreatingLink) {
            return;
        }

        isCreatingLink = true;

        Toast.makeText(this, "Paylaşma adresi oluşturuluyor lütfen bekleyiniz!", Toast.LENGTH_LONG).show();

        content.getShareUrl(new MDayMainContent.OnGetShareUrlListener() {
            @Override
            public void getUrl(Uri url) {
                // isCreatingLink is cleared on both outcomes, so sharing can be tried again.
                if (url == null) {
                    isCreatingLink = false;
                    Toast.makeText(MainActivity.this, "Bir hata meydana geldi.", Toast.LENGTH_LONG).show();
                } else {
                    isCreatingLink = false;
                    // Set before the chooser starts, so returning from it does not rebuild the day
                    // pages.
                    didOpenShare = true;
                    ShareCompat.IntentBuilder.from(MainActivity.this)
                            .setType("text/plain")
                            .setSubject(content.contentType.toString())
                            .setChooserTitle(content.contentType.toString())
                            .setText(url.toString())
                            .startChooser();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

}
