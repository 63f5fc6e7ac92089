/*
 * Gson model of a value with a name, a date and a description. It is shared in that order, an
 * empty date is left out, and the date must not be null.
 */
package tr.gov.mirorio.takvim.Models;

import com.google.gson.annotations.SerializedName;

public class MValue {

    public class Cons {
        public static final String DATE = "date";
        public static final String DESC = "desc";
        public static final String NAME = "name";
    }

    @SerializedName(Cons.DATE)
    public String date;

    @SerializedName(Cons.DESC)
    public String desc;

    @SerializedName(Cons.NAME)
    public String name;


}
