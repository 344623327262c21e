package ultron.vidmte.tubemate.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.brivotra.mysdk.util.ConvertUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ultron.vidmte.tubemate.model.DownloadFormatResponse;

public final class StreamingLengthCache {
    private static final String PREFERENCE_NAME = "StreamingLengthCache";
    /**
     * This map is shared by all instances and backed by the "StreamingLengthCache" preferences.
     * Both are keyed by the URL from getNote(). Fetch threads put into it while the main thread
     * reads it, hence the synchronized map.
     */
    static Map<String, Long> lengthCache = Collections.synchronizedMap(new HashMap<String, Long>());
    private Context context;
    SharedPreferences prefs;

    public StreamingLengthCache(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public final void showLength(TextView view, DownloadFormatResponse response, String placeholder) {
        // The caller's placeholder shows until a size is known.
        view.setText(placeholder);
        String url = response.getNote();
        if (lengthCache.containsKey(url)) {
            response.setSize(lengthCache.get(url));
            view.setText(ConvertUtils.convertByteToStr(response.getSize()));
        } else if (this.prefs.getLong(url, 0) > 0) {
            response.setSize(this.prefs.getLong(url, 0));
            view.setText(ConvertUtils.convertByteToStr(response.getSize()));
        } else {
            // Each uncached call starts its own thread.
            new Thread(new LengthFetchTask(this, url, response, view)).start();
        }
    }
}
