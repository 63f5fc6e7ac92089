/*
 * Stand-in for Firebase Dynamic Links, which needs Google's servers: the builder of a share link
 * and the parameter types it is given. Only the deep link and the domain prefix make the link.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DynamicLink {

    public static class Builder {

        private Uri link;
        private String domainUriPrefix;

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            return this;
        }

        public Builder setIosParameters(IosParameters parameters) {
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
            return this;
        }

        /**
         * The task comes back already complete, with no server involved, whereas Firebase
         * completes it only after its server answers with a shortened link.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            if (link == null || domainUriPrefix == null || !domainUriPrefix.startsWith("https://")) {
                return Tasks.forException(new IllegalArgumentException("A deep link and an https domain prefix are needed"));
            }
            final Uri shortLink = Uri.parse(domainUriPrefix).buildUpon()
                    .appendQueryParameter(FirebaseDynamicLinks.LINK_PARAMETER, link.toString())
                    .build();
            return Tasks.forResult(() -> shortLink);
        }
    }

    public static class AndroidParameters {

        public static class Builder {

            public AndroidParameters build() {
                return new AndroidParameters();
            }
        }
    }

    public static class IosParameters {

        public static class Builder {

            public Builder(String bundleId) {
            }

            public Builder setCustomScheme(String scheme) {
                return this;
            }

            public Builder setAppStoreId(String appStoreId) {
                return this;
            }

            public IosParameters build() {
                return new IosParameters();
            }
        }
    }

    public static class SocialMetaTagParameters {

        public static class Builder {

            public Builder setTitle(String title) {
                return this;
            }

            public Builder setDescription(String description) {
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters();
            }
        }
    }
}
