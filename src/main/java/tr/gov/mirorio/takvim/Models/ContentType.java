/*
 * Lists the daily content kinds and maps each to a numeric code from 1 to 11 and to a Turkish
 * display title. Codes do not follow declaration order: PROVERB is declared third with code 4, and
 * GAME fourth with code 3, so ordinal() cannot stand in for the code. getByValue and getIntValue
 * are inverses for every constant.
 */
package tr.gov.mirorio.takvim.Models;

public enum ContentType {
    SAY, WORD, PROVERB, GAME, VALUE, SUGGESTION, SOLUTION, REASON, SPELLING, EXPRESSION, PREFERENCE;

    /**
     * Unboxes value for the switch, so a null argument throws NullPointerException. Any code
     * outside 1..11, such as 0 or 12, falls back to SAY.
     */
    public static ContentType getByValue (Integer value) {
        switch ( value ) {
            case 1:
                return SAY;

            case 2:
                return WORD;

            case 3:
                return GAME;

            case 4:
                return PROVERB;

            case 5:
                return VALUE;

            case 6:
                return SUGGESTION;

            case 7:
                return SOLUTION;

            case 8:
                return REASON;

            case 9:
                return SPELLING;

            case 10:
                return EXPRESSION;

            case 11:
                return PREFERENCE;
            // Unknown codes become SAY instead of failing, so a bad code still yields a valid
            // type.
            default:
                return SAY;
        }
    }

    /**
     * Same mapping for a primitive. A call with an int argument binds here, and one with an
     * Integer binds to the overload above.
     */
    public static ContentType getByValue (int value) {
        switch ( value ) {
            case 1:
                return SAY;

            case 2:
                return WORD;

            case 3:
                return GAME;

            case 4:
                return PROVERB;

            case 5:
                return VALUE;

            case 6:
                return SUGGESTION;

            case 7:
                return SOLUTION;

            case 8:
                return REASON;

            case 9:
                return SPELLING;

            case 10:
                return EXPRESSION;

            case 11:
                return PREFERENCE;
            default:
                return SAY;
        }
    }

    /**
     * Boxed form of getIntValue with the same codes. The default branch returning 0 is not reached
     * by any current constant.
     */
    public Integer getValue () {
        switch ( this ) {
            case SAY:
                return 1;

            case WORD:
                return 2;

            case GAME:
                return 3;

            case PROVERB:
                return 4;

            case VALUE:
                return 5;

            case SUGGESTION:
                return 6;

            case SOLUTION:
                return 7;

            case REASON:
                return 8;

            case SPELLING:
                return 9;

            case EXPRESSION:
                return 10;

            case PREFERENCE:
                return 11;
            default:
                return 0;
        }
    }

    /**
     * Example: PROVERB gives 4, and getByValue(4) gives PROVERB back.
     */
    public int getIntValue () {
        switch ( this ) {
            case SAY:
                return 1;

            case WORD:
                return 2;

            case GAME:
                return 3;

            case PROVERB:
                return 4;

            case VALUE:
                return 5;

            case SUGGESTION:
                return 6;

            case SOLUTION:
                return 7;

            case REASON:
                return 8;

            case SPELLING:
                return 9;

            case EXPRESSION:
                return 10;

            case PREFERENCE:
                return 11;
            default:
                return 0;
        }
    }

    @Override
    public String toString() {
        switch ( this ){
            case SAY:
                return "GÜNÜN SÖZÜ";

            case WORD:
                return "GÜNÜN KELİMESİ";

            case GAME:
                return "GÜNÜN OYUNU";

            case PROVERB:
                return "GÜNÜN ATASÖZÜ";

            case VALUE:
                return "GÜNÜN DEĞERİ";

            case SUGGESTION:
                return "GÜNÜN ÖNERİSİ";

            case SOLUTION:
                return "GÜNÜN ÇÖZÜMÜ";

            case REASON:
                return "GÜNÜN NEDENİ";

            case SPELLING:
                return "GÜNÜN DOĞRUSU";

            case EXPRESSION:
                return "GÜNÜN DEYİMİ";

            case PREFERENCE:
                return "GÜNÜN TERCİHİ";

            default:
                return "";
        }
    }
}
