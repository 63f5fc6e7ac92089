/*
 * Models one calendar day read by Gson from a JSON array, with one field per content kind.
 * parseData turns the array text into a list. getContentValues flattens a day into a database row
 * that keeps the whole object as JSON. getDayContentList expands the day into per-type cards in
 * the order saved in AppPrefManager.
 */
package tr.gov.mirorio.takvim.Models;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;

import tr.gov.mirorio.takvim.Managers.AppPrefManager;
import tr.gov.mirorio.takvim.Managers.CompDate;
import tr.gov.mirorio.takvim.Managers.DateManager;

public class MDay {

    public class Cons {
        public static final String DATE = "date";
        public static final String WARNING = "warning";
        public static final String SPECIAL_SAY = "specialSay";
        public static final String WORD = "word";
        public static final String GAME = "game";
        public static final String PROVERB = "proverb";
        public static final String VALUE = "value";
        public static final String SUGGESTION = "suggestion";
        public static final String SOLUTION = "solution";
        public static final String REASON = "reason";
        public static final String SPELLING = "spelling";
        public static final String EXPRESSION = "expression";
        public static final String PREFERENCE = "preference";
    }

    @SerializedName(Cons.DATE)
    public String date;

    @SerializedName(Cons.WARNING)
    public String warning;

    @SerializedName(Cons.SPECIAL_SAY)
    public MSpecialSay specialSay;

    @SerializedName(Cons.WORD)
    public MContent word;

    @SerializedName(Cons.PROVERB)
    public MContent proverb;

    @SerializedName(Cons.GAME)
    public MContent game;

    @SerializedName(Cons.VALUE)
    public MValue value;

    @SerializedName(Cons.SUGGESTION)
    public MContent suggestion;

    /**
     * Unlike the other kinds, reason is a list, and it is carried into MDayMainContent.contents.
     */
    @SerializedName(Cons.REASON)
    public ArrayList<MContent> reason;

    @SerializedName(Cons.SOLUTION)
    public MContent solution;

    @SerializedName(Cons.SPELLING)
    public MSpelling spelling;

    @SerializedName(Cons.EXPRESSION)
    public MContent expression;

    @SerializedName(Cons.PREFERENCE)
    public MPreference preference;

    /**
     * Transient, so Gson neither reads nor writes it and the json column written by
     * getContentValues leaves it out.
     */
    public transient int itemCount = 0;
    /**
     * Returns null instead of throwing on any failure. This covers malformed JSON, and also a null
     * Gson result (as for empty input), which makes Arrays.asList throw.
     */
    public static ArrayList<MDay> parseData (String content) {
        try {
            Gson gson = new Gson();
            MDay[] dList = gson.fromJson(content, MDay[].class);
            return new ArrayList<MDay>(Arrays.asList(dList));
        } catch ( Exception e) {
            return null;
        }
    }

    public ContentValues getContentValues () {
        // date must be in dd.MM.yyyy form. Day and month are stored as separate columns next to
        // the raw date string.
        CompDate tmpDate = new CompDate(DateManager.convertStringTo(date, "dd.MM.yyyy"));
        ContentValues cv = new ContentValues();

        cv.put("date", date);
        cv.put("day", tmpDate.day);
        cv.put("month", tmpDate.month);
        Gson gson = new Gson();
        // Serialises the whole day with its nested content, so the row holds everything needed to
        // rebuild an MDay.
        cv.put("json", gson.toJson(this));
        return cv;
    }

    /**
     * Set lazily to 11, the number of ContentType constants. Any non-zero value already set is
     * kept.
     */
    public int getItemCount () {
        if ( itemCount == 0) {
            itemCount = 11;
        }
        return itemCount;
    }

    public ArrayList<MDayMainContent> getDayContentList () {
        ArrayList<MDayMainContent> list = new ArrayList<>();
        // The saved order decides both which cards appear and their sequence. A type listed twice
        // yields two cards.
        ArrayList<ContentType> currentSelectedTypes = AppPrefManager.getContentOrder();
        for ( ContentType contentType: currentSelectedTypes ) {
            // Each card gets its type first, and the switch then fills only the field matching
            // that type.
            MDayMainContent mDayMainContent = new MDayMainContent(contentType);
            // PROVERB and EXPRESSION are skipped when missing, and PREFERENCE is skipped unless
            // both correct and wrong are set. Every other type is added even when its field is
            // null. Example: order [WORD, PROVERB, SAY] with proverb null gives cards [WORD, SAY].
            switch ( contentType ) {
                case SAY:
                    mDayMainContent.say = this.specialSay;
                    list.add(mDayMainContent);
                    break;

                case WORD:
                    mDayMainContent.content = this.word;
                    list.add(mDayMainContent);
                    break;

                case GAME:
                    mDayMainContent.content = this.game;
                    list.add(mDayMainContent);
                    break;

                case PROVERB:
                    if ( this.proverb != null) {
                        mDayMainContent.content = this.proverb;
                        list.add(mDayMainContent);
                    }
                    break;

                case VALUE:
                    mDayMainContent.value = this.value;
                    list.add(mDayMainContent);
                    break;

                case SUGGESTION:
                    mDayMainContent.content = this.suggestion;
                    list.add(mDayMainContent);
                    break;

                case SOLUTION:
                    mDayMainContent.content = this.solution;
                    list.add(mDayMainContent);
                    break;

                case REASON:
                    mDayMainContent.contents = this.reason;
                    list.add(mDayMainContent);
                    break;

                case SPELLING:
                    mDayMainContent.spelling = this.spelling;
                    list.add(mDayMainContent);
                    break;

                case EXPRESSION:
                    if ( this.expression != null ) {
                        mDayMainContent.content = this.expression;
                        list.add(mDayMainContent);
                    }

                    break;

                case PREFERENCE:
                    if ( this.preference != null && this.preference.correct != null && this.preference.wrong != null) {
                        mDayMainContent.preference = this.preference;
                        list.add(mDayMainContent);
                    }

                    break;
            }
        }
        return list;
    }
}
