/*
 * Holds one day's content list. The date travels through the fragment arguments as a dd.MM.yyyy
 * string and is parsed back in onCreate. It is handed to a DayContentRecyclerView when the view is
 * first created.
 */
package tr.gov.mirorio.takvim;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Date;

import tr.gov.mirorio.takvim.CustomControls.DayContentRecyclerView;
import tr.gov.mirorio.takvim.Managers.DateManager;

public class DayContentFragment extends Fragment {

    private DayContentRecyclerView recyclerView;
    private View rootView;

    private Date date;

    public static DayContentFragment newInstance(Date date) {
        DayContentFragment fragment = new DayContentFragment();
        Bundle args = new Bundle();
        // Only the day survives the string round trip; any time of day in the Date is dropped.
        args.putString("date", DateManager.convertDateTo(date, "dd.MM.yyyy"));
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires creation through newInstance, which is what sets the arguments read here.
        date = DateManager.convertStringTo(getArguments().getString("date"), "dd.MM.yyyy");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept and returned on later calls, so the list and its date are set
        // up once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_day_content, container, false);
            recyclerView = rootView.findViewById(R.id.recyclerView);
            recyclerView.setDate(date);

            return rootView;
        } else {
            return rootView;
        }
    }
}
