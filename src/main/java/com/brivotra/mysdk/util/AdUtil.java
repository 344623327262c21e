/*
 * Shows banner and interstitial ads from either the com.facebook.ads SDK or Google Mobile Ads,
 * driven by an XML config that is fetched with Volley. adsConfig must be called with a Context
 * before the main* methods; each app element of the reply becomes a map of its AppName and ads
 * values. When the config is missing, empty or unreadable, or the com.facebook.ads call throws,
 * the Google path is used.
 */
package com.brivotra.mysdk.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.HashMap;

import ultron.vidmte.tubemate.R;

/**
 * Holds static state for the whole app. adsConfig fills adsConfigList asynchronously. The banner
 * and interstitial methods then choose an ad network from the first entry's "ads" value.
 */
public class AdUtil {
	/**
	 * XML tag and child names read from the config; KEY_APPName and KEY_ADS also serve as the keys
	 * of each map.
	 */
	public static final String KEY_APP = "app";
	public static final String KEY_APPName = "AppName";
	public static final String KEY_ADS = "ads";
	/** Where adsConfig fetches the ad config XML; a setting, so a run or test can point it elsewhere. */
	public static String CONFIG_URL = "http://adconfig.example/Adsmanagement/adContrler.xml";
	/**
	 * Context used to build the Volley queue in the background task; replaced on each adsConfig
	 * call.
	 */
	public static Context act;
	public static String CONTRLER;
	/**
	 * Null until adsConfig first runs, then replaced by a new empty list on each call and filled
	 * when the reply is parsed.
	 */
	public static ArrayList<HashMap<String, String>> adsConfigList;

	public static void adsConfig(Context context) {
		// The list is replaced before the task starts, so the response listener has a list to add
		// to.
		adsConfigList = new ArrayList<HashMap<String, String>>();
		act = context;
		new FetchAdsConfigTask().execute();
	}

	static class FetchAdsConfigTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
			// Volley sends the request on its own threads; this method returns the list reference
			// straight away, and the listener fills it later.
			RequestQueue requestQueue = Volley.newRequestQueue(act);

			// Initialize a new StringRequest
			StringRequest stringRequest = new StringRequest(
					Request.Method.GET,
					CONFIG_URL,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// Each app element becomes one map holding its AppName and ads child
							// values, appended in document order.
							XMLParser parser = new XMLParser();
							Document doc = parser.getDomElement(response); // getting DOM element
							NodeList appNodes = doc.getElementsByTagName(KEY_APP);
							for (int i = 0; i < appNodes.getLength(); i++) {
								HashMap<String, String> map = new HashMap<String, String>();
								Element e = (Element) appNodes.item(i);
								map.put(KEY_APPName, parser.getValue(e, KEY_APPName));
								map.put(KEY_ADS, parser.getValue(e, KEY_ADS));

								adsConfigList.add(map);
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On failure nothing is added, so the main* methods fall back to the
							// Google ads while the list is empty.
							Log.e("error", "error");
						}
					}
			);
			requestQueue.add(stringRequest);
			return adsConfigList;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
		}
	}

	public static void mainBanner(Context activity, View view) {
		try
		{
			// Only the first entry decides: an ads value of F in either case selects
			// com.facebook.ads. Anything else, or an exception from a null or empty config, a
			// missing value or facebookbanner itself, ends in showBanner.
			if (adsConfigList.get(0).get(KEY_ADS).equalsIgnoreCase("F")) {
				facebookbanner(activity, view);
			} else
				showBanner(activity, view);
		}
		catch (Exception e)
		{
			showBanner(activity, view);
		}
	}

	public static void mainInterstial(Context activity) {
		try
		{
			// Same rule as mainBanner, choosing between facebookinter and showIntreistal.
			if (adsConfigList.get(0).get(KEY_ADS).equalsIgnoreCase("F")) {
				facebookinter(activity);
			} else {
				showIntreistal(activity);
			}
		}
		catch (Exception e)
		{
			showIntreistal(activity);
		}
	}

	public static void facebookbanner(Context context, View view) {
		// The view must be a LinearLayout, or the cast throws; the banner is added to it before
		// loading starts.
		com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, context.getString(R.string.ultron_fb_get_link_banner_id), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		((LinearLayout) view).addView(adView);
		adView.loadAd();
	}

	public static void showBanner(Context context, View view) {

		// Uses SMART_BANNER sizing and the same LinearLayout requirement as facebookbanner;
		// loading begins after the view is attached.
		com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
		adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
		adView.setAdUnitId(context.getString(R.string.ultron_admob_home_banner_id));
		((LinearLayout) view).addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);


	}

	@SuppressWarnings("deprecation")
	public static void facebookinter(Context context) {
		// The ad is shown from onAdLoaded as soon as it loads; errors are only logged.
		final InterstitialAd ad = new InterstitialAd(context, context.getString(R.string.ultron_fb_get_link_interstitial_id));
		ad.loadAd();
		ad.setAdListener(new InterstitialAdListener() {
			@Override
			public void onError(Ad ad, AdError error) {
				Log.e("On Erron", "~~~~~~~~~~~~~~~~~>>>>" + error);
			}

			@Override
			public void onAdLoaded(Ad loadedAd) {
				ad.show();
			}

			@Override
			public void onAdClicked(Ad clickedAd) {
			}

			@Override
			public void onInterstitialDisplayed(Ad displayedAd) {

			}

			@Override
			public void onInterstitialDismissed(Ad dismissedAd) {
			}
		});

	}

	public static void showIntreistal(Context context) {

		// The unit id is set before loadAd; onAdLoaded checks isLoaded again before show and only
		// logs if the ad is not ready.
		final com.google.android.gms.ads.InterstitialAd ad = new com.google.android.gms.ads.InterstitialAd(context);
		ad.setAdUnitId(context.getString(R.string.ultron_admob_get_link_interstitial_id));

		AdRequest adRequest = new AdRequest.Builder().build();
		ad.loadAd(adRequest);
		ad.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdLoaded() {
				if (ad.isLoaded()) {
					ad.show();
				} else {
					Log.d("errorrrrrrrrr", "Interstitial ad was not ready to be shown.");
				}
			}
		});
	}

}
