/*
 * Gson model holding a title and a description for one piece of daily content.
 */
package tr.gov.mirorio.takvim.Models;

import com.google.gson.annotations.SerializedName;

public class MContent {

    public class Cons {
        public static final String TITLE = "title";
        public static final String DESC = "desc";
    }

    @SerializedName(Cons.TITLE)
    public String title;

    @SerializedName(Cons.DESC)
    public String desc;

}
