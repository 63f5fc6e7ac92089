/*
 * Shows the stored order of content types as a vertical list that the user reorders by dragging a
 * handle on each row, and saves the order when the screen stops. The adapter and the drag helper
 * both work on contentTypes; onItemMove swaps entries in that same list, and onStop writes it back
 * and broadcasts "settingsDidChange". One extra row of a second view type follows the content
 * types. Tapping it fifteen times, with less than a second between taps, shows a test toast,
 * fetches test remote config and subscribes to the "test_v1" messaging topic.
 */
package tr.gov.mirorio.takvim.Activities;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Collections;

import tr.gov.mirorio.takvim.Bases.BaseActivity;
import tr.gov.mirorio.takvim.CustomControls.MebLogoViewHolder;
import tr.gov.mirorio.takvim.CustomControls.SimpleItemTouchHelperCallback;
import tr.gov.mirorio.takvim.Managers.AppPrefManager;
import tr.gov.mirorio.takvim.Managers.BroadcastManager;
import tr.gov.mirorio.takvim.Managers.FBRemoteConfig;
import tr.gov.mirorio.takvim.Managers.ToastManager;
import tr.gov.mirorio.takvim.Models.ContentType;
import tr.gov.mirorio.takvim.R;

public class SettingsActivity extends BaseActivity {

    private SettingsAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Backing list of the adapter: filled in initData, reordered by onItemMove, saved in onStop.
     */
    private ArrayList<ContentType> contentTypes = new ArrayList<>();
    /**
     * Taps on the trailing row; startTimer resets it to 0 once a full second passes without a tap.
     */
    private int clickCount = 0;
    private CountDownTimer countDownTimer = null;
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initView() {
        showBackButton();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new SettingsAdapter();
        recyclerView.setAdapter(adapter);

        // The callback wraps the adapter and the attached helper runs the drag gestures; drags
        // start from the handle listener in onBindViewHolder.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    protected void initData() {
        // Clearing first keeps the list an exact copy of the stored order rather than appending to
        // old entries.
        contentTypes.clear();
        contentTypes.addAll(AppPrefManager.getContentOrder());
        // The whole list was replaced, so a full refresh is used instead of per-item
        // notifications.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        // Saved and broadcast on every stop, whether or not any row moved.
        AppPrefManager.setContentOrder(contentTypes);
        BroadcastManager.justBroadcast("settingsDidChange");
        super.onStop();
    }

    private void didClick() {
        clickCount++;
        // Only the exact value 15 triggers, so taps 16 and later do nothing until the count resets
        // and climbs back to 15.
        if (clickCount == 15) {
            ToastManager.testToast("Test Modu Aktif");
            FBRemoteConfig.fetchAndActivateDataTest();
            FirebaseMessaging.getInstance().subscribeToTopic("test_v1")
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                        }
                    });
        }

        // Every tap, the fifteenth included, restarts the one-second reset window.
        startTimer();
    }

    /**
     * Cancelling the previous timer keeps a single one running, so the count resets only after
     * 1000 ms with no new tap; taps 0.5 s apart keep counting, and a 1.2 s pause sends it back to
     * 0. The 250 ms ticks do nothing.
     */
    public void startTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(1000, 250) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                clickCount = 0;
            }
        }.start();
    }

    public class SettingsViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTextView;
        private ContentType contentType;

        public SettingsViewHolder(View view) {
            super(view);
            titleTextView = view.findViewById(R.id.titleTextView);
        }

        private void update(ContentType contentType) {
            this.contentType = contentType;
            titleTextView.setText(contentType.toString());
        }

        /**
         * Sets the row background to light gray; onItemClear sets it back to white.
         */
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        public void onItemClear() {
            itemView.setBackgroundColor(Color.WHITE);
        }
    }

    public class SettingsAdapter extends RecyclerView.Adapter {

        private SimpleItemTouchHelperCallback.OnStartDragListener mDragStartListener;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 comes from getItemViewType for positions inside contentTypes; any other type
            // builds the trailing row.
            if (viewType == 1) {
                return new SettingsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_settings_content_item, parent, false));
            } else {
                return new MebLogoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_meb_logo_list_item, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Content rows get a drag handle; the trailing row gets only the tap listener that
            // feeds the test-mode counter.
            if (holder instanceof SettingsViewHolder && position < contentTypes.size()) {
                ((SettingsViewHolder)holder).update(contentTypes.get(position));
                holder.itemView.findViewById(R.id.imgDragDrop).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // A touch-down on the handle starts dragging the holder captured at bind
                        // time; returning false leaves the event unconsumed.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            mItemTouchHelper.startDrag(holder);
                        }
                        return false;
                    }
                });
            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        didClick();
                    }
                });
            }
        }

        /**
         * Both positions must lie in 0..contentTypes.size()-1, since Collections.swap throws
         * otherwise. Moving from 1 to 2 swaps those two entries, so the saved order follows what
         * the list shows; returning true accepts the move.
         */
        public boolean onItemMove(int fromPosition, int toPosition) {
            Collections.swap(contentTypes, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public int getItemViewType(int position) {
            // With 4 content types, positions 0–3 are type 1 and position 4 is type 2.
            if (position < contentTypes.size()) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public int getItemCount() {
            // The +1 is the trailing row, so an empty list still shows one row.
            return contentTypes.size() + 1;
        }
    }
}
