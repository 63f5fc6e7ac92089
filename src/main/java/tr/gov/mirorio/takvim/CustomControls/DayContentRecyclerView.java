/*
 * Shows one day as a vertical list. Position 0 is a date row, and each later position binds the
 * entry of contents one place earlier. setDate asks DBManager for the day; when the result
 * arrives, it refills contents, stamps each entry with the date and rebinds everything. While the
 * list scrolls, the date row's position is turned into a fraction for the OnScrollListener. Each
 * card's share area hands its entry to MainActivity when that is the host.
 */
package tr.gov.mirorio.takvim.CustomControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;

import tr.gov.mirorio.takvim.Activities.MainActivity;
import tr.gov.mirorio.takvim.Managers.CompDate;
import tr.gov.mirorio.takvim.Managers.DBManager;
import tr.gov.mirorio.takvim.Models.MContent;
import tr.gov.mirorio.takvim.Models.MDay;
import tr.gov.mirorio.takvim.Models.MDayMainContent;
import tr.gov.mirorio.takvim.R;

/**
 * One day's page: a first row with the date, then one card per content type of the day in the
 * saved content order. Reports how far the date row has scrolled away.
 */
public class DayContentRecyclerView extends RecyclerView {

    private Date date;
    private ArrayList<MDayMainContent> contents = new ArrayList<>();
    private OnScrollListener onScrollListener;

    public DayContentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new DayContentAdapter());

        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (onScrollListener == null) {
                    return;
                }
                // 0 while the date row is fully shown, 1 once it has scrolled out of sight.
                View dateRow = getLayoutManager().findViewByPosition(0);
                // Stays 1 when row 0 is not laid out, as happens once it has been scrolled far
                // enough to be recycled. It also stays 1 when the row's height is 0, which would
                // otherwise divide by zero. A 200 px row with top -50 gives 0.25, and a top of
                // -300 gives 1.5, clamped to 1.
                float percent = 1;
                if (dateRow != null && dateRow.getHeight() > 0) {
                    percent = Math.min(1, Math.max(0, -dateRow.getTop() / (float) dateRow.getHeight()));
                }
                onScrollListener.didScrollTo(percent);
            }
        });
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Loads the day from the database and shows its cards; calling it again reloads them.
     */
    public void setDate(final Date date) {
        // Set before the load so the date row shows the new day even when the day has no content.
        // In that case contents ends empty and only the date row shows.
        this.date = date;
        DBManager.getManager().getDayContent(date, new DBManager.OnGetDayContentListener() {
            @Override
            public void onGetContent(MDay day) {
                contents.clear();
                if (day != null) {
                    contents.addAll(day.getDayContentList());
                }
                for (MDayMainContent content : contents) {
                    // Each entry carries the requested date, so the share action sees the day it
                    // was loaded for.
                    content.date = date;
                }
                getAdapter().notifyDataSetChanged();
            }
        });
    }

    public void resetScroll() {
        scrollToPosition(0);
    }

    private class DayContentAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == 0) {
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass for the
                // date row.
                return new ViewHolder(inflater.inflate(R.layout.layout_day_content_date, parent, false)) {
                };
            }
            return new ContentViewHolder(inflater.inflate(R.layout.layout_single_day_dialog, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Card holders read contents at position - 1 because position 0 is the date row. This
            // must agree with getItemViewType and getItemCount.
            if (holder instanceof ContentViewHolder) {
                ((ContentViewHolder) holder).update(contents.get(position - 1));
            } else {
                CompDate compDate = new CompDate(date);
                ((TextView) holder.itemView).setText(compDate.day + " " + compDate.monthName + " " + compDate.year + "\n" + compDate.dayName);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            // One extra row for the date, so the count is never below 1.
            return contents.size() + 1;
        }
    }

    private class ContentViewHolder extends ViewHolder implements View.OnClickListener {

        private TextView mainTitleTextView, titleTextView, contentTextView;
        private TextView titleTextViewExtra, contentTextViewExtra;
        private TextView correctTextView, wrongTextView;
        private View layExtra, layCorrectWrong;
        private MDayMainContent content;

        ContentViewHolder(View view) {
            super(view);
            mainTitleTextView = view.findViewById(R.id.mainTitleTextView);
            titleTextView = view.findViewById(R.id.titleTextView);
            contentTextView = view.findViewById(R.id.contentTextView);
            layExtra = view.findViewById(R.id.layExtra);
            titleTextViewExtra = view.findViewById(R.id.titleTextViewExtra);
            contentTextViewExtra = view.findViewById(R.id.contentTextViewExtra);
            layCorrectWrong = view.findViewById(R.id.layCorrectWrong);
            correctTextView = view.findViewById(R.id.correctTextView);
            wrongTextView = view.findViewById(R.id.wrongTextView);
            view.findViewById(R.id.shareLayout).setOnClickListener(this);
        }

        /**
         * Holders are reused, so every optional part is hidden first and only this entry's part is
         * shown again. The first non-null field wins, in this order: single content, list, value,
         * saying, spelling pair, preference pair. An entry with none of them shows only its
         * heading.
         */
        private void update(MDayMainContent content) {
            this.content = content;
            mainTitleTextView.setText(content.contentType.toString());
            titleTextView.setVisibility(GONE);
            contentTextView.setVisibility(GONE);
            layExtra.setVisibility(GONE);
            layCorrectWrong.setVisibility(GONE);

            if (content.content != null) {
                showContent(content.content.title, content.content.desc);
            } else if (content.contents != null && !content.contents.isEmpty()) {
                MContent first = content.contents.get(0);
                showContent(first.title, first.desc);
                // Only the first two list entries show, the second in the extra area. A reason
                // card thus reads reason1, its desc, reason2, its desc.
                if (content.contents.size() > 1) {
                    layExtra.setVisibility(VISIBLE);
                    titleTextViewExtra.setText(content.contents.get(1).title);
                    contentTextViewExtra.setText(content.contents.get(1).desc);
                }
            } else if (content.value != null) {
                showContent(content.value.name, content.value.desc);
            } else if (content.say != null) {
                // A saying has no title; its text and author go on two lines.
                showContent(null, content.say.say + "\n" + content.say.whoSaid);
            } else if (content.spelling != null) {
                showCorrectWrong(content.spelling.correct, content.spelling.wrong);
            } else if (content.preference != null) {
                showCorrectWrong(content.preference.correct, content.preference.wrong);
            }
        }

        private void showContent(String title, String desc) {
            // A null or empty title leaves the title hidden, as update left it. The description is
            // shown either way.
            if (title != null && !title.isEmpty()) {
                titleTextView.setVisibility(VISIBLE);
                titleTextView.setText(title);
            }
            contentTextView.setVisibility(VISIBLE);
            contentTextView.setText(desc);
        }

        private void showCorrectWrong(String correct, String wrong) {
            layCorrectWrong.setVisibility(VISIBLE);
            correctTextView.setText(correct);
            wrongTextView.setText(wrong);
        }

        @Override
        public void onClick(View view) {
            // This is the outer list's context, so a tap shares only when the list sits in a
            // MainActivity; in any other host it does nothing.
            if (getContext() instanceof MainActivity) {
                ((MainActivity) getContext()).shareContentItem(content);
            }
        }
    }

    public interface OnScrollListener {
        void didScrollTo(float percent);
    }
}
