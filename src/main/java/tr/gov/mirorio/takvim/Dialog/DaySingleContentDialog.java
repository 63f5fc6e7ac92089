/*
 * Shows one kind of content for a single calendar day in a floating, untitled dialog. The static
 * show methods build the dialog with the date string and content type as arguments. onCreate reads
 * those arguments back, and onCreateView inflates the layout, binds the views and calls
 * updateViews. onStart then widens the window to 0.8 of the screen width. updateViews loads the
 * day from DBManager and, per content type, fills the title and body, a second reason block or the
 * correct/wrong pair, hiding the views that type does not use.
 */
package tr.gov.mirorio.takvim.Dialog;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import tr.gov.mirorio.takvim.Bases.BaseActivity;
import tr.gov.mirorio.takvim.Managers.DBManager;
import tr.gov.mirorio.takvim.Managers.DateManager;
import tr.gov.mirorio.takvim.Managers.DimentionManager;
import tr.gov.mirorio.takvim.Models.ContentType;
import tr.gov.mirorio.takvim.Models.MDay;
import tr.gov.mirorio.takvim.R;

public class DaySingleContentDialog extends BaseDialog {

    private ContentType contentType;
    private String date;

    private LinearLayout layExtra;
    private TextView mainTitleTextView, titleTextViewExtra, contentTextViewExtra;
    private TextView titleTextView, contentTextView;
    private View layCorrectWrong;
    private TextView wrongTextView, correctTextView;

    /**
     * Does nothing for a null activity, or when the activity's isSavedInstanceSafe returns false;
     * in that case no dialog is shown and nothing is reported.
     */
    public static void show(BaseActivity activity, String date, ContentType type) {
        if (activity == null)
            return;

        if (activity.isSavedInstanceSafe()) {
            DaySingleContentDialog dialog = new DaySingleContentDialog();

            // date and contentType go into arguments, so a recreated dialog shows the same
            // content; onCreate reads them back before updateViews() needs them.
            dialog.activity = activity;
            Bundle args = new Bundle();
            args.putString("date", date);
            args.putSerializable("contentType", type);
            dialog.setArguments(args);
            dialog.show(activity.getSupportFragmentManager(), "DaySingleContentDialog");
        }
    }

