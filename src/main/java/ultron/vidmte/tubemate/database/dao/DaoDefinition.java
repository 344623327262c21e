/*
 * Defines the table and column names that the DAOs in this package pass to their queries and
 * updates, with one nested class per table. VideoEntry and SiteEntry both implement BaseColumns,
 * so the inherited _ID constant names the same "_id" column that COLUMN_NAME_ENTRY_ID spells out.
 * The DAOs use the two constants interchangeably for filtering and ordering. Each table name is
 * taken from its model class's simple name when the class loads.
 */
package ultron.vidmte.tubemate.database.dao;

import android.provider.BaseColumns;

import ultron.vidmte.tubemate.database.model.SiteModel;
import ultron.vidmte.tubemate.database.model.VideoModel;

public class DaoDefinition {
    public static final String VALUE_UNKNOWN = "<UnKnown>";

    /* Define the Video entry */
    public static abstract class VideoEntry implements BaseColumns {
        /**
         * Derived from VideoModel's simple name, so renaming that class changes which table every
         * VideoDao query and update targets, and rows stored under the old name are no longer
         * read.
         */
        public static final String TABLE_NAME = VideoModel.class.getSimpleName();
        /**
         * Same text as BaseColumns._ID; VideoDao sorts by this constant but reads and filters by
         * _ID, so the two must stay equal.
         */
        public static final String COLUMN_NAME_ENTRY_ID = "_id";
        public static final String COLUMN_NAME_YOUTUBE_VIDEO_ID = "youtube_video_id";
        public static final String COLUMN_NAME_VIDEO_URL = "video_url";
        public static final String COLUMN_NAME_DOWNLOAD_CODE = "download_code";
        public static final String COLUMN_NAME_URL_STREAMING = "url_streaming";
        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_DESC = "desc";
        public static final String COLUMN_NAME_DURATION = "duration";
        public static final String COLUMN_NAME_THUMBNAIL = "thumbnail";
        public static final String COLUMN_NAME_LOCATION = "location";
        public static final String COLUMN_NAME_FILE_NAME = "file_name";
        public static final String COLUMN_NAME_FORMAT_NAME = "format_name";
        public static final String COLUMN_NAME_FORMAT_RESOLUTION = "format_resolution";
        public static final String COLUMN_NAME_FILE_SIZE = "file_size";
        public static final String COLUMN_NAME_LENGTH = "length";
        public static final String COLUMN_NAME_LENGTH_TEXT = "length_text";
        public static final String COLUMN_NAME_STATUS = "status";
        public static final String COLUMN_NAME_NEW_STATUS = "new_status";
    }

    /* Define the Site entry */
    public static abstract class SiteEntry implements BaseColumns {
        /**
         * Likewise follows SiteModel's simple name, so renaming that model moves the bookmark
         * table.
         */
        public static final String TABLE_NAME = SiteModel.class.getSimpleName();
        public static final String COLUMN_NAME_ENTRY_ID = "_id";
        public static final String COLUMN_NAME_TYPE = "type";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_URL = "url";
        public static final String COLUMN_NAME_ICON = "icon";
        public static final String COLUMN_NAME_TEXT_COLOR = "text_color";
        public static final String COLUMN_NAME_BG_COLOR = "bg_color";
    }
}
