/*
 * Gson model of a special saying and who said it. It is shared as two lines, the saying first and
 * then its author.
 */
package tr.gov.mirorio.takvim.Models;

import com.google.gson.annotations.SerializedName;

public class MSpecialSay {
    public class Cons {
        public static final String SAY = "say";
        public static final String WHO_SAID = "whoSaid";
    }
    @SerializedName(Cons.SAY)
    public String say;

    @SerializedName(Cons.WHO_SAID)
    public String whoSaid;
}
