/*
 * Lets the user choose which content type an app widget shows. It lists the saved content order as
 * rows, with one logo row after them. The widget id comes from the launching intent. When a row is
 * tapped, that type is stored for the widget id, the widget is rendered once, and the activity
 * returns the id with RESULT_OK.
 */
package tr.gov.mirorio.takvim.Activities;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tr.gov.mirorio.takvim.Bases.BaseActivity;
import tr.gov.mirorio.takvim.CustomControls.MebLogoViewHolder;
import tr.gov.mirorio.takvim.Managers.AppPrefManager;
import tr.gov.mirorio.takvim.Models.ContentType;
import tr.gov.mirorio.takvim.R;
import tr.gov.mirorio.takvim.Widget.WidgetProvider;

public class AppWidgetConfigureActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private int appWidgetId;

    /**
     * Filled from AppPrefManager.getContentOrder() in initView; its size decides where content
     * rows end and the logo row begins.
     */
    private ArrayList<ContentType> contentTypes = new ArrayList<>();

    @Override
    protected void initView() {

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        contentTypes.addAll(AppPrefManager.getContentOrder());

        WidgetAdapter adapter = new WidgetAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // With no extras at all, appWidgetId keeps its default 0; with extras that lack the key it
        // becomes INVALID_APPWIDGET_ID. The id is only read when a row is clicked.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_widget_configure;
    }

    private void updateAndFinish() {
        // Renders the widget right away with the stored choice, then finishes with a result
        // carrying the same EXTRA_APPWIDGET_ID and RESULT_OK, as the app widget configuration flow
        // requires.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // A fresh RemoteViews on layout_widget is filled by WidgetProvider.updateRemoteView for
        // this id and then pushed with updateAppWidget.
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.layout_widget);
        WidgetProvider.updateRemoteView(this, views, appWidgetId);
        appWidgetManager.updateAppWidget(appWidgetId, views);

        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, resultValue);

        finish();
    }

    public class WidgetAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // getItemViewType returns 1 for content rows; any other type gets the logo row.
            if (viewType == 1) {
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_widget_settings_content_item, parent, false));
            } else {
                return new MebLogoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_meb_logo_list_item, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only content positions get an ItemViewHolder; the logo row has nothing to bind.
            if (holder instanceof ItemViewHolder) {
                if (position < contentTypes.size()) {
                    ((ItemViewHolder) holder).update(contentTypes.get(position));
                }
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the logo; for example 4 content types give 5 rows, with positions
            // 0 to 3 as content and 4 as the logo.
            return contentTypes.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < contentTypes.size()) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleTextView;
        private ContentType contentType;

        public ItemViewHolder(View itemView) {

            super(itemView);

            titleTextView = itemView.findViewById(R.id.titleTextView);

            itemView.setOnClickListener(this);
        }

        private void update(ContentType contentType) {
            // Keeps the bound type so onClick saves whichever type this recycled holder currently
            // shows.
            this.contentType = contentType;
            titleTextView.setText(contentType.toString());
        }

        @Override
        public void onClick(View v) {
            // The choice is stored under this widget's id before the widget is rendered and the
            // activity finishes.
            AppPrefManager.setWidgetContentType(appWidgetId, contentType);
            updateAndFinish();
        }
    }
}
