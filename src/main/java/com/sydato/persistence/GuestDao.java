/*
 * Maps rows of the "guest" table (autoincrement id, guest id, ad-hoc schedule item id) to and from
 * Guest objects for greenDAO's AbstractDao. Writes go through bindValues, whose 1-based parameter
 * indexes are each Property ordinal plus one, and reads go through readKey and readEntity in the
 * same column order. After an insert, the generated row id is written back into the entity.
 * _queryAdHocScheduleItem_GuestList loads the guests of one ad-hoc schedule item through a lazily
 * built, shared query.
 */
package com.sydato.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class GuestDao extends AbstractDao<Guest, Long> {

    public static final String TABLENAME = "guest";
    /**
     * Set only by the two-argument constructor; attachEntity hands it to each entity this DAO
     * attaches, so with the one-argument constructor entities receive null.
     */
    private DaoSession daoSession;


    /**
     * Built on first use by _queryAdHocScheduleItem_GuestList and reused by every later call;
     * creation is guarded by this DAO's monitor.
     */
    private Query<Guest> adHocScheduleItem_GuestListQuery;

    /**
     * Each Property's ordinal is its column position as read in readEntity, and the last argument
     * is the SQL column name; only id is the primary key.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property GuestId = new Property(1, Long.class, "guestId", false, "guest_id");
        public static final Property AdHocScheduleItemId = new Property(2, Long.class, "adHocScheduleItemId", false, "ad_hoc_schedule_item_id");
    };

    public GuestDao(DaoConfig config) {
        super(config);
    }

    public GuestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"guest\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"guest_id\" INTEGER," + // 1: guestId
                "\"ad_hoc_schedule_item_id\" INTEGER);"); // 2: adHocScheduleItemId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"guest\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Guest entity) {
        // The statement is reused, and null fields below are skipped, so clearing first makes them
        // NULL instead of keeping the previous entity's values; a null id thus lets AUTOINCREMENT
        // pick the key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long guestId = entity.getGuestId();
        if (guestId != null) {
            stmt.bindLong(2, guestId);
        }

        Long adHocScheduleItemId = entity.getAdHocScheduleItemId();
        if (adHocScheduleItemId != null) {
            stmt.bindLong(3, adHocScheduleItemId);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Guest entity) {
        // Same binding as the DatabaseStatement overload, for the raw SQLiteStatement path; both
        // must stay in step with the column order.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long guestId = entity.getGuestId();
        if (guestId != null) {
            stmt.bindLong(2, guestId);
        }

        Long adHocScheduleItemId = entity.getAdHocScheduleItemId();
        if (adHocScheduleItemId != null) {
            stmt.bindLong(3, adHocScheduleItemId);
        }
    }

    @Override
    protected final void attachEntity(Guest entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session after the base class has attached it.
        entity.__setDaoSession(daoSession);
    }
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the three columns starting at offset; offset is non-zero when
        // these columns follow others in a joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Guest readEntity(Cursor cursor, int offset) {
        Guest entity = new Guest(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // guestId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // adHocScheduleItemId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Guest entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuestId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAdHocScheduleItemId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Guest entity, long rowId) {
        // Example: if SQLite assigns row 42, entity.getId() afterwards returns 42 and 42 is used
        // as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Guest entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Guest entity) {
        // Unlike getKey, there is no null check here, so a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "guestList" to-many relationship of AdHocScheduleItem. */
    public List<Guest> _queryAdHocScheduleItem_GuestList(Long adHocScheduleItemId) {
        synchronized (this) {
            if (adHocScheduleItem_GuestListQuery == null) {
                QueryBuilder<Guest> queryBuilder = queryBuilder();
                // The null in eq(null) is only a placeholder for parameter 0, which setParameter
                // fills on each call.
                queryBuilder.where(Properties.AdHocScheduleItemId.eq(null));
                adHocScheduleItem_GuestListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns the query instance for the calling thread, so setting parameter
        // 0 here does not change the value another thread is using.
        Query<Guest> query = adHocScheduleItem_GuestListQuery.forCurrentThread();
        query.setParameter(0, adHocScheduleItemId);
        return query.list();
    }

}
