package ultron.vidmte.tubemate.downloader;

import com.c.a.l;

import ultron.vidmte.tubemate.database.model.VideoModel;

final class DownloadCallback implements l {

    final DownloadController owner;

    // the video of this download; the controller's field moves on to the next download
    final VideoModel video;

    DownloadCallback(DownloadController download_controller) {
        this.owner = download_controller;
        this.video = download_controller.video;
    }

    @Override
    public final void a(com.c.a.d download_request) {
        if (owner.listener != null) {
            owner.listener.onComplete(download_request.b());
        }
    }

    @Override
    public final void a(com.c.a.d download_request, long downloaded_bytes, long total_bytes) {
        if (owner.listener != null) {
            owner.listener.onProgress(download_request.b(), downloaded_bytes, total_bytes);
        }
    }

    @Override
    public final void a(String error) {
        if (owner.listener != null){
            owner.listener.onError(error, video);
        }
    }
}
