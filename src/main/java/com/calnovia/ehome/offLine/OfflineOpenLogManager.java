/*
 * Keeps a local record of door openings and open counts for the signed-in mobile number in the
 * xUtils database "record", and pushes the stored opening logs to the server in one batch.
 * getInstance opens the database on first use, and every other method reads or writes through that
 * shared static handle. addOpenLog and incrementOpenCount write rows tagged with the current
 * mobile. uploadOpenLogs reads back that mobile's logs, sends them as JSON, and deletes them only
 * after the server reports success.
 */
package com.calnovia.ehome.offLine;

import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.ResponseCallback;
import com.calnovia.ehome.entity.CommEntity;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class OfflineOpenLogManager {
    private static OfflineOpenLogManager instance;
    /**
     * Static and shared by the one instance; stays null until the first getInstance call runs
     * initDb.
     */
    private static DbManager db;
    /**
     * Guards against overlapping uploads; it is set just before the request and cleared in the
     * request's onFinish.
     */
    private boolean uploading = false;

    private OfflineOpenLogManager() {
    }

    private void deleteLocalLogs(List<OpenLogEntity> logs) {
        try {
            db.delete(logs);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static OfflineOpenLogManager getInstance() {
        if (instance == null) {
            instance = new OfflineOpenLogManager();
            // The database is opened here, so callers must reach the other methods through
            // getInstance.
            OfflineOpenLogManager.initDb();
        }
        return instance;
    }

    private List<OpenLogEntity> collectOpenLogs() {
        List<OpenLogEntity> logs = null;
        try {
            logs = db.selector(OpenLogEntity.class)
                    .where("phone", "=", AppPrefs.getMobile())
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A failed query leaves logs null, so both "no rows" and "query error" give the caller
        // null.
        if (logs != null && logs.size() > 0) {
            for (int i = 0, n = logs.size(); i < n; i++) {
                // The phone is blanked only on these in-memory objects, so it is not serialized
                // into the upload. The stored rows keep their phone value.
                logs.get(i).setPhone("");
            }
            return logs;
        }
        return null;
    }

    private static void initDb() {
        db = x.getDb((new DbManager.DaoConfig())
                .setDbName("record")
                .setDbVersion(1));
    }

    public void uploadOpenLogs() {
        if (uploading) {
            return;
        }
        final List<OpenLogEntity> logs = collectOpenLogs();
        if (logs == null) {
            uploading = false;
            return;
        }
        uploading = true;
        // The same list that is serialized here is the one deleted on success. Logs added while
        // the request is running stay stored for the next upload.
        RemoteApi.getDoorOpenLog(RemoteApi.getGson().toJson(logs), new ResponseCallback<CommEntity>() {
            @Override
            public void onFinish() {
                super.onFinish();
                uploading = false;
            }

            @Override
            public void onSuccess(BaseResponse<CommEntity> response) {
                // Rows are removed only on onSuccess; any other outcome leaves them stored, so the
                // next call sends them again.
                deleteLocalLogs(logs);
            }
        });
    }

    public void addOpenLog(String doorId, String authType) {
        if (CommonUtils.isEmpty(doorId)) {
            return;
        }
        OpenLogEntity log = new OpenLogEntity();
        log.setDoorID(doorId);
        log.setPhone(AppPrefs.getMobile());
        // Stored as whole seconds, for example 12345678 ms becomes "12345".
        log.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
        log.setStatus(authType);
        try {
            this.db.save(log);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void incrementOpenCount(String doorId) {
        if (CommonUtils.isEmpty(doorId)) {
            return;
        }
        OpenCountEntity entity = null;
        try {
            entity = db.selector(OpenCountEntity.class)
                    .where("phone", "=", AppPrefs.getMobile())
                    .and("doorId", "=", doorId)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A missing row, or a lookup that threw, starts the count at 1. Otherwise the stored count
        // goes up by one, for example 3 becomes 4. There is one row per mobile and door pair.
        if (entity == null) {
            entity = new OpenCountEntity();
            entity.setDoorID(doorId);
            entity.setPhone(AppPrefs.getMobile());
            entity.setNum(1);
        } else {
            entity.setNum(entity.getNum() + 1);
        }
        try {
            db.saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List<OpenCountEntity> getOpenCounts() {
        List<OpenCountEntity> entities = null;
        try {
            entities = db.selector(OpenCountEntity.class)
                    .where("phone", "=", AppPrefs.getMobile())
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Never returns null, so callers can iterate without a check. They get an empty list when
        // there are no rows or the query failed.
        if (entities == null) {
            return new ArrayList<>();
        }
        return entities;
    }
}
