/*
 * Shows one page of a three-page onboarding flow, chosen by the order argument. The view is
 * inflated once, and updateViews fills the image, title, description and button text for that page
 * and highlights its indicator. The button hands control to the hosting OnBoardingActivity's
 * goToNext, which moves the flow on.
 */
package tr.gov.mirorio.takvim.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import tr.gov.mirorio.takvim.Activities.OnBoardingActivity;
import tr.gov.mirorio.takvim.R;

public class OnBoardingFragment extends Fragment implements View.OnClickListener{

    private View rootView;
    private ImageView imageView;
    private TextView titleTextView, descTextView, nextButton;

    /**
     * Page index, read from the arguments in onCreate before the view is built; cases 0 to 2 are
     * handled.
     */
    private int order;

    /**
     * order goes into arguments, so a recreated fragment shows the same page.
     */
    public static OnBoardingFragment newInstance(int order) {
        OnBoardingFragment fragment = new OnBoardingFragment();

        Bundle args = new Bundle();
        args.putInt("order", order);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = getArguments().getInt("order");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is cached, so a later onCreateView returns the already filled page without
        // binding the button again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_on_boarding, container, false);
            imageView = rootView.findViewById(R.id.imageView);

            titleTextView = rootView.findViewById(R.id.titleTextView);
            descTextView = rootView.findViewById(R.id.descTextView);
            nextButton = rootView.findViewById(R.id.nextButton);

            nextButton.setOnClickListener(OnBoardingFragment.this);

            updateViews();
        }

        return rootView;
    }

    private void updateViews() {

        // Each case highlights only its own indicator; the others keep their layout background. An
        // order outside 0 to 2 matches no case, so the page keeps the layout's defaults.
        switch(order) {
            case 0:

                imageView.setImageResource(R.drawable.onboarding1);
                rootView.findViewById(R.id.indicator1).setBackgroundResource(R.drawable.onboarding_page_indicator_selected);

                titleTextView.setText("Ebeveynler için 2021 Eğitim Takvimi");
                descTextView.setText("Anne babaların bir yılı bilgiyle, Türkçeyle, çocuk gelişimine dair önerilerle, oyunlarla geçirmeleri için hazırlanmış 2021 Eğitim Takvimi.");
                nextButton.setText("Devam Et");

                break;
            case 1:

                imageView.setImageResource(R.drawable.onboarding2);
                rootView.findViewById(R.id.indicator2).setBackgroundResource(R.drawable.onboarding_page_indicator_selected);

                titleTextView.setText("Anne babalara çocuklarını büyütürken rehberlik edecek");
                descTextView.setText("Her gün ayrı bir kelime, ayrı bir oyun seçeneği, ayrı bir ebeveynlik önerisi ve ayrı bir bilim içeriği...");
                nextButton.setText("Devam Et");

                break;
            case 2:

                imageView.setImageResource(R.drawable.onboarding3);
                rootView.findViewById(R.id.indicator3).setBackgroundResource(R.drawable.onboarding_page_indicator_selected);

                titleTextView.setText("Güne özel içeriğe kolayca erişin.");
                descTextView.setText("Sağa, sola kaydırarak günler arasında geçiş yapabilir, ilgili günün içeriğini görüntülemek için aşağıya kaydırarak uygulamayı kolayca kullanabilirsiniz.");
                // The last page gets its own button label, but the click handler is the same for
                // every page.
                nextButton.setText("Kullanmaya Başla");

                break;
        }
    }

    @Override
    public void onClick(View view) {

        // A click does nothing when the fragment is detached or hosted by an activity other than
        // OnBoardingActivity.
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof OnBoardingActivity))
            return;

        ((OnBoardingActivity)activity).goToNext();
    }
}
