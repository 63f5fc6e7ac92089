/*
 * Provides a further widget size with the same layout_widget and WidgetProvider.updateRemoteView,
 * so its content, per-id type and click intent match the other providers. Only onUpdate is
 * overridden, and it fills and pushes a fresh RemoteViews for each id.
 */
package tr.gov.mirorio.takvim.Widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import tr.gov.mirorio.takvim.R;

/**
 * A class extending {@link AppWidgetProvider} for implement widget features
 *
 */
public class WidgetProviderSmall extends AppWidgetProvider {


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.layout_widget);
            WidgetProvider.updateRemoteView(context,remoteView,appWidgetId);
            appWidgetManager.updateAppWidget(appWidgetId, remoteView);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }


}
