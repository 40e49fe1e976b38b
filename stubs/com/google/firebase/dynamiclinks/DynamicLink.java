// Stand-in for Firebase Dynamic Links' DynamicLink (com.google.firebase.dynamiclinks): the long link is the
// domain prefix with the deep link and the parameters as query parameters; no service shortens it, so the
// "short" link is the long link itself. The stand-in knows no app package, so Android parameters add none.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DynamicLink {

    private final Uri uri;

    DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static final class Builder {

        private Uri link;
        private Uri longLink;
        private String domainUriPrefix;
        private final Map<String, String> parameters = new LinkedHashMap<>();

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setIosParameters(IosParameters parameters) {
            this.parameters.putAll(parameters.parameters);
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
            this.parameters.putAll(parameters.parameters);
            return this;
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public DynamicLink buildDynamicLink() {
            Uri.Builder builder = Uri.parse(domainUriPrefix.endsWith("/") ? domainUriPrefix : domainUriPrefix + "/").buildUpon()
                    .appendQueryParameter("link", link.toString());
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                if (parameter.getValue() != null) {
                    builder.appendQueryParameter(parameter.getKey(), parameter.getValue());
                }
            }
            return new DynamicLink(builder.build());
        }

        /** The long link as given, or as built from the parts. */
        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            // The suffix is ignored here, whereas the Firebase service uses it to choose a short
            // or an unguessable path for a link that differs from the long one.
            Uri shortLink = longLink != null ? longLink : buildDynamicLink().getUri();
            return Tasks.forResult(() -> shortLink);
        }
    }

    public static final class IosParameters {

        final Map<String, String> parameters = new LinkedHashMap<>();

        public static final class Builder {

            private final IosParameters built = new IosParameters();

            public Builder(String bundleId) {
                built.parameters.put("ibi", bundleId);
            }

            public IosParameters build() {
                return built;
            }
        }
    }

    public static final class AndroidParameters {

        public static final class Builder {

            public AndroidParameters build() {
                return new AndroidParameters();
            }
        }
    }

    public static final class SocialMetaTagParameters {

        final Map<String, String> parameters = new LinkedHashMap<>();

        public static final class Builder {

            private final SocialMetaTagParameters built = new SocialMetaTagParameters();

            public Builder setTitle(String title) {
                built.parameters.put("st", title);
                return this;
            }

            public Builder setDescription(String description) {
                built.parameters.put("sd", description);
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                built.parameters.put("si", imageUrl.toString());
                return this;
            }

            public SocialMetaTagParameters build() {
                return built;
            }
        }
    }
}
