/*
 * Reads and updates rows of the video table named in DaoDefinition.VideoEntry through the mDB
 * connection inherited from BaseDao. Three read methods run the same query shape, differing only
 * in the status filter and the _id order. Each maps every cursor row into a new VideoModel by
 * looking up each column by name, and returns a raw ArrayList whose elements callers must cast.
 * Five update methods each write one column of the row whose _id matches and return the count that
 * mDB.update reports. DaoFactory builds instances of this class for TYPE_VIDEO.
 */
package ultron.vidmte.tubemate.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brivotra.mysdk.database.DatabaseConnection;
import com.brivotra.mysdk.database.dao.BaseDao;

import java.util.ArrayList;

import ultron.vidmte.tubemate.DownloadStatus;
import ultron.vidmte.tubemate.database.model.VideoModel;

/**
 * Class {@link VideoDao} extends {@link BaseDao}, it handles the video
 * database functionality.
 */
public class VideoDao extends BaseDao {

    /**
     * Constructs an accessor for the VideoDao data with a database reference.
     *
     * @param cls   class corespond with a table
     * @param db    database reference object
     * @param context The context of application
     */
    public VideoDao(Class cls, DatabaseConnection db, Context context) {
        // The mDB field used by every method below comes from BaseDao, not from this class.
        super(cls, db, context);
    }

