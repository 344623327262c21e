/*
 * Holds the app's shared string and number constants: broadcast action names, intent extra and
 * preference keys, search URL prefixes, and two JavaScript snippets meant to be loaded into a web
 * page.
 */
package ultron.vidmte.tubemate;

public final class AppConstants {

    /**
     * Action names are fully qualified with the package so that broadcasts from other apps cannot
     * collide with them.
     */
    public static final String REFRESH_DOWNLOAD_LIST_ACTION = "ultron.vidmte.tubemate.REFRESH_DOWNLOAD_LIST_ACTION";
    
    public static final String REFRESH_BOOKMARK_LIST_ACTION = "ultron.vidmte.tubemate.REFRESH_BOOKMARK_LIST_ACTION";

    /**
     * These keys label values put into an Intent or Bundle, so sender and receiver must use the
     * same constant.
     */
    public static final String URL_KEY = "streamingUrlKey";
    
    public static final String DOWNLOAD_ID_KEY = "downloadIDKey";
    
    public static final String DOWNLOADED_BYTES_KEY = "downloadedBytesKey";
    
    public static final String TOTAL_BYTES_KEY = "totalBytesKey";
    
    public static final String DOWNLOAD_STATUS_KEY = "downloadStatusKey";
    
    public static final String PREMIUM_PLAN_SUCCESS_ACTION = "ultron.vidmte.tubemate.PREMIUM_PLAN_SUCCESS_ACTION";
    
    public static final String START_DOWNLOAD_ACTION = "ultron.vidmte.tubemate.START_DOWNLOAD_ACTION";
    
    public static final String VIDEO_PATH_KEY = "videoPathKey";

    public static final String BACKUP_ACTION = "ultron.vidmte.tubemate.BACKUP_ACTION";

    public static final String GETTING_COMPLETED_ACTION = "ultron.vidmte.tubemate.GETTING_COMPLETED_ACTION";

    public static final String PREF_FIRST_TIME_KEY = "prefFirstTimeKey";
    
    public static final String PREF_APP_ID_KEY = "prefAppIdKey";

    /**
     * Returned by Downloader.getProgress when a subclass does not override it, so callers can tell
     * "no progress support" apart from a real progress value.
     */
    public static final int FEATURE_NOT_IMPLEMENTED_YET = -2;

    public static final String THEME_KEY = "themeKey";

    public static final String FEATURE_NOT_IMPLEMENTED_YET_MESSAGE = "Feature not implemented yet";
    
    /**
     * A query string is appended to these prefixes; the tbm=vid form asks for video results.
     */
    public static final String BASE_VIDEO_SEARCH = "https://www.google.com/search?tbm=vid&q=";

    public static final String BASE_SEARCH = "https://www.google.com/search?q=";

    public static final String CUSTOM_SEARCH = "AND site:vimeo.com OR site:dailymotion.com";
    
    /**
     * Defines window.prepareVideo, which scans divs that have a data-sigil attribute. For each one
     * whose sigil contains inlineVideo, it deletes the sigil so a second run skips it, parses the
     * JSON in data-store, and sets an onClick that passes its src to android.processDownload.
     */
    public static final String JSCRIPT_1 = "javascript:(window.prepareVideo = function() { var el = document.querySelectorAll('div[data-sigil]');" 
            + "for(var i=0;i<el.length; i++){var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1)"
            + "{delete el[i].dataset.sigil;console.log(i);var jsonData = JSON.parse(el[i].dataset.store);"
            + "el[i].setAttribute('onClick', 'android.processDownload(\"'+jsonData['src']+'\");');}}})()";

    /**
     * Only sets prepareVideo as the onload handler, so JSCRIPT_1 must run first to define that
     * function.
     */
    public static final String JSCRIPT_2 = "javascript:(function() { window.onload=prepareVideo; })()";
}
