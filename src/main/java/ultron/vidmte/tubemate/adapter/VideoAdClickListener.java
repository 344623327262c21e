/*
 * Reports a click on the video list's ad row to the adapter's native ad data, passing the
 * adapter's context.
 */
package ultron.vidmte.tubemate.adapter;

import android.view.View;

final class VideoAdClickListener implements View.OnClickListener {
    final VideoListAdapter videoAdapter;

    VideoAdClickListener(VideoListAdapter videoListAdapter) {
        this.videoAdapter = videoListAdapter;
    }

    @Override
    public final void onClick(View view) {
        videoAdapter.mAdData.sendClick(videoAdapter.mContext);
    }
}
