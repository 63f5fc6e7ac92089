/*
 * Robolectric tests of the splash screen's hand-off. On a first launch it shows its version label,
 * the database comes to hold a day's content, and the next screen is onboarding. Once onboarding
 * is marked as seen, the next screen is the main screen instead. A launch that carries a date and
 * a share type as extras ends on the main screen at that day, with that day's content dialog open.
 * The afterSplash helper moves the main looper's clock by hand so each test can assert exactly
 * when the splash starts its next activity.
 */
package tr.gov.mirorio.takvim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Date;

import tr.gov.mirorio.takvim.Activities.MainActivity;
import tr.gov.mirorio.takvim.Activities.OnBoardingActivity;
import tr.gov.mirorio.takvim.Activities.SplashActivity;
import tr.gov.mirorio.takvim.Managers.AppPrefManager;
import tr.gov.mirorio.takvim.Managers.DBManager;
import tr.gov.mirorio.takvim.Managers.DateManager;
import tr.gov.mirorio.takvim.Models.ContentType;

public class SplashTest extends AppTestBase {

    /**
     * Launches the splash with the given intent and returns the intent of the activity it starts.
     * Idling 1400 ms and then 200 more pins the hand-off between 1.4 s and 1.6 s: nothing may have
     * started by the first mark, and by the second the splash must be finishing. A change to the
     * splash delay outside that window fails every test that uses this helper.
     */
    private static Intent afterSplash(Intent launch) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        // Unlike the peek above, this call consumes the started intent, so callers receive it
        // exactly once.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsVersionStoresBundledDaysAndOpensOnboarding() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("v1.0-1", ((TextView) splash.findViewById(R.id.versionTextView)).getText().toString());

        Date day = DateManager.convertStringTo("17.12.2026", "dd.MM.yyyy");
        // The test waits for the load instead of assuming setup finished it. Checking isThereAData
        // alone could pass before this particular day is readable, so the day's date is checked as
        // well.
        waitFor(() -> DBManager.getManager().isThereAData() && "17.12.2026".equals(DBManager.getManager().getDayContent(day).date));
        assertEquals("Paylaşmak", DBManager.getManager().getDayContent(day).word.title);
        // Idling past the splash delay lets it start its next activity, which is onboarding here
        // because no onboarding flag was set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(OnBoardingActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterOnboardingTheSplashOpensTheMainScreenAfterOneAndAHalfSeconds() {
        storeDay(new java.util.Date(), "stored");
        // This flag is what moves the splash's target from onboarding to the main screen.
        AppPrefManager.setSeeOnboarding(true);
        assertEquals(MainActivity.class.getName(), afterSplash(new Intent()).getComponent().getClassName());
    }

    @Test
    public void notificationExtrasOpenTheMainScreenOnThatDayWithItsContent() {
        String firstDay = DateManager.convertDateTo(DateManager.getStartDate(), DateManager.formatOnlyDate);
        storeDay(DateManager.getStartDate(), "first");
        AppPrefManager.setSeeOnboarding(true);
        // The extras copy a notification's payload: the start date as a formatOnlyDate string, and
        // share type "8", which the asserts below expect to open the REASON content.
        Intent launch = new Intent().putExtra("date", firstDay).putExtra("shareTypeId", "8");

        // The intent that the splash started is given to a real MainActivity, so the effect of the
        // extras is checked all the way to the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, afterSplash(launch)).setup().get();
        settle();
        // Page 0 is expected because the notified date is the start date, the day stored for the
        // "first" label.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        // If the dialog was never shown, the lookup by tag gives null and the next line fails with
        // a NullPointerException rather than an assertion message.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DaySingleContentDialog");
        assertEquals(ContentType.REASON.toString(), ((TextView) dialog.getView().findViewById(R.id.mainTitleTextView)).getText().toString());
        assertEquals("reason1 first", ((TextView) dialog.getView().findViewById(R.id.titleTextView)).getText().toString());
    }
}
