/*
 * Runs a three-page introduction in a ViewPager with a button and three indicator views that
 * follow the selected page. The seen-onboarding flag is saved as soon as the view is set up. The
 * button moves one page forward at a time, and on the third page it calls navigateToMain instead.
 */
package tr.gov.mirorio.takvim.Activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import tr.gov.mirorio.takvim.Bases.BaseActivity;
import tr.gov.mirorio.takvim.Fragments.OnBoardingFragment;
import tr.gov.mirorio.takvim.Managers.AppPrefManager;
import tr.gov.mirorio.takvim.R;

public class OnBoardingActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView nextButton;
    private View indicator1;
    private View indicator2;
    private View indicator3;

    @Override
    protected void initView() {

        nextButton = findViewById(R.id.nextButton);
        indicator1 = findViewById(R.id.indicator1);
        indicator2 = findViewById(R.id.indicator2);
        indicator3 = findViewById(R.id.indicator3);

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new OnBoardingPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));

        // Stored when the screen opens, not when the user finishes, so leaving early still counts
        // as seen.
        AppPrefManager.setSeeOnboarding(true);

        // The pager already shows page 0 before the listener below is added, so the button label
        // and first indicator are set by hand here.
        nextButton.setText("Devam Et");
        indicator1.setBackgroundResource(R.drawable.onboarding_page_indicator_selected);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The first two pages show the continue label; the last page shows the start
                // label.
                if(position == 0 || position == 1) {
                    nextButton.setText("Devam Et");
                } else {
                    nextButton.setText("Kullanmaya Başla");
                }

                // All indicators are reset first so that only the one for the new position ends up
                // selected.
                indicator1.setBackgroundResource(R.drawable.onboarding_page_indicator_not_selected);
                indicator2.setBackgroundResource(R.drawable.onboarding_page_indicator_not_selected);
                indicator3.setBackgroundResource(R.drawable.onboarding_page_indicator_not_selected);

                switch (position) {
                    case 0:
                        indicator1.setBackgroundResource(R.drawable.onboarding_page_indicator_selected);
                        break;
                    case 1:
                        indicator2.setBackgroundResource(R.drawable.onboarding_page_indicator_selected);
                        break;
                    case 2:
                        indicator3.setBackgroundResource(R.drawable.onboarding_page_indicator_selected);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void onClickNext(View view) {
       goToNext();
    }

    public void goToNext() {
        // Index 2 is the last of the three pages from getCount, so pressing the button there
        // leaves onboarding.
        if(viewPager.getCurrentItem() == 2) {
            navigateToMain();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_on_boarding;
    }

    @Override
    protected void initData() {

    }

    private class OnBoardingPagerAdapter extends FragmentStatePagerAdapter {

        public OnBoardingPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public Fragment getItem(int position) {
            // Each position from 0 to 2 gets its own OnBoardingFragment built from that index.
            return OnBoardingFragment.newInstance(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ((Fragment) object).onDestroy();
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
