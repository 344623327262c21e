/*
 * Saves and restores the list of completed videos as an encrypted JSON file in the default album
 * directory. backup writes pdl_ followed by this install's app id. findBackupFile finds a pdl_
 * file left by another install. restore inserts its records into the video table and then renames
 * the file so it counts as this install's own backup.
 */
package ultron.vidmte.tubemate.downloader;

import android.content.Context;

import com.brivotra.mysdk.helper.Encryption;
import com.brivotra.mysdk.helper.JsonHelper;
import com.brivotra.mysdk.tracking.Logging;
import com.brivotra.mysdk.util.IOUtils;

import java.io.File;
import java.util.List;

import ultron.vidmte.tubemate.database.dao.DaoFactory;
import ultron.vidmte.tubemate.database.dao.VideoDao;
import ultron.vidmte.tubemate.database.model.VideoModel;
import ultron.vidmte.tubemate.prefs.AppPrefs;

public class BackupManager {

    private VideoDao videoDao;

    private Context context;

    private JsonHelper jsonHelper;

    private String appId;

    public static final String TAG = BackupManager.class.getSimpleName();

    public static final String PREFIX_BACKUP_FILE = "pdl_";

    public static final int SUCCESS = 0;

    public static final int FAIL = -1;

    public static final String ENCRYPTION_KEY = "abc";

    public static final String ENCRYPTION_SALT = "def";

    private Encryption encryption;

    public BackupManager(Context context) {
        // Built from fixed key and salt constants. A backup can only be restored by code using the
        // same key, salt and IV bytes.
        this.encryption = Encryption.getDefault(ENCRYPTION_KEY, ENCRYPTION_SALT, new byte[16]);
        this.videoDao = (VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO);
        this.context = context;
        this.appId = AppPrefs.getAppId(this.context);
        jsonHelper = new JsonHelper(this.context);
    }

    /**
     * Turns every completed VideoModel into JSON, encrypts it and writes it over any earlier
     * backup. For app id a1b2 it writes <albumDir>/pdl_a1b2. Any exception is logged and reported
     * as FAIL rather than thrown.
     */
    public final int backup() {
        try {
            List<VideoModel> videoModels = videoDao.getAllCompleted();
            if (jsonHelper != null) {
                String json = jsonHelper.createJsonFromObject(videoModels);
                String savePath = AppPrefs.getDefaultAlbumDir(context) + "/" + PREFIX_BACKUP_FILE + appId;
                IOUtils.writeExternalFile(savePath, encryption.encryptOrNull(json));
            }
            return SUCCESS;
        } catch (Exception e) {
            Logging.writeErrorLog(TAG, e.toString());
            return FAIL;
        }

    }

    /**
     * Reads and decrypts the file, maps it to VideoModels and inserts each one. An empty or null
     * list inserts nothing but still goes on to the rename. Rows inserted before an exception stay
     * in the table, even though FAIL is returned. The rename to pdl_<this app id> makes
     * findBackupFile skip the file afterwards.
     */
    public final int restore(String path) {
        try {
            String json = IOUtils.readExternalFile(context, path);
            List<VideoModel> videoModels = jsonHelper.mapJsonToList(encryption.decryptOrNull(json), VideoModel.class);
            if (videoModels != null && videoModels.size() > 0) {
                for (VideoModel videoModel : videoModels) {
                    videoDao.insert(videoModel);
                }
            }
            String[] fileInfo = IOUtils.getFileInfo(path);
            // With no file info the rename is skipped, but the records were already inserted, so
            // the result still counts as SUCCESS.
            if (fileInfo == null) {
                return SUCCESS;
            }
            String newPath = PREFIX_BACKUP_FILE + AppPrefs.getAppId(context);
            IOUtils.renameFile(fileInfo[0], fileInfo[1], newPath);
        } catch (Exception e) {
            e.printStackTrace();
            Logging.writeErrorLog(TAG, e.toString());
            return FAIL;
        }
        return SUCCESS;
    }

    /**
     * Returns the absolute path of the first pdl_ file that is not this install's own. Returns
     * null when the directory is missing or has no such file. File.listFiles gives no fixed order,
     * so with several candidates the choice is arbitrary.
     */
    public final String findBackupFile() {
        File defaultDir = new File(AppPrefs.getDefaultAlbumDir(context));
        if (defaultDir.exists() && defaultDir.isDirectory()) {
            File[] files = defaultDir.listFiles();
            // an unreadable folder lists as null
            for (File file : files != null ? files : new File[0]) {
                // skip this installation's own backup file
                if (file.getName().startsWith(PREFIX_BACKUP_FILE)){
                    if(!file.getName().equals(PREFIX_BACKUP_FILE + AppPrefs.getAppId(context))){
                        return file.getAbsolutePath();
                    }
                }
            }
        }
        return null;
    }
}
