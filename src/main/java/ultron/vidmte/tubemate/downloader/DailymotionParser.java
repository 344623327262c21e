/*
 * Extracts title, duration and stream URLs for a Dailymotion video. It fetches the embed page for
 * the video id and cuts the player config JSON out of the inline dmp.create call. It then turns
 * each quality entry into a DownloadFormatResponse. The static helpers work on URLs alone, while
 * getVideoInfo needs network access through the context.
 */
package ultron.vidmte.tubemate.downloader;

import android.content.Context;
import android.text.TextUtils;

import com.brivotra.mysdk.tracking.Logging;
import com.brivotra.mysdk.util.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ultron.vidmte.tubemate.VideoSite;
import ultron.vidmte.tubemate.model.DownloadFormatResponse;
import ultron.vidmte.tubemate.model.DownloadInfoResponse;
import ultron.vidmte.tubemate.model.DownloadResponse;

public class DailymotionParser {

    public static final String TAG = DailymotionParser.class.getSimpleName();
    /**
     * getVideoInfo appends the video id directly to this base URL.
     */
    public static String EMBED_BASE_URL = "http://www.dailymotion.com/embed/video/";
    
    private Context context;

    public DailymotionParser(Context context) {
        this.context = context;
    }
    
    public static boolean isDailymotionUrl(String str) {
        return str.contains("api." + VideoSite.DAILYMOTION.getDomain());
    }

    /**
     * Returns null whenever extractVideoId finds no id.
     */
    public static String normalizeUrl(String url) {
        String id = extractVideoId(url);
        return TextUtils.isEmpty(id) ? null : "http://www.dailymotion.com/video/" + id;
    }

    public static String extractVideoId(String url) {
        String result = null;
        Pattern pattern = Pattern.compile("http://www.dailymotion.com\\/video\\/([a-zA-Z\\d]{6,})");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return matcher.group(1);
        } else {
            pattern = Pattern.compile("\\/video\\/([a-zA-Z\\d]{6,})\\?");
            matcher = pattern.matcher(url);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return result;
    }
    
    /**
     * Returns null when the device is offline or an IOException occurs, and otherwise the whole
     * response body as one string.
     */
    private String fetchPage(String url) {
        String result = null;
        if (!NetworkUtils.isOnline(context)){
            return null;
        }
        try {
            URL obj = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
            conn.setRequestMethod("GET");
            InputStream in = new BufferedInputStream(conn.getInputStream());
            result = NetworkUtils.convertInputStreamToString(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when the id is null, the page cannot be fetched, the player marker is missing,
     * or the JSON fails to parse. Otherwise it returns a response whose info holds the title, the
     * duration cast to int and one format per quality.
     */
    public final DownloadResponse getVideoInfo(String videoId) {
        if(videoId == null){
            return null;
        }
        Logging.writeLog("THE ID IS ---------------------.>>>>>>>>>>>>>>", videoId);
        DownloadResponse response = null;
        DownloadInfoResponse info = null;
        String html = fetchPage(EMBED_BASE_URL + videoId);
        if (html != null) {
            if (html.contains("dmp.create(document.getElementById('player'),")) {
                try {
                    response = new DownloadResponse();
                    info = new DownloadInfoResponse();
                    response.setInfo(info);
                    // 45 is the length of the player marker; the config object follows it
                    int start = html.lastIndexOf("dmp.create(document.getElementById('player'),") + 45;
                    // The config ends at the first ");" after the marker, and lastIndexOf means
                    // the last player call on the page is the one used.
                    int end = html.indexOf(");", start);
                    String json = html.substring(start, end);
                    JSONObject object = new JSONObject(json);

                    JSONObject metaData = object.getJSONObject("metadata");
                    String videoTitle = metaData.getString("title");
                    Logging.writeLog("DAILYMOTION TITLE>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>", videoTitle);
                    info.setTitle(videoTitle);
                    long videoDuration = metaData.getLong("duration");
                    info.setDuration((int) videoDuration);
                    JSONObject qualities = metaData.getJSONObject("qualities");
                    Iterator<String> iter = qualities.keys();
                    ArrayList<DownloadFormatResponse> formats = new ArrayList<>();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        // The auto entry is skipped, so only fixed qualities such as 380 or 720
                        // become formats.
                        if(key.equals("auto")){
                            continue;
                        }
                        JSONArray qualityData = qualities.getJSONArray(key);
                        // Only the first source listed for each quality is used. A MIME type such
                        // as video/mp4 is reduced to mp4 for the extension.
                        JSONObject quality = qualityData.getJSONObject(0);
                        String type = quality.getString("type");
                        if (type.contains("video/")) {
                            type = type.replace("video/", "");
                        }
                        String streamUrl = quality.getString("url");
                        DownloadFormatResponse formatResponse = new DownloadFormatResponse();
                        formatResponse.setQuality(key);
                        formatResponse.setExtension(type);
                        formatResponse.setNote(streamUrl);
                        formats.add(formatResponse);
                        // Only the 720 entry fills the info's description, url and streamUrl
                        // fields. Without a 720 key, those fields stay unset.
                        if(key.equals("720")){
                            info.setDescription(key);
                            info.setUrl(type);
                            info.setStreamUrl(streamUrl);
                        }
                    }
                    info.setFormats(formats);
                } catch (JSONException je) {
                    // A parse error drops the partly filled response, so callers get null rather
                    // than incomplete data.
                    je.printStackTrace();
                    response = null;
                }
            }
        }
        return response;
    }
}
