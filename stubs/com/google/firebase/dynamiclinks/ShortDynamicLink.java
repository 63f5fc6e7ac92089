/*
 * Stand-in for Firebase Dynamic Links, which needs Google's servers: a built share link.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {

    Uri getShortLink();
}
