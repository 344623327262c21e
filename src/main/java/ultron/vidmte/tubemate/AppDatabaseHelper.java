/*
 * Creates and upgrades the SQLite schema through the DAOs from DaoFactory, covering the video
 * table and the bookmark table.
 */
package ultron.vidmte.tubemate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brivotra.mysdk.database.ConfigDatabase;
import com.brivotra.mysdk.database.DatabaseHelper;

import ultron.vidmte.tubemate.database.dao.DaoFactory;
import ultron.vidmte.tubemate.database.model.VideoModel;

final class AppDatabaseHelper extends DatabaseHelper {

    final CustomApp app;

    AppDatabaseHelper(CustomApp app, Context context, ConfigDatabase config) {
        super(context, config);
        this.app = app;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Builds both tables on a fresh install, so a new database already has the final schema
        // and skips onUpgrade.
        DaoFactory.getDao(DaoFactory.TYPE_VIDEO).createTable(db);
        DaoFactory.getDao(DaoFactory.TYPE_BOOKMARK).createTable(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The branches test oldVersion and never chain into each other. Going from 1 to 3
        // (CustomApp opens version 3) runs only the first branch, which adds new_status and the
        // bookmark table. Going from 2 to 3 only adds the bookmark table.
        if (oldVersion == 1) {
            db.execSQL("ALTER TABLE " + VideoModel.class.getSimpleName() + " ADD COLUMN new_status TEXT");
            DaoFactory.getDao(DaoFactory.TYPE_BOOKMARK).createTable(db);
        }
        if (oldVersion == 2) {
            DaoFactory.getDao(DaoFactory.TYPE_BOOKMARK).createTable(db);
        }
    }
}