    /**
     * Builds the dialog from a link whose date query parameter is in the dd.MM.yyyy form
     * updateViews parses, and whose numeric shareTypeId is mapped by ContentType.getByValue. A
     * null uri or missing date returns early. Any exception is caught here, e.g. a
     * NumberFormatException from a missing or non-numeric shareTypeId, and no dialog appears.
     */
    public static void show(BaseActivity activity, Uri uri) {
        if (uri == null)
            return;

        try {
            String date = uri.getQueryParameter("date");
            if (date == null)
                return;

            show(activity,
                    date,
                    ContentType.getByValue(Integer.parseInt(uri.getQueryParameter("shareTypeId"))));
        } catch (Exception e) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The width is 0.8 of the screen width, cast down to int; a screen width of 1080 gives
        // 864. The height is left as the window had it.
        params.width = (int)(0.8 * DimentionManager.getScreenWidth());
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both show overloads set these arguments before showing, so the fields are ready before
        // onCreateView calls updateViews.
        date = getArguments().getString("date");
        contentType = (ContentType) getArguments().getSerializable("contentType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.layout_single_day_dialog, container, false);
        // requestFeature must run before the window content is in place, so it sits in
        // onCreateView. Together with the transparent window background, this leaves the mainBg
        // background set below as the visible frame.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setCancelable(true);

        layExtra = rootView.findViewById(R.id.layExtra);
        mainTitleTextView = rootView.findViewById(R.id.mainTitleTextView);
        titleTextViewExtra = rootView.findViewById(R.id.titleTextViewExtra);
        contentTextViewExtra = rootView.findViewById(R.id.contentTextViewExtra);
        titleTextView = rootView.findViewById(R.id.titleTextView);
        contentTextView = rootView.findViewById(R.id.contentTextView);

        layCorrectWrong = rootView.findViewById(R.id.layCorrectWrong);
        wrongTextView = rootView.findViewById(R.id.wrongTextView);
        correctTextView = rootView.findViewById(R.id.correctTextView);

        // The layout's share row is hidden, so this dialog only displays content.
        rootView.findViewById(R.id.shareLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.mainBg).setBackgroundResource(R.drawable.widget_arka_plan);

        // Needs both the views bound above and the date and contentType read in onCreate.
        updateViews();

        return rootView;
    }

    private void updateViews() {

        // The heading is set from the requested type before the lookup, so it stays even when no
        // day content is found.
        mainTitleTextView.setText(contentType.toString());

        // The stored dd.MM.yyyy string is parsed back to a Date for the lookup. A null result
        // returns here and leaves every view except the heading as inflated.
        MDay mDay = DBManager.getManager().getDayContent(DateManager.convertStringTo(date, "dd.MM.yyyy"));

        if (mDay == null)
            return;

        // Each case reveals only what it fills. layExtra is not hidden here, so it keeps its
        // layout visibility unless REASON has a second entry.
        titleTextView.setVisibility(View.GONE);
        contentTextView.setVisibility(View.GONE);
        layCorrectWrong.setVisibility(View.GONE);

        switch (contentType) {
            // Pattern shared by the text types: the body is always shown, and the title only when
            // it is non-null and non-empty.
            case WORD:

                contentTextView.setVisibility(View.VISIBLE);

                if (mDay.word.title != null && !mDay.word.title.isEmpty()) {
                    titleTextView.setVisibility(View.VISIBLE);
                    titleTextView.setText(mDay.word.title);
                }

                contentTextView.setText(mDay.word.desc);

                break;
            case EXPRESSION:
            case PROVERB:

                // A day with neither keeps only the heading.
                if (mDay.proverb == null && mDay.expression == null)
                    break;

                contentTextView.setVisibility(View.VISIBLE);

                // Days without a proverb fall back to the expression content
                if (mDay.proverb == null) {

                    // The heading is overwritten to EXPRESSION even when PROVERB was requested, so
                    // it names the content actually shown.
                    mainTitleTextView.setText(ContentType.EXPRESSION.toString());

                    if (mDay.expression.title != null && !mDay.expression.title.isEmpty()) {
                        titleTextView.setVisibility(View.VISIBLE);
                        titleTextView.setText(mDay.expression.title);
                    }

                    contentTextView.setText(mDay.expression.desc);
                    // Returning ends updateViews, which here has the same effect as break because
                    // nothing follows the switch.
                    return;
                }

                // When a proverb exists it is shown for both EXPRESSION and PROVERB, with the
                // heading left as the requested type.
                if (mDay.proverb.title != null && !mDay.proverb.title.isEmpty()) {
                    titleTextView.setVisibility(View.VISIBLE);
                    titleTextView.setText(mDay.proverb.title);
                }

                contentTextView.setText(mDay.proverb.desc);

                break;
            case SUGGESTION:

                contentTextView.setVisibility(View.VISIBLE);

                if (mDay.suggestion.title != null && !mDay.suggestion.title.isEmpty()) {
                    titleTextView.setVisibility(View.VISIBLE);
                    titleTextView.setText(mDay.suggestion.title);
                }

                contentTextView.setText(mDay.suggestion.desc);

                break;
            case REASON:

                contentTextView.setVisibility(View.VISIBLE);

                // Only the first reason fills the main title and body, and only the second fills
                // the extra block; a list of three shows entries 0 and 1 only.
                if (mDay.reason.get(0).title != null && !mDay.reason.get(0).title.isEmpty()) {
                    titleTextView.setVisibility(View.VISIBLE);
                    titleTextView.setText(mDay.reason.get(0).title);
                }

                contentTextView.setText(mDay.reason.get(0).desc);

                if (mDay.reason.size() > 1) {
                    layExtra.setVisibility(View.VISIBLE);

                    titleTextViewExtra.setText(mDay.reason.get(1).title);
                    contentTextViewExtra.setText(mDay.reason.get(1).desc);
                }

                break;
            case SPELLING:

                // Spelling uses the correct/wrong pair instead of a title and body. These two
                // lines repeat the hiding done before the switch.
                contentTextView.setVisibility(View.GONE);
                titleTextView.setVisibility(View.GONE);

                layCorrectWrong.setVisibility(View.VISIBLE);

                correctTextView.setText(mDay.spelling.correct);
                wrongTextView.setText(mDay.spelling.wrong);

                break;
            case GAME:

                contentTextView.setVisibility(View.VISIBLE);

                if (mDay.game.title != null && !mDay.game.title.isEmpty()) {
                    titleTextView.setVisibility(View.VISIBLE);
                    titleTextView.setText(mDay.game.title);
                }

                contentTextView.setText(mDay.game.desc);

                break;
            case VALUE:

                contentTextView.setVisibility(View.VISIBLE);

                // Values carry a name rather than a title; it is shown by the same rule as the
                // titles.
                if (mDay.value.name != null && !mDay.value.name.isEmpty()) {
                    titleTextView.setVisibility(View.VISIBLE);
                    titleTextView.setText(mDay.value.name);
                }

                contentTextView.setText(mDay.value.desc);

                break;
            case SOLUTION:

                contentTextView.setVisibility(View.VISIBLE);

                if (mDay.solution.title != null && !mDay.solution.title.isEmpty()) {
                    titleTextView.setVisibility(View.VISIBLE);
                    titleTextView.setText(mDay.solution.title);
                }

                contentTextView.setText(mDay.solution.desc);
                break;
            case SAY:

                contentTextView.setVisibility(View.VISIBLE);
                // The quote and who said it go into the body on two lines, with no separate title.
                contentTextView.setText(mDay.specialSay.say + "\n" + mDay.specialSay.whoSaid);

                break;
            // Any other type keeps only the heading set above.
            default:
                break;
        }
    }
}
