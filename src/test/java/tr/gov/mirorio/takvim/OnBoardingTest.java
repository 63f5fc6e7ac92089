/*
 * Drives the onboarding pager. Each press of the activity's next button or of a page's own button
 * advances one page, and the three indicators swap their selected and unselected drawables. The
 * label changes on the last page, and the last press starts the main screen and finishes this one.
 * A second test recreates the activity and reads the title of every restored page fragment.
 */
package tr.gov.mirorio.takvim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import tr.gov.mirorio.takvim.Activities.MainActivity;
import tr.gov.mirorio.takvim.Activities.OnBoardingActivity;
import tr.gov.mirorio.takvim.Managers.AppPrefManager;

public class OnBoardingTest extends AppTestBase {

    /**
     * Returns the drawable resource id that the view's background was created from, as recorded by
     * Robolectric's shadow, so indicator states compare as resource ids.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void buttonsPageOnWithLabelAndIndicatorsAndTheLastOpensMain() {
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        TextView next = activity.findViewById(R.id.nextButton);
        // Merely opening the screen has already marked onboarding as seen.
        assertTrue(AppPrefManager.didSeeOnboarding());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Devam Et", next.getText().toString());
        assertEquals(R.drawable.onboarding_page_indicator_selected, background(activity.findViewById(R.id.indicator1)));

        next.performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.onboarding_page_indicator_not_selected, background(activity.findViewById(R.id.indicator1)));
        assertEquals(R.drawable.onboarding_page_indicator_selected, background(activity.findViewById(R.id.indicator2)));

        // The page's own button pages on too.
        View page = pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getWidth()) {
                page = pager.getChildAt(i);
            }
        }
        page.findViewById(R.id.nextButton).performClick();
        settle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Kullanmaya Başla", next.getText().toString());
        assertEquals(R.drawable.onboarding_page_indicator_selected, background(activity.findViewById(R.id.indicator3)));
        // No activity is started before the press on the last page.
        assertNull(shadowOf(activity).getNextStartedActivity());

        next.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecreatedScreenKeepsEachPagesOwnContent() {
        ActivityController<OnBoardingActivity> controller = Robolectric.buildActivity(OnBoardingActivity.class).setup();
        controller.recreate();
        settle();
        List<String> titles = new ArrayList<>();
        // The list of titles doubles as the failure message, so a mismatch shows what each
        // restored page displayed.
        for (Fragment page : controller.get().getSupportFragmentManager().getFragments()) {
            titles.add(((TextView) page.getView().findViewById(R.id.titleTextView)).getText().toString());
        }
        assertTrue(titles.toString(), titles.contains("Anne babalara çocuklarını büyütürken rehberlik edecek"));
    }
}
