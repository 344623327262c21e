/*
 * Takes a frame of a video file on an AsyncTask worker, scales it down and posts it to an
 * ImageView on the main thread. Builder collects the context, path and target. execute tags the
 * view with the path and starts ThumbnailTask, which reads the Builder's fields directly.
 * onPostExecute sets the image only if the view's tag still equals that path.
 */
package com.brivotra.mysdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows a frame of a local video file in an ImageView, read off the main thread:
 * new Builder().with(context).load(path).into(imageView).execute().
 */
public class CreateThumbnailUtils {
    /**
     * Passed as both the width and the height limit to BitmapUtil.resizeBitmapKeepRatio.
     */
    private static final int MAX_SIZE = 512;

    public static class Builder {
        private Context mContext;
        private String mPath;
        private ImageView mImageView;

        public Builder with(Context context) {
            mContext = context;
            return this;
        }

        public Builder load(String path) {
            mPath = path;
            return this;
        }

        public Builder into(ImageView imageView) {
            mImageView = imageView;
            return this;
        }

        /**
         * with, load and into must all run before this, because the view is tagged here and the
         * task reads all three fields.
         */
        public void execute() {
            // The tag lets a recycled list row ignore a frame meant for its previous file.
            mImageView.setTag(mPath);
            new ThumbnailTask(this).execute();
        }
    }

    private static class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {
        private final Builder mBuilder;

        ThumbnailTask(Builder builder) {
            mBuilder = builder;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(mBuilder.mContext, Uri.fromFile(new File(mBuilder.mPath)));
                // With no time argument the platform chooses the frame; the result is null when no
                // frame can be decoded.
                Bitmap frame = retriever.getFrameAtTime();
                return frame == null ? null : BitmapUtil.resizeBitmapKeepRatio(frame, MAX_SIZE, MAX_SIZE, true);
            } catch (RuntimeException e) {
                // A missing or unreadable file makes setDataSource throw, and the view then keeps
                // its current image.
                return null;
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    // declared to throw IOException on newer platforms
                }
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A view re-tagged for another path in the meantime fails this check and keeps its
            // newer image.
            if (bitmap != null && mBuilder.mPath.equals(mBuilder.mImageView.getTag())) {
                mBuilder.mImageView.setImageBitmap(bitmap);
            }
        }
    }
}
