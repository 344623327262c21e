package ultron.vidmte.tubemate.database.dao;

import android.content.Context;
import android.database.Cursor;

import com.brivotra.mysdk.database.DatabaseConnection;
import com.brivotra.mysdk.database.dao.BaseDao;

import java.util.ArrayList;

import ultron.vidmte.tubemate.database.model.SiteModel;

/**
 * Class {@link BookmarkDao} extends {@link BaseDao}, it handles the bookmark database functionality.
 */
public class BookmarkDao extends BaseDao<SiteModel> {

    /**
     * Constructs an accessor for the BookmarkDao data with a database reference.
     *
     * @param cls class corespond with a table
     * @param db  database reference object
     * @param context The context of application
     */
    public BookmarkDao(Class<SiteModel> cls, DatabaseConnection db, Context context) {
        super(cls, db, context);
    }

    /**
     * Gets the all bookmark record from Database
     *
     * @return {@link SiteModel} list of BookMark
     */
    @Override
    public ArrayList<SiteModel> getAll() {
        // An empty table yields an empty list, never null. Rows come back in ascending _id order.
        ArrayList<SiteModel> bookmarks = new ArrayList<>();
        String[] projection = null;

        String selection = null;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        // COLUMN_NAME_ENTRY_ID and BaseColumns._ID both name the "_id" column, so this sorts by
        // row id.
        String sortOrder = DaoDefinition.SiteEntry.COLUMN_NAME_ENTRY_ID + " ASC";

        Cursor c = mDB.query(
                DaoDefinition.SiteEntry.TABLE_NAME,  // The table to query
                projection,            // The columns to return (all)
                selection,             // The columns for the WHERE clause
                selectionArgs,         // The values for the WHERE clause
                groupBy,               // don't group the rows
                having,                // don't filter by row groups
                sortOrder
        );

        // moveToFirst returns false on an empty cursor, which keeps the do-while body from reading
        // a row that does not exist.
        if (c.moveToFirst()) {
            do {
                SiteModel bookmark = new SiteModel();
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent,
                // so every column read here must exist in the SiteModel table.
                bookmark.setId(c.getInt(c.getColumnIndexOrThrow(DaoDefinition.SiteEntry._ID)));
                bookmark.setType(c.getString(c.getColumnIndexOrThrow(DaoDefinition.SiteEntry.COLUMN_NAME_TYPE)));
                bookmark.setIcon(c.getString(c.getColumnIndexOrThrow(DaoDefinition.SiteEntry.COLUMN_NAME_ICON)));
                bookmark.setName(c.getString(c.getColumnIndexOrThrow(DaoDefinition.SiteEntry.COLUMN_NAME_NAME)));
                bookmark.setUrl(c.getString(c.getColumnIndexOrThrow(DaoDefinition.SiteEntry.COLUMN_NAME_URL)));
                bookmark.setText_color(c.getString(c.getColumnIndexOrThrow(DaoDefinition.SiteEntry.COLUMN_NAME_TEXT_COLOR)));
                bookmark.setBg_color(c.getString(c.getColumnIndexOrThrow(DaoDefinition.SiteEntry.COLUMN_NAME_BG_COLOR)));
                bookmarks.add(bookmark);
            } while (c.moveToNext());
        }
        // The cursor is released before returning, after every row has been copied into a model.
        c.close();

        return bookmarks;
    }

    /**
     * Gets the BookMark article via URL of it
     *
     * @param siteUrl URL of a BookMark.
     * @return Model of a BookMark
     */
    public SiteModel getBookmarkViaURL(String siteUrl) {
        // Stays null when no row matches siteUrl, so callers must handle a null result.
        SiteModel bookmark = null;
        String[] projection = null;

        String selection = DaoDefinition.SiteEntry.COLUMN_NAME_URL + " = ?";

        // The URL is bound as an argument, not spliced into the SQL text, so quotes inside it do
        // not alter the query.
        String[] selectionArgs = {siteUrl};
        String groupBy = null;
        String having = null;
        String sortOrder = DaoDefinition.SiteEntry._ID + " ASC";

        Cursor c = mDB.query(
                DaoDefinition.SiteEntry.TABLE_NAME,  // The table to query
                projection,            // The columns to return (all)
                selection,             // The columns for the WHERE clause
                selectionArgs,         // The values for the WHERE clause
                groupBy,               // don't group the rows
                having,                // don't filter by row groups
                sortOrder
        );

        // Only the first row is read. If several bookmarks share the URL, the one with the lowest
        // _id is returned.
        if (c.moveToFirst()) {
            bookmark = new SiteModel();
            bookmark.setId(c.getInt(c.getColumnIndexOrThrow(DaoDefinition.SiteEntry._ID)));
            bookmark.setType(c.getString(c.getColumnIndexOrThrow(DaoDefinition.SiteEntry.COLUMN_NAME_TYPE)));
            bookmark.setIcon(c.getString(c.getColumnIndexOrThrow(DaoDefinition.SiteEntry.COLUMN_NAME_ICON)));
            bookmark.setName(c.getString(c.getColumnIndexOrThrow(DaoDefinition.SiteEntry.COLUMN_NAME_NAME)));
            bookmark.setUrl(c.getString(c.getColumnIndexOrThrow(DaoDefinition.SiteEntry.COLUMN_NAME_URL)));
            bookmark.setText_color(c.getString(c.getColumnIndexOrThrow(DaoDefinition.SiteEntry.COLUMN_NAME_TEXT_COLOR)));
            bookmark.setBg_color(c.getString(c.getColumnIndexOrThrow(DaoDefinition.SiteEntry.COLUMN_NAME_BG_COLOR)));
        }
        c.close();

        return bookmark;
    }
}
