/*
 * Reads and removes values in private SharedPreferences files: the app id and default album
 * directory live in the file named after the package, download data in DownData, and a record-id
 * to download-id map in RecIdDownId.
 */
package ultron.vidmte.tubemate.prefs;

import android.content.Context;

public final class AppPrefs {
    private static final String PREF_APP_ID_KEY = "prefAppIdKey";
    private static final String PREF_DEFAULT_ALBUM_DIR_KEY = "prefDefaultAlbumDirKey";
    private static final String PREF_FIRST_TIME_KEY = "prefFirstTimeKey";
    private static final String PREF_FULL_COURSE_PLAN_KEY = "pref_f_c_key";
    private static final String PREF_KEY_DOWNLOAD_DATA = "DownData";
    private static final String PREF_KEY_REC_ID_DOWNLOAD_ID_MAP = "RecIdDownId";

    public static String getAppId(Context context) {
        // Returns an empty string when no app id was saved.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(PREF_APP_ID_KEY, "");
    }


    public static void removeDownloadData(Context context, long downloadId) {
        // Entries are keyed by the id as a decimal string, and commit writes synchronously before
        // returning.
        context.getSharedPreferences(PREF_KEY_DOWNLOAD_DATA, Context.MODE_PRIVATE).edit().remove(String.valueOf(downloadId)).commit();
    }

    public static long getRecordDownloadId(Context context, long recordId) {
        // -1 means no download id is stored for this record.
        return context.getSharedPreferences(PREF_KEY_REC_ID_DOWNLOAD_ID_MAP, Context.MODE_PRIVATE).getLong(String.valueOf(recordId), -1);
    }


    public static String getDefaultAlbumDir(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(PREF_DEFAULT_ALBUM_DIR_KEY, "");
    }


    public static void removeRecordDownloadId(Context context, long recordId) {
        context.getSharedPreferences(PREF_KEY_REC_ID_DOWNLOAD_ID_MAP, Context.MODE_PRIVATE).edit().remove(String.valueOf(recordId)).commit();
    }
}
