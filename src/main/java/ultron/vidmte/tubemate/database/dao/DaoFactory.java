package ultron.vidmte.tubemate.database.dao;

import com.brivotra.mysdk.database.dao.BaseDao;

import ultron.vidmte.tubemate.CustomApp;
import ultron.vidmte.tubemate.database.model.SiteModel;
import ultron.vidmte.tubemate.database.model.VideoModel;

/**
 * Class {@link DaoFactory} will be create respective {@link BaseDao} on
 * respective calling.
 */
public class DaoFactory {
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_BOOKMARK = 1;

    /** Return an instance of {@link BaseDao} respective with {@code daoType} field */
    public static BaseDao getDao(int daoType) {
        // Any daoType other than TYPE_VIDEO or TYPE_BOOKMARK returns null. Each call builds a new
        // DAO over the static CustomApp connection.
        BaseDao daoModel = null;
        switch (daoType) {
            case TYPE_VIDEO:
                daoModel = new VideoDao(VideoModel.class, CustomApp.databaseConnection, CustomApp.instance);
                break;
            case TYPE_BOOKMARK:
                daoModel = new BookmarkDao(SiteModel.class, CustomApp.databaseConnection, CustomApp.instance);
                break;
        }
        return daoModel;
    }
}
