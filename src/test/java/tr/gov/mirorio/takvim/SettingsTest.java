/*
 * Checks the settings list of content types. Dragging a row by its handle turns it grey while
 * moving and white after the drop, and moves its type in the saved order. A row cannot be moved
 * below the logo row, which stays last. A second test shows that fourteen quick taps on the logo
 * row, or a pause of over a second before the fifteenth, do not start test mode.
 */
package tr.gov.mirorio.takvim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import tr.gov.mirorio.takvim.Activities.SettingsActivity;
import tr.gov.mirorio.takvim.CustomControls.MebLogoViewHolder;
import tr.gov.mirorio.takvim.Managers.AppPrefManager;
import tr.gov.mirorio.takvim.Models.ContentType;

public class SettingsTest extends AppTestBase {

    /**
     * Presses a row's handle and drags it down by the given number of rows, in small steps.
     */
    private static View drag(RecyclerView list, int position, float rows) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        View handle = row.findViewById(R.id.imgDragDrop);
        // Touch coordinates are in the list's frame: the handle's centre shifted by the row's left
        // edge, at the row's vertical middle.
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Eight moves of one eighth each; for rows 1.3 and a 100 px row each step adds 16.25 px,
        // reaching 130 px. Settling after each step lets the list react before the next move.
        for (int step = 1; step <= 8; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, y + step * rows * row.getHeight() / 8, 0));
            settle();
        }
        assertEquals(Color.LTGRAY, ((ColorDrawable) row.getBackground()).getColor());
        // The up event lands at the full offset, ending the drag there.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, y + rows * row.getHeight(), 0));
        settle();
        return row;
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void aRowDraggedByItsHandleChangesTheSavedOrderAndTheLogoRowStaysLast() throws Exception {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        settle();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);

        View dropped = drag(list, 0, 1.3f);
        assertEquals(Color.WHITE, ((ColorDrawable) dropped.getBackground()).getColor());

        // The whole list fits on this screen, so the drag does not scroll it.
        int last = list.getAdapter().getItemCount() - 1;
        drag(list, last - 1, 1.6f);
        assertTrue(list.findViewHolderForAdapterPosition(last) instanceof MebLogoViewHolder);

        // Pausing and stopping lets the activity save the order; clearing the cached static field
        // makes getContentOrder read what was saved.
        controller.pause().stop();
        setStatic(AppPrefManager.class, "contentOrder", null);
        List<ContentType> saved = AppPrefManager.getContentOrder();
        // Row 0 was moved down past one row, so WORD, formerly second, is now first and SAY
        // second; the drag below the logo row left PREFERENCE last.
        assertEquals(ContentType.WORD, saved.get(0));
        assertEquals(ContentType.SAY, saved.get(1));
        assertEquals(ContentType.PREFERENCE, saved.get(saved.size() - 1));
    }

    @Test
    public void fourteenTapsOrAPauseOfOverASecondDoNotStartTestMode() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        int logo = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(logo);
        settle();
        for (int i = 0; i < 14; i++) {
            list.findViewHolderForAdapterPosition(logo).itemView.performClick();
        }
        // The fifteenth tap comes after 1100 ms of idle time, so the count has restarted and test
        // mode stays off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        list.findViewHolderForAdapterPosition(logo).itemView.performClick();
        assertFalse(ShadowToast.showedToast("Test Modu Aktif"));
    }
}
