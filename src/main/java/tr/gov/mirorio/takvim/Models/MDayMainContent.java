/*
 * Holds one content card: its type plus the field filled for it. getShareText flattens the card
 * into lines. getShareUrl wraps a deep link carrying the date and type code into a short dynamic
 * link and reports it through a callback.
 */
package tr.gov.mirorio.takvim.Models;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import java.util.ArrayList;
import java.util.Date;

import tr.gov.mirorio.takvim.Managers.DateManager;

public class MDayMainContent {
    /**
     * date and events are not set by MDay.getDayContentList, and getShareUrl needs date for its
     * query.
     */
    public Date date;
    public MSpecialSay say;
    public MContent content;
    public MValue value;
    public MSpelling spelling;
    public MPreference preference;
    public ArrayList<MContent> contents;
    public ContentType contentType;
    public String events;

    public MDayMainContent (ContentType type) {
        this.contentType = type;
    }

    /**
     * Uses the first non-null field in the order content, contents, value, say, spelling,
     * preference, events. Every line starts with a newline, so non-empty text begins with one. A
     * card with all fields null gives an empty string.
     */
    public String getShareText () {
        String shareText = "";

        if ( content != null ) {
            shareText += "\n" + content.title;
            shareText += "\n" + content.desc;
        } else if ( contents != null) {
            // An empty list throws IndexOutOfBoundsException here. A list of exactly two adds the
            // second entry, while three or more share only the first.
            shareText += "\n" + contents.get(0).title;
            shareText += "\n" + contents.get(0).desc;
            if (contents.size() == 2) {
                shareText += "\n" + contents.get(1).title;
                shareText += "\n" + contents.get(1).desc;
            }
        } else if ( value != null) {
            shareText += "\n" + value.name;
            // value.date must not be null, and an empty date is left out.
            shareText += (!value.date.isEmpty()) ? ("\n" + value.date) : "";
            shareText += "\n" + value.desc;
        } else if ( say != null) {
            shareText += "\n" + say.say;
            shareText += "\n" + say.whoSaid;
        } else if ( spelling != null) {
            shareText += "\n" + spelling.correct + " - " + spelling.wrong;
        } else if ( preference != null) {
            // Preference prints wrong before correct, whereas spelling prints correct first.
            shareText += "\n" +  preference.wrong + "/" + preference.correct;
        } else if ( events != null) {
            shareText += "\n" + events;
        }
        return shareText;
    }


    public interface OnGetShareUrlListener {
        void getUrl (Uri url);
    }

    public void getShareUrl (final OnGetShareUrlListener shareUrlListener) {
        String domain = "https://share.app.example";
        // The query uses the same date and shareTypeId keys that notification intents carry as
        // extras. Example: a PROVERB card gives shareTypeId=4.
        Uri dlUri = Uri.parse(domain + "/event?date=" + DateManager.convertDateTo(date, "dd.MM.yyyy") + "&shareTypeId=" + contentType.getIntValue());

        // The link is built asynchronously. The listener receives the short link on success or
        // null on failure, and the preview shows the type's Turkish title and getShareText.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(dlUri)
                .setDomainUriPrefix(domain)
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build()).setIosParameters(new DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID")
                        .setCustomScheme("YOUR_IOS_BUNDLE_ID")
                        .setAppStoreId("YOUR_APP_STORE_ID")
                        .build())
                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                        .setTitle(contentType.toString())
                        .setDescription(getShareText())
                        .build())
                .buildShortDynamicLink().addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
            @Override
            public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                if (task.isSuccessful()) {
                    shareUrlListener.getUrl(task.getResult().getShortLink());
                } else {
                    shareUrlListener.getUrl(null);
                }
            }
        });

    }
}
