/*
 * Maps MyScheduleItem rows for greenDAO: createTable writes the schema, the two bindValues
 * overloads fill insert and update statements, readEntity and readKey turn cursor rows back into
 * items, and updateKeyAfterInsert copies the row id into the item. Column positions follow the
 * Properties ordinals, so a column added in one place must be added in all of them.
 */
package com.sydato.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of MyScheduleItem to the "my_schedule_item" table, with the _id column (the
 * guide event's id) as the key.
 */
public class MyScheduleItemDao extends AbstractDao<MyScheduleItem, Long> {

    public static final String TABLENAME = "my_schedule_item";

    public static class Properties {
        /**
         * Each ordinal is its column's position in the table and in a cursor row; bind indexes are
         * that ordinal plus one.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property GuideId = new Property(1, int.class, "guideId", false, "guide_id");
        public static final Property Hidden = new Property(2, boolean.class, "hidden", false, "hidden");
        public static final Property Prior = new Property(3, long.class, "prior", false, "prior");
    };

    public MyScheduleItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists false the statement fails when the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"my_schedule_item\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"guide_id\" INTEGER NOT NULL ," + // 1: guideId
                "\"hidden\" INTEGER NOT NULL ," + // 2: hidden
                "\"prior\" INTEGER NOT NULL );"); // 3: prior
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MyScheduleItem entity) {
        // Clearing first matters because a null id binds nothing; a reused statement would
        // otherwise keep the previous item's id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Left unbound, _id is NULL and SQLite assigns the next row id. When set it is the
            // guide event's id, so a second plain insert of the same event breaks the primary key,
            // while insertOrReplace overwrites the row.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGuideId());
        // hidden is stored as 1 for true and 0 for false.
        stmt.bindLong(3, entity.getHidden() ? 1L: 0L);
        stmt.bindLong(4, entity.getPrior());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MyScheduleItem entity) {
        // The same bindings as the DatabaseStatement overload; the two must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGuideId());
        stmt.bindLong(3, entity.getHidden() ? 1L: 0L);
        stmt.bindLong(4, entity.getPrior());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public MyScheduleItem readEntity(Cursor cursor, int offset) {
        return new MyScheduleItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // guideId
            cursor.getShort(offset + 2) != 0, // hidden
            cursor.getLong(offset + 3) // prior
        );
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyScheduleItem entity, int offset) {
        // Refreshing an existing item in place throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Read whole items with readEntity(cursor, offset)");
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MyScheduleItem entity, long rowId) {
        // After an insert the item gets the row id, which for a bound id is that same id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MyScheduleItem entity) {
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MyScheduleItem entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
