/*
 * Taps the share control on the word card of today's page and checks that a single chooser carries
 * a link whose nested link parameter holds the date and share type 2. It then opens the main
 * screen with that link as a view intent and expects the single-content dialog with the word's
 * heading and description.
 */
package tr.gov.mirorio.takvim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Date;

import tr.gov.mirorio.takvim.Activities.MainActivity;
import tr.gov.mirorio.takvim.Managers.DateManager;
import tr.gov.mirorio.takvim.Models.ContentType;

public class ShareTest extends AppTestBase {

    @Test
    public void aSharedCardsLinkOpensThatDaysContent() throws Exception {
        String today = DateManager.convertDateTo(new Date(), DateManager.formatOnlyDate);
        storeDay(new Date(), "shared");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cards = currentPage(activity).findViewById(R.id.dayContentRecyclerView);
        // Waits until the list has at least three rows, so position 2, the word card, exists.
        waitFor(() -> cards.getAdapter().getItemCount() > 2);
        cards.scrollToPosition(2);
        settle();

        // The second card in the default order is the word; a second tap while building is ignored.
        cards.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.shareLayout).performClick();
        cards.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.shareLayout).performClick();
        settle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The second tap started nothing, so only one chooser was launched.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is a link whose link query parameter is itself a URI carrying the day's
        // date and the content's share type id.
        Uri deepLink = Uri.parse(Uri.parse(link).getQueryParameter("link"));
        assertEquals("share.app.example", Uri.parse(link).getHost());
        assertEquals(today, deepLink.getQueryParameter("date"));
        assertEquals("2", deepLink.getQueryParameter("shareTypeId"));

        // Launching with the shared link as data must open the dialog for that day and type.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        settle();
        DialogFragment dialog = (DialogFragment) opened.getSupportFragmentManager().findFragmentByTag("DaySingleContentDialog");
        assertEquals(ContentType.WORD.toString(), ((TextView) dialog.getView().findViewById(R.id.mainTitleTextView)).getText().toString());
        assertEquals("word desc shared", ((TextView) dialog.getView().findViewById(R.id.contentTextView)).getText().toString());
    }
}
