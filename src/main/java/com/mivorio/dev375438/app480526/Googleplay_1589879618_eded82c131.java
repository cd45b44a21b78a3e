/*
 * Opens the store page named by a string resource. FeatureFlags picks the build flavor, which sets
 * the app-link URI and the web fallback URL given to FeatureFlags.openMarketLink, and each link
 * that is opened is logged under "Market".
 */
package com.mivorio.dev375438.app480526;

import android.content.Context;
import android.widget.Toast;

public class Googleplay_1589879618_eded82c131
{

    public void runIntent(Context context) {
        String subLink = context.getApplicationContext().getResources().getString(R.string.Googleplay_1589879618_eded82c131_sublink);

        String clickUri;
        String webLinkUrl;

        // In this flavor the id is converted first; an empty result shows a toast instead of
        // opening anything.
        if (FeatureFlags.isAmazonBuild()) {
            subLink = FeatureFlags.toAmazonId(subLink);
            clickUri = "amzn://apps/" + subLink;
            webLinkUrl = "http://www.amazon.com/gp/mas/dl/" + subLink;
            if (subLink.length() > 0)
            {
                FeatureFlags.openMarketLink(context, clickUri, webLinkUrl);
                Analytics.logEvent("Market", clickUri, null);
            }else{
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }

        } else if (FeatureFlags.isAlternateStoreBuild()) {
            // A null or empty URL silently does nothing; otherwise the same URL serves as both
            // link and fallback.
            clickUri = FeatureFlags.getAlternateStoreUrl(context, subLink);
            if ((clickUri != null) && !clickUri.equals("")) {
                FeatureFlags.openMarketLink(context, clickUri, clickUri);
                Analytics.logEvent("Market", clickUri, null);
            }

        } else {
            clickUri = "market://" + subLink;

            // The fallback path depends on the sublink: "details?" and "developer?" go to the apps
            // path over http, "dev?" to the apps path over https, and anything else to the store
            // root.
            if (subLink.startsWith("details?") || subLink.startsWith("developer?"))
                webLinkUrl = "http://play.google.com/store/apps/" + subLink;
            else if (subLink.startsWith("dev?"))
                webLinkUrl = "https://play.google.com/store/apps/" + subLink;
            else
                webLinkUrl = "http://play.google.com/store/" + subLink;

            FeatureFlags.openMarketLink(context, clickUri, webLinkUrl);
            Analytics.logEvent("Market", clickUri, null);
        }

    }
}
