/*
 * Opens a store link built from one string resource. FeatureFlags build checks select an Amazon id
 * link, a URL supplied for an alternate store, or Play Store links when neither applies. Each
 * branch that opens something also logs a "Market" event with the URL it built.
 */
package com.mivorio.dev375438.app480526;

import android.content.Context;
import android.widget.Toast;

public class Market290284 {

        public void runIntent(Context context) {
                {
                        String subLink = context.getApplicationContext().getResources().getString(
                                R.string.Market290284_sublink);

                        if (FeatureFlags.isAmazonBuild()) {
                                String amazonId = FeatureFlags.toAmazonId(subLink);
                                // If toAmazonId yields an empty id, only a short failure toast is
                                // shown, with no open and no event.
                                if (amazonId.length() > 0) {

                                        String amazonUrl = "amzn://apps/" + amazonId;
                                        String amazonBrowserUrl = "http://www.amazon.com/gp/mas/dl/" + amazonId;

                                        FeatureFlags.openMarketLink(context, amazonUrl, amazonBrowserUrl);
                                        Analytics.logEvent("Market", amazonUrl, null);
                                } else {
                                        Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
                                }
                        } else if (FeatureFlags.isAlternateStoreBuild()) {

                                String alternateStoreUrl = FeatureFlags.getAlternateStoreUrl(context, subLink);
                                // A null or empty URL quietly does nothing here. Otherwise the
                                // same URL is used for both arguments.
                                if (alternateStoreUrl != null && !alternateStoreUrl.equals("")) {
                                        FeatureFlags.openMarketLink(context, alternateStoreUrl, alternateStoreUrl);
                                        Analytics.logEvent("Market", alternateStoreUrl, null);
                                }
                        } else {
                                String marketUrl = "market://" + subLink;

                                String browserUrl;
                                if (subLink.startsWith("details?")
                                        || subLink.startsWith("developer?")) {
                                        browserUrl = "http://play.google.com/store/apps/" + subLink;
                                } else if (subLink.startsWith("dev?")) {
                                        browserUrl = "https://play.google.com/store/apps/" + subLink;
                                } else {
                                        browserUrl = "http://play.google.com/store/" + subLink;
                                }

                                FeatureFlags.openMarketLink(context, marketUrl, browserUrl);
                                Analytics.logEvent("Market", marketUrl, null);
                        }
                }
        }

}
