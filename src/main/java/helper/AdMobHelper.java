/*
 * Builds an ad request registered for two test devices and starts loading it into the interstitial
 * passed in.
 */
package helper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobHelper
{
    public static void requestNewInterstitial(InterstitialAd interstitialAd)
    {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("C02610339C51E204DD308126EEEABA9A")
                .addTestDevice("7073B1CF347E196155DDDF60BBE24403")
                .build();

        interstitialAd.loadAd(adRequest);
    }
}
