/*
 * Gson model of a spelling pair. It is shared as the correct form, a dash, then the wrong form.
 */
package tr.gov.mirorio.takvim.Models;

import com.google.gson.annotations.SerializedName;

public class MSpelling {

    public class Cons {
        public static final String CORRECT = "correct";
        public static final String WRONG = "wrong";
    }

    @SerializedName(Cons.CORRECT)
    public String correct;
    @SerializedName(Cons.WRONG)
    public String wrong;
}
