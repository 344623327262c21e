package com.brivotra.mysdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands a video to whichever installed app plays it.
 */
public class VideoUtil {
    /**
     * pathOrUrl is a local file path or an http(s) URL. mimeType null means "video/*". Throws
     * ActivityNotFoundException when no app can play it.
     */
    public static void launchVideoPlayingApp(Context context, String pathOrUrl, String mimeType) {
        Uri uri = pathOrUrl.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*")
                ? Uri.parse(pathOrUrl) : Uri.fromFile(new File(pathOrUrl));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType == null ? "video/*" : mimeType);
        context.startActivity(intent);
    }
}
