/*
 * Checks the dialog that shows one kind of a day's content. A day is stored, the main screen is
 * built, and the dialog is opened for each content type in turn and its texts are compared. This
 * includes the fallbacks when a day lacks a proverb or an expression, and a pass after the
 * activity is recreated. Both tests find the dialog by the tag DaySingleContentDialog, so each
 * settles after showing it and before the lookup.
 */
package tr.gov.mirorio.takvim;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

import tr.gov.mirorio.takvim.Activities.MainActivity;
import tr.gov.mirorio.takvim.Dialog.DaySingleContentDialog;
import tr.gov.mirorio.takvim.Managers.DBManager;
import tr.gov.mirorio.takvim.Managers.DateManager;
import tr.gov.mirorio.takvim.Models.ContentType;
import tr.gov.mirorio.takvim.Models.MDay;

public class DialogTest extends AppTestBase {

    /**
     * Opens the dialog for one date and type, gathers every text under its view through texts,
     * then dismisses it and settles, so the next call's lookup by tag finds only the new dialog.
     */
    private static String shown(MainActivity activity, String date, ContentType type) {
        DaySingleContentDialog.show(activity, date, type);
        settle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DaySingleContentDialog");
        String text = texts(dialog.getView(), new StringBuilder()).toString();
        dialog.dismiss();
        settle();
        return text;
    }

    @Test
    public void eachContentTypeShowsItsOwnFields() {
        Date date = new Date();
        MDay day = day(date, "d");
        // Clearing the proverb makes the PROVERB case fall back to the expression, as the last
        // assertion for this day checks.
        day.proverb = null;
        DBManager.getManager().insertDay(day);
        String dateText = DateManager.convertDateTo(date, DateManager.formatOnlyDate);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("GÜNÜN NEDENİ | reason1 d | reason1 desc d | reason2 d | reason2 desc d", shown(activity, dateText, ContentType.REASON));
        assertEquals("GÜNÜN DOĞRUSU | correct d | wrong d", shown(activity, dateText, ContentType.SPELLING));
        assertEquals("GÜNÜN SÖZÜ | say d\nwho d", shown(activity, dateText, ContentType.SAY));
        assertEquals("GÜNÜN DEĞERİ | value d | value desc d", shown(activity, dateText, ContentType.VALUE));
        // Without a proverb the expression stands in, under its own heading.
        assertEquals("GÜNÜN DEYİMİ | expression d | expression desc d", shown(activity, dateText, ContentType.PROVERB));

        // A day with neither a proverb nor an expression shows the heading alone.
        MDay neither = day(DateManager.getStartDate(), "n");
        neither.proverb = null;
        neither.expression = null;
        DBManager.getManager().insertDay(neither);
        // The expected text is the heading alone, which is ContentType.PROVERB's string; the date
        // comes from the stored day's own field.
        assertEquals(ContentType.PROVERB.toString(), shown(activity, neither.date, ContentType.PROVERB));
    }

    @Test
    public void aRecreatedDialogShowsTheSameContent() {
        storeDay(new Date(), "d");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        DaySingleContentDialog.show(controller.get(), DateManager.convertDateTo(new Date(), DateManager.formatOnlyDate), ContentType.SPELLING);
        settle();
        // Recreation rebuilds the activity; the fragment manager must bring the dialog back under
        // the same tag, still showing the same texts.
        controller.recreate();
        settle();
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("DaySingleContentDialog");
        assertEquals("GÜNÜN DOĞRUSU | correct d | wrong d", texts(dialog.getView(), new StringBuilder()).toString());
    }
}
