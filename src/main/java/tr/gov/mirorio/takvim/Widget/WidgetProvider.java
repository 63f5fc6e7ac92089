/*
 * Shows one piece of today's calendar content on a home-screen widget, chosen by the content type
 * saved for each widget id. onUpdate builds a fresh RemoteViews from layout_widget for each id,
 * fills it through updateRemoteView and pushes it to the AppWidgetManager; the medium and small
 * providers call the same static method. updateRemoteView hides every optional view, attaches a
 * click PendingIntent to SplashActivity, and then shows only the views that the chosen type needs.
 * onReceive handles OpenActivityAction broadcasts by starting SplashActivity, and passes every
 * intent on to the base class.
 */
package tr.gov.mirorio.takvim.Widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Date;

import tr.gov.mirorio.takvim.Activities.SplashActivity;
import tr.gov.mirorio.takvim.Managers.AppPrefManager;
import tr.gov.mirorio.takvim.Managers.DBManager;
import tr.gov.mirorio.takvim.Managers.DateManager;
import tr.gov.mirorio.takvim.Models.ContentType;
import tr.gov.mirorio.takvim.Models.MDay;
import tr.gov.mirorio.takvim.R;

/**
 * A class extending {@link AppWidgetProvider} for implement widget features
 *
 */
public class WidgetProvider extends AppWidgetProvider {
    /**
     * Action string that onReceive matches and that updateRemoteView sets on the click intent.
     */
    public static final String OpenActivityAction = "tr.gov.mirorio.egitimtakvimi.openDetail";


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id gets its own RemoteViews because a RemoteViews records every setter call, so
        // sharing one would carry one widget's content and click intent into the next.
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.layout_widget);
            updateRemoteView(context,remoteView,appWidgetId);
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, remoteView);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
    /**
     * "OnReceive" callback, called if we got a broadcast message.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only this action is handled here; the framework's own widget broadcasts fall through to
        // super.onReceive below.
        if(intent.getAction().equals(OpenActivityAction)) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            String date = intent.getStringExtra("date");
            // Defaults to 0 when the extra is absent.
            int contentTypeId = intent.getIntExtra("contentType",0);

            Intent activityIntent = new Intent(context, SplashActivity.class);
            // The date comes from the current time, formatted as two-digit day, two-digit month
            // and four-digit year separated by dots.
            activityIntent.putExtra("date", DateManager.convertDateTo(new Date(), "dd.MM.yyyy"));
            activityIntent.putExtra("contentType", contentTypeId);
            context.startActivity(activityIntent);
        }
        // The base AppWidgetProvider dispatches update, delete and similar broadcasts to callbacks
        // such as onUpdate, so this call must run for those intents too.
        super.onReceive(context, intent);
    }



    /**
     * Fills the widget views with today's content of the content type chosen for this widget
     * and makes a click on the widget open the app.
     */
    public static void updateRemoteView(Context context,RemoteViews remoteView,int appWidgetId){
        // The type saved for this widget decides the main title and which switch branch fills the
        // views.
        ContentType contentType=AppPrefManager.getWidgetContentType(appWidgetId);
        DBManager dbManager = DBManager.getManager();

        // Today's record may be null; the title and click handler are still set, and all optional
        // views stay hidden.
        MDay mDay = dbManager.getDayContent(new Date());

        remoteView.setTextViewText(R.id.mainTitleTextView, contentType.toString());
        // All optional views start hidden because each case below reveals only the views it fills.
        remoteView.setViewVisibility(R.id.titleTextView, View.GONE);
        remoteView.setViewVisibility(R.id.contentTextView, View.GONE);
        remoteView.setViewVisibility(R.id.layCorrectWrong, View.GONE);
        Intent OpenActivityIntent = new Intent(context, SplashActivity.class);
        OpenActivityIntent.setAction(OpenActivityAction);
        // A PendingIntent fired from the launcher has no activity task, so NEW_TASK is needed;
        // with CLEAR_TASK, any existing task of the app is cleared and SplashActivity starts it
        // again.
        OpenActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        OpenActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        OpenActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        OpenActivityIntent.putExtra("date", DateManager.convertDateTo(new Date(), "dd.MM.yyyy"));



        // The type's numeric value travels under the "shareTypeId" key.
        OpenActivityIntent.putExtra("shareTypeId", contentType.getValue());

        // Using the widget id as the request code gives each widget its own PendingIntent; with a
        // shared code, FLAG_UPDATE_CURRENT would overwrite one widget's extras with another's.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, OpenActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);



        remoteView.setOnClickPendingIntent(R.id.widgetContainer,pendingIntent);



        // A missing day record skips all content, leaving only the main title visible.
        if(mDay!=null){
            switch (contentType){
                case SAY:
                    remoteView.setViewVisibility(R.id.contentTextView, View.VISIBLE);
                    // The quote and its author go on separate lines, and no title is shown.
                    remoteView.setTextViewText(R.id.contentTextView, mDay.specialSay.say+"\n" + mDay.specialSay.whoSaid);
                    break;
                case WORD:
                    remoteView.setViewVisibility(R.id.contentTextView, View.VISIBLE);

                    // The title view is shown only for a non-null, non-empty title, while the
                    // content view is always shown; the cases below follow the same pattern.
                    if(mDay.word.title!=null && !mDay.word.title.isEmpty()){
                        remoteView.setViewVisibility(R.id.titleTextView, View.VISIBLE);
                        remoteView.setTextViewText(R.id.titleTextView, mDay.word.title);
                    }
                    remoteView.setTextViewText(R.id.contentTextView, mDay.word.desc);
                    break;
                case VALUE:
                    remoteView.setViewVisibility(R.id.contentTextView, View.VISIBLE);

                    if(mDay.value.name!=null && !mDay.value.name.isEmpty()){
                        remoteView.setViewVisibility(R.id.titleTextView, View.VISIBLE);
                        remoteView.setTextViewText(R.id.titleTextView, mDay.value.name);
                    }
                    remoteView.setTextViewText(R.id.contentTextView, mDay.value.desc);
                    break;
                case SUGGESTION:
                    remoteView.setViewVisibility(R.id.contentTextView, View.VISIBLE);

                    if(mDay.suggestion.title!=null && !mDay.suggestion.title.isEmpty()){
                        remoteView.setViewVisibility(R.id.titleTextView, View.VISIBLE);
                        remoteView.setTextViewText(R.id.titleTextView, mDay.suggestion.title);
                    }
                    remoteView.setTextViewText(R.id.contentTextView, mDay.suggestion.desc);
                    break;
                case REASON:
                    remoteView.setViewVisibility(R.id.contentTextView, View.VISIBLE);

                    // Only the first reason in the list is displayed.
                    if(mDay.reason.get(0).title!=null && !mDay.reason.get(0).title.isEmpty()){
                        remoteView.setViewVisibility(R.id.titleTextView, View.VISIBLE);
                        remoteView.setTextViewText(R.id.titleTextView, mDay.reason.get(0).title);
                    }
                    remoteView.setTextViewText(R.id.contentTextView, mDay.reason.get(0).desc);
                    break;
                // PROVERB and EXPRESSION share one branch that prefers the proverb: an EXPRESSION
                // widget shows the proverb when one exists, and a PROVERB widget falls back to the
                // expression.
                case PROVERB:
                case EXPRESSION:

                    // A day with neither shows only the main title.
                    if(mDay.proverb==null && mDay.expression==null)
                        break;

                    remoteView.setViewVisibility(R.id.contentTextView, View.VISIBLE);
                    if(mDay.proverb!=null) {
                        if (mDay.proverb.title != null && !mDay.proverb.title.isEmpty()) {
                            remoteView.setViewVisibility(R.id.titleTextView, View.VISIBLE);
                            remoteView.setTextViewText(R.id.titleTextView, mDay.proverb.title);
                        }
                        remoteView.setTextViewText(R.id.contentTextView, mDay.proverb.desc);
                    }else {
                        // When the expression is shown, the main title is rewritten to
                        // EXPRESSION's name so it matches the text below.
                        remoteView.setTextViewText(R.id.mainTitleTextView, ContentType.EXPRESSION.toString());
                        if (mDay.expression.title != null && !mDay.expression.title.isEmpty()) {
                            remoteView.setViewVisibility(R.id.titleTextView, View.VISIBLE);
                            remoteView.setTextViewText(R.id.titleTextView, mDay.expression.title);
                        }
                        remoteView.setTextViewText(R.id.contentTextView, mDay.expression.desc);
                    }
                    break;
                // Spelling uses the correct/wrong pair layout instead of the title and content
                // views.
                case SPELLING:
                    remoteView.setViewVisibility(R.id.titleTextView, View.GONE);
                    remoteView.setViewVisibility(R.id.contentTextView, View.GONE);
                    remoteView.setViewVisibility(R.id.layCorrectWrong, View.VISIBLE);
                    remoteView.setTextViewText(R.id.correctTextView, mDay.spelling.correct);
                    remoteView.setTextViewText(R.id.wrongTextView, mDay.spelling.wrong);

                    break;
                case GAME:
                    remoteView.setViewVisibility(R.id.contentTextView, View.VISIBLE);

                    if(mDay.game.title!=null && !mDay.game.title.isEmpty()){
                        remoteView.setViewVisibility(R.id.titleTextView, View.VISIBLE);
                        remoteView.setTextViewText(R.id.titleTextView, mDay.game.title);
                    }
                    remoteView.setTextViewText(R.id.contentTextView, mDay.game.desc);
                    break;
                case SOLUTION: {
                    remoteView.setViewVisibility(R.id.contentTextView, View.VISIBLE);

                    if(mDay.solution.title!=null && !mDay.solution.title.isEmpty()){
                        remoteView.setViewVisibility(R.id.titleTextView, View.VISIBLE);
                        remoteView.setTextViewText(R.id.titleTextView, mDay.solution.title);
                    }
                    remoteView.setTextViewText(R.id.contentTextView, mDay.solution.desc);
                    break;
                }
                // Any other type shows only the main title.
                default:
                    break;
            }
        }
    }

}
