/*
 * The application class runs once per process and sets up globals that the rest of the app reads
 * through static fields. onCreate fills the status label map and the system DownloadManager
 * handle. It then initialises Parse push channels, opens the database at version 3, loads asset
 * JSON lists, starts crash reporting and makes sure an app id exists. The static fields are
 * assigned only in onCreate, so they are null before it runs. onTerminate closes the database and
 * nulls downloadResponses.
 */
package ultron.vidmte.tubemate;

import android.app.DownloadManager;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.a.a.CrashReportingKit;
import com.brivotra.mysdk.ConfigAppSDK;
import com.brivotra.mysdk.ads.ConfigAds;
import com.brivotra.mysdk.database.ConfigDatabase;
import com.brivotra.mysdk.database.DatabaseConnection;
import com.brivotra.mysdk.helper.JsonHelper;
import com.brivotra.mysdk.model.AppItem;
import com.brivotra.mysdk.tracking.Logging;
import com.brivotra.mysdk.util.IOUtils;
import com.brivotra.mysdk.util.ParsePushUtils;
import com.brivotra.mysdk.util.SystemUtils;
import com.parse.Parse;
import com.parse.ParseInstallation;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import ultron.vidmte.tubemate.database.model.SiteModel;
import ultron.vidmte.tubemate.model.DownloadResponse;
import ultron.vidmte.tubemate.prefs.AppPrefs;
import ultron.vidmte.tubemate.prefs.LocationPrefs;

public class CustomApp extends MultiDexApplication {

    public static final String TAG = CustomApp.class.getSimpleName();

    /**
     * Only COMPLETED, INTERRUPTED and DOWNLOADING are put in this map, so a lookup with WAITING's
     * value (3) returns null.
     */
    public static HashMap<Integer, String> statusLabels;

    public static DatabaseConnection databaseConnection;

    /**
     * Holds the result of checkDatabaseExisted, which is taken before open() is called.
     */
    public static boolean databaseReady;

    public static DownloadManager downloadManager;

    /**
     * Keyed by string. It is cleared and set to null in onTerminate, so any use after that throws
     * NullPointerException.
     */
    public static HashMap<String, DownloadResponse> downloadResponses;

    public static ArrayList<AppItem> moreApps;

    public static ArrayList<SiteModel> sites;

    public static CustomApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that later steps in this method, such as the database existence check and
        // JsonHelper, can use it.
        instance = this;
        ConfigAppSDK.isDebug = true;
        ConfigAds.startAppBannerOn = false;
        statusLabels = new HashMap<Integer, String>();
        statusLabels.put(DownloadStatus.COMPLETED.getValue(), DownloadStatusLabel.COMPLETED.getLabel());
        statusLabels.put(DownloadStatus.INTERRUPTED.getValue(), DownloadStatusLabel.INTERRUPTED.getLabel());
        statusLabels.put(DownloadStatus.DOWNLOADING.getValue(), DownloadStatusLabel.DOWNLOADING.getLabel());
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadResponses = new HashMap<String, DownloadResponse>();
        // Push setup runs in its own try so that a Parse failure is only printed and the database
        // and asset setup below still run.
        try {
            Parse.initialize(this, getString(R.string.ultron_parse_app_id), getString(R.string.ultron_parse_client_id));
            ParseInstallation installation = ParseInstallation.getCurrentInstallation();
            installation.put("deviceId", SystemUtils.getDeviceId(this));
            installation.saveInBackground();
            // Subscribes the default channel (null), then a channel named after the store that
            // installed the app.
            ParsePushUtils.subscribeChannel(null);
            String installerName = SystemUtils.getAppStoreName(this, SystemUtils.getPackageInstallerName(this));
            ParsePushUtils.subscribeChannel(installerName);
            Logging.writeLog("installerName", installerName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The database file is named after the package plus ".db", and version 3 selects the
        // upgrade steps in AppDatabaseHelper.onUpgrade.
        databaseConnection = new DatabaseConnection(
                getApplicationContext(), new AppDatabaseHelper(this, this,
                new ConfigDatabase(getPackageName() + ".db", 3)));
        databaseReady = databaseConnection.checkDatabaseExisted(instance);
        databaseConnection.open();
        // If either asset file fails to load, the exception is only printed and moreApps or sites
        // stays null.
        try {
            JsonHelper jsonHelper = new JsonHelper(instance);
            moreApps = jsonHelper.mapFileFromAssetToList("more_apps_source/more_apps.json", AppItem.class);
            sites = jsonHelper.mapFileFromAssetToList("site_source/site_sample.json", SiteModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Fabric.with(this, new CrashReportingKit());
        String appId = AppPrefs.getAppId(this);
        // A random UUID with its four hyphens removed gives 32 hex characters. It is written with
        // a synchronous commit to the package-named preferences file under PREF_APP_ID_KEY. This
        // happens only when AppPrefs reports no id.
        if (TextUtils.isEmpty(appId)) {
            String appGenId = UUID.randomUUID().toString().replaceAll("-", "");
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString(AppConstants.PREF_APP_ID_KEY, appGenId).commit();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        databaseConnection.close();
        downloadResponses.clear();
        downloadResponses = null;
    }

    /**
     * Does nothing once a default album directory is stored. Otherwise it takes the public album
     * folder named after the app and records its absolute path both in LocationPrefs and under
     * prefDefaultAlbumDirKey.
     */
    public final void setupAlbumDirectory() {
        String defaultDirPath = AppPrefs.getDefaultAlbumDir(this);
        if (TextUtils.isEmpty(defaultDirPath)) {
            File location = IOUtils.getAlbumStorageDir(getResources().getString(R.string.ultron_app_name));
            LocationPrefs.setLocation(this, location.getAbsolutePath());
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("prefDefaultAlbumDirKey", location.getAbsolutePath()).commit();
        }
    }
}
