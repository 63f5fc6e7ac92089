/*
 * Robolectric tests of the home-screen widgets, run through ShadowAppWidgetManager. Each widget is
 * created under a provider, given a content type under its id, redrawn by calling the provider's
 * onUpdate directly, and then read back as text. The tests also follow a widget tap through the
 * splash screen into AppDelegate, and check a proverb widget for a day with neither proverb nor
 * expression. Finally, they drive the configure activity's list to save a type, redraw the widget
 * and return the widget's id.
 */
package tr.gov.mirorio.takvim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Date;
import java.util.List;

import tr.gov.mirorio.takvim.Activities.AppWidgetConfigureActivity;
import tr.gov.mirorio.takvim.Activities.SplashActivity;
import tr.gov.mirorio.takvim.Managers.AppDelegate;
import tr.gov.mirorio.takvim.Managers.AppPrefManager;
import tr.gov.mirorio.takvim.Managers.DBManager;
import tr.gov.mirorio.takvim.Managers.DateManager;
import tr.gov.mirorio.takvim.Models.ContentType;
import tr.gov.mirorio.takvim.Models.MDay;
import tr.gov.mirorio.takvim.Widget.WidgetProvider;
import tr.gov.mirorio.takvim.Widget.WidgetProviderMedium;
import tr.gov.mirorio.takvim.Widget.WidgetProviderSmall;

public class WidgetTest extends AppTestBase {

    /**
     * The manager and its shadow are fields so that shownBy and every test work on the same
     * instance, where the created widgets and their views are kept.
     */
    private final AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
    private final ShadowAppWidgetManager widgets = shadowOf(manager);

    /**
     * The content type is stored under the new id before onUpdate runs, because the expected text
     * depends on that type. The texts helper then turns the widget's views into one string.
     */
    private String shownBy(Class<? extends AppWidgetProvider> provider, ContentType type) {
        int id = widgets.createWidget(provider, R.layout.layout_widget);
        AppPrefManager.setWidgetContentType(id, type);
        widgets.getAppWidgetProviderFor(id).onUpdate(RuntimeEnvironment.getApplication(), manager, new int[]{id});
        return texts(widgets.getViewFor(id), new StringBuilder()).toString();
    }

    @Test
    public void eachWidgetShowsTodaysContentOfItsTypeAndOpensTheApp() {
        storeDay(new Date(), "today");
        // Each expected string is the type's title followed by that type's fields for the "today"
        // label. The three calls cover each of the three provider classes once.
        assertEquals("GÜNÜN DOĞRUSU | correct today | wrong today", shownBy(WidgetProvider.class, ContentType.SPELLING));
        assertEquals("GÜNÜN SÖZÜ | say today\nwho today", shownBy(WidgetProviderMedium.class, ContentType.SAY));
        assertEquals("GÜNÜN NEDENİ | reason1 today | reason1 desc today", shownBy(WidgetProviderSmall.class, ContentType.REASON));

        // This widget is built by hand rather than through shownBy because the test needs its id
        // in order to click its container.
        int id = widgets.createWidget(WidgetProviderSmall.class, R.layout.layout_widget);
        AppPrefManager.setWidgetContentType(id, ContentType.GAME);
        widgets.getAppWidgetProviderFor(id).onUpdate(RuntimeEnvironment.getApplication(), manager, new int[]{id});
        widgets.getViewFor(id).findViewById(R.id.widgetContainer).performClick();
        // The tap starts the splash screen through the application, so the started intent is read
        // from the application's shadow and not from an activity.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());

        // The splash keeps the widget's day and content type for the main screen.
        Robolectric.buildActivity(SplashActivity.class, open).setup();
        assertEquals(DateManager.convertDateTo(new Date(), DateManager.formatOnlyDate), AppDelegate.getAppDelegate().date);
        assertEquals(ContentType.GAME, AppDelegate.getAppDelegate().contentType);
    }

    @Test
    public void aDayWithNeitherProverbNorExpressionShowsOnlyTheTitle() {
        // The day is built first and stored only after both fields are nulled. A PROVERB widget
        // for it then has nothing to show but its title.
        MDay day = day(new Date(), "today");
        day.proverb = null;
        day.expression = null;
        DBManager.getManager().insertDay(day);
        assertEquals(ContentType.PROVERB.toString(), shownBy(WidgetProvider.class, ContentType.PROVERB));
    }

    @Test
    public void configuringAWidgetSavesTheTypeRedrawsItAndReturnsItsId() {
        storeDay(new Date(), "today");
        int id = widgets.createWidget(WidgetProvider.class, R.layout.layout_widget);
        // The widget id is passed in the standard extra, which tells the configure activity which
        // widget it is setting up.
        Intent configure = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        AppWidgetConfigureActivity activity = Robolectric.buildActivity(AppWidgetConfigureActivity.class, configure).setup().get();
        settle();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> rows = rowTexts(list);
        List<ContentType> order = AppPrefManager.getContentOrder();
        // The list has one row per content type in the saved order, plus one extra row, which the
        // asserts show is the last one and reads "MEB".
        assertEquals(order.size() + 1, rows.size());
        assertEquals(order.get(1).toString(), rows.get(1));
        assertEquals("MEB", rows.get(rows.size() - 1));

        // A single click on row 1 must do everything checked below. It saves order.get(1) for this
        // id, redraws the widget with that type's title first, and finishes with RESULT_OK and the
        // id, as Android's widget configuration flow expects.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(order.get(1), AppPrefManager.getWidgetContentType(id));
        assertTrue(texts(widgets.getViewFor(id), new StringBuilder()).toString().startsWith(order.get(1).toString()));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(activity.isFinishing());
    }
}