    /** Get all completed download Video records, oldest first */
    public ArrayList getAllCompleted() {
        // Raw list filled with VideoModel objects; it stays empty when no row has the COMPLETED
        // status.
        ArrayList arrayList = new ArrayList();
        String[] projection = null;

        String selection = DaoDefinition.VideoEntry.COLUMN_NAME_STATUS + " = ?";
        // Status is stored as the numeric value of a DownloadStatus constant, so the enum is
        // converted with getValue() and then to a string, because selection arguments are passed
        // as strings.
        String[] selectionArgs = {String.valueOf(DownloadStatus.COMPLETED.getValue())};
        String groupBy = null;
        String having = null;
        // Ascending _id puts lower ids first; getAllLatest and getGettingLatest use DESC instead.
        String sortOrder = DaoDefinition.VideoEntry.COLUMN_NAME_ENTRY_ID + " ASC";

        // A null projection returns all columns, which the mapping below needs because
        // getColumnIndexOrThrow throws for any column missing from the cursor.
        Cursor c = mDB.query(
                DaoDefinition.VideoEntry.TABLE_NAME,  // The table to query
                projection,            // The columns to return (all)
                selection,             // The columns for the WHERE clause
                selectionArgs,         // The values for the WHERE clause
                groupBy,               // don't group the rows
                having,                // don't filter by row groups
                sortOrder
        );

        // moveToFirst is false for an empty result, so the do-while is skipped and no row data is
        // read; otherwise the loop runs once per row until moveToNext returns false.
        if (c.moveToFirst()) {
            do {
                VideoModel item = new VideoModel();
                // Each column index is looked up by name on every row, so the mapping does not
                // depend on the column order of the table.
                item.setId(c.getInt(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry._ID)));
                item.setYoutubeVideoId(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_YOUTUBE_VIDEO_ID)));
                item.setVideoUrl(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_VIDEO_URL)));
                item.setDownloadCode(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_DOWNLOAD_CODE)));
                item.setFormatName(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_FORMAT_NAME)));
                item.setUrlStreaming(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_URL_STREAMING)));
                item.setFormatResolution(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_FORMAT_RESOLUTION)));
                item.setTitle(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_TITLE)));
                item.setDesc(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_DESC)));
                item.setDuration(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_DURATION)));
                item.setThumbnailURL(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_THUMBNAIL)));
                // file_size is read as a long and length as a float; apart from the three int
                // fields (id, status, new_status), every other value is read as a string.
                item.setFileSize(c.getLong(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_FILE_SIZE)));
                item.setLength(c.getFloat(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_LENGTH)));
                item.setLengthText(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_LENGTH_TEXT)));
                item.setLocation(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_LOCATION)));
                item.setUrlStreaming(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_URL_STREAMING)));
                item.setFileName(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_FILE_NAME)));
                item.setStatus(c.getInt(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_STATUS)));
                item.setNewStatus(c.getInt(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_NEW_STATUS)));
                arrayList.add(item);
            } while (c.moveToNext());
        }
        // Closed after the loop, so the returned list holds plain objects with no tie to the
        // cursor.
        c.close();

        return arrayList;
    }

    /** Get all Video records, latest first */
    public ArrayList getAllLatest() {
        ArrayList arrayList = new ArrayList();
        String[] projection = null;

        // No selection, so every row is returned whatever its status.
        String selection = null;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        // DESC puts the highest _id first; for example, rows with ids 3, 7 and 5 come back in the
        // order 7, 5, 3.
        String sortOrder = DaoDefinition.VideoEntry.COLUMN_NAME_ENTRY_ID + " DESC";

        Cursor c = mDB.query(
                DaoDefinition.VideoEntry.TABLE_NAME,  // The table to query
                projection,            // The columns to return (all)
                selection,             // The columns for the WHERE clause
                selectionArgs,         // The values for the WHERE clause
                groupBy,               // don't group the rows
                having,                // don't filter by row groups
                sortOrder
        );

        // Same per-row mapping as getAllCompleted; adding or renaming a column means changing all
        // three read methods.
        if (c.moveToFirst()) {
            do {
                VideoModel item = new VideoModel();
                item.setId(c.getInt(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry._ID)));
                item.setYoutubeVideoId(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_YOUTUBE_VIDEO_ID)));
                item.setVideoUrl(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_VIDEO_URL)));
                item.setDownloadCode(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_DOWNLOAD_CODE)));
                item.setFormatName(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_FORMAT_NAME)));
                item.setUrlStreaming(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_URL_STREAMING)));
                item.setFormatResolution(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_FORMAT_RESOLUTION)));
                item.setTitle(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_TITLE)));
                item.setDesc(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_DESC)));
                item.setDuration(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_DURATION)));
                item.setThumbnailURL(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_THUMBNAIL)));
                item.setFileSize(c.getLong(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_FILE_SIZE)));
                item.setLength(c.getFloat(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_LENGTH)));
                item.setLengthText(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_LENGTH_TEXT)));
                item.setLocation(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_LOCATION)));
                item.setUrlStreaming(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_URL_STREAMING)));
                item.setFileName(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_FILE_NAME)));
                item.setStatus(c.getInt(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_STATUS)));
                item.setNewStatus(c.getInt(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_NEW_STATUS)));
                arrayList.add(item);
            } while (c.moveToNext());
        }
        c.close();

        return arrayList;
    }

    /** Get all downloading Video records, latest first */
    public ArrayList getGettingLatest() {
        ArrayList arrayList = new ArrayList();

        String[] projection = null;

        // Same status filter as getAllCompleted, written without a space before the equals sign;
        // SQL reads both forms alike.
        String selection = DaoDefinition.VideoEntry.COLUMN_NAME_STATUS + "= ?";

        // Matches only rows whose status equals the DOWNLOADING value; a row that updateStatus
        // moves to another status drops out of this list.
        String[] selectionArgs = {String.valueOf(DownloadStatus.DOWNLOADING.getValue())};
        String groupBy = null;
        String having = null;
        String sortOrder = DaoDefinition.VideoEntry.COLUMN_NAME_ENTRY_ID + " DESC";

        Cursor c = mDB.query(
                DaoDefinition.VideoEntry.TABLE_NAME,  // The table to query
                projection,            // The columns to return (all)
                selection,             // The columns for the WHERE clause
                selectionArgs,         // The values for the WHERE clause
                groupBy,               // don't group the rows
                having,                // don't filter by row groups
                sortOrder
        );

        // Returns an empty list when no row is downloading.
        if (c.moveToFirst()) {
            do {
                VideoModel item = new VideoModel();
                item.setId(c.getInt(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry._ID)));
                item.setYoutubeVideoId(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_YOUTUBE_VIDEO_ID)));
                item.setVideoUrl(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_VIDEO_URL)));
                item.setDownloadCode(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_DOWNLOAD_CODE)));
                item.setFormatName(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_FORMAT_NAME)));
                item.setUrlStreaming(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_URL_STREAMING)));
                item.setFormatResolution(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_FORMAT_RESOLUTION)));
                item.setTitle(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_TITLE)));
                item.setDesc(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_DESC)));
                item.setDuration(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_DURATION)));
                item.setThumbnailURL(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_THUMBNAIL)));
                item.setFileSize(c.getLong(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_FILE_SIZE)));
                item.setLength(c.getFloat(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_LENGTH)));
                item.setLengthText(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_LENGTH_TEXT)));
                item.setLocation(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_LOCATION)));
                item.setUrlStreaming(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_URL_STREAMING)));
                item.setFileName(c.getString(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_FILE_NAME)));
                item.setStatus(c.getInt(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_STATUS)));
                item.setNewStatus(c.getInt(c.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_NEW_STATUS)));
                arrayList.add(item);
            } while (c.moveToNext());
        }
        c.close();

        return arrayList;
    }

    /** Update file_name of a Video into database */
    public int updateFileName(long _id, String fileName) {
        // New value for one column
        ContentValues values = new ContentValues();
        // Only file_name is put into the ContentValues, so the update changes that single column
        // and leaves the rest of the row as it was.
        values.put(DaoDefinition.VideoEntry.COLUMN_NAME_FILE_NAME, fileName);
        // Which row to update, based on the ID
        String selection = DaoDefinition.VideoEntry._ID + "=?";
        // The id is passed as a bound argument; for example, _id 42 becomes the string "42" for
        // the _id=? clause.
        String[] selectionArgs = {String.valueOf(_id)};
        // The returned count is whatever mDB.update reports for rows that match this _id.
        int count = mDB.update(
                DaoDefinition.VideoEntry.TABLE_NAME,
                values,
                selection,
                selectionArgs);

        return count;
    }

    /** Update lengthText of a Video into database */
    public int updateLengthText(long _id, String lengthText) {
        // New value for one column
        ContentValues values = new ContentValues();
        // Same single-column pattern as updateFileName, here writing length_text, which the read
        // methods map back through setLengthText.
        values.put(DaoDefinition.VideoEntry.COLUMN_NAME_LENGTH_TEXT, lengthText);
        // Which row to update, based on the ID
        String selection = DaoDefinition.VideoEntry._ID + "=?";
        String[] selectionArgs = {String.valueOf(_id)};
        int count = mDB.update(
                DaoDefinition.VideoEntry.TABLE_NAME,
                values,
                selection,
                selectionArgs);

        return count;
    }

    /** Update saveLocation of a Video into database */
    public int updateLocation(long _id, String saveLocation) {
        // New value for one column
        ContentValues values = new ContentValues();
        // The save location goes into the location column, which the read methods return through
        // setLocation.
        values.put(DaoDefinition.VideoEntry.COLUMN_NAME_LOCATION, saveLocation);
        // Which row to update, based on the ID
        String selection = DaoDefinition.VideoEntry._ID + "=?";
        String[] selectionArgs = {String.valueOf(_id)};
        int count = mDB.update(
                DaoDefinition.VideoEntry.TABLE_NAME,
                values,
                selection,
                selectionArgs);

        return count;
    }

    /** Update newStatus of a Video into database */
    public int updateNewStatus(long _id, int newStatus) {
        // New value for one column
        ContentValues values = new ContentValues();
        // newStatus is written to new_status, which is separate from status; the read filters
        // above look only at status.
        values.put(DaoDefinition.VideoEntry.COLUMN_NAME_NEW_STATUS, newStatus);
        // Which row to update, based on the ID
        String selection = DaoDefinition.VideoEntry._ID + "=?";
        String[] selectionArgs = {String.valueOf(_id)};
        int count = mDB.update(
                DaoDefinition.VideoEntry.TABLE_NAME,
                values,
                selection,
                selectionArgs);

        return count;
    }

    /** Update status of a Video into database */
    public int updateStatus(long _id, int status) {
        // New value for one column
        ContentValues values = new ContentValues();
        // Writing status moves a row between result sets: the DOWNLOADING value makes it appear in
        // getGettingLatest, and the COMPLETED value makes it appear in getAllCompleted.
        values.put(DaoDefinition.VideoEntry.COLUMN_NAME_STATUS, status);
        // Which row to update, based on the ID
        String selection = DaoDefinition.VideoEntry._ID + "=?";
        String[] selectionArgs = {String.valueOf(_id)};
        int count = mDB.update(
                DaoDefinition.VideoEntry.TABLE_NAME,
                values,
                selection,
                selectionArgs);

        return count;
    }

}
