/*
 * Maps guide_option rows to GuideOption objects for greenDAO, keyed by the key string: readEntity
 * and readKey read a row at a cursor offset, and bindValues fills a statement with key then value.
 * Since the key is the string itself, SQLite row ids play no part in identifying an option.
 */
package com.sydato.persistence.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of GuideOption to the guide database's "guide_option" table, with the key
 * column as the key. The rows come with the guide, so the mapping only reads them.
 */
public class GuideOptionDao extends AbstractDao<GuideOption, String> {

    public static final String TABLENAME = "guide_option";

    public static class Properties {
        /**
         * Ordinal 0 is key and 1 is value, matching cursor positions offset + 0 and offset + 1 and
         * bind indexes 1 and 2.
         */
        public static final Property Key = new Property(0, String.class, "key", true, "key");
        public static final Property Value = new Property(1, String.class, "value", false, "value");
    };

    public GuideOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideOption entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getKey());
        // A null value is left unbound, which after clearBindings writes NULL.
        if (entity.getValue() != null) {
            stmt.bindString(2, entity.getValue());
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideOption entity) {
        // The same bindings as the DatabaseStatement overload; keep the two in step.
        stmt.clearBindings();
        stmt.bindString(1, entity.getKey());
        if (entity.getValue() != null) {
            stmt.bindString(2, entity.getValue());
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public GuideOption readEntity(Cursor cursor, int offset) {
        return new GuideOption(
            cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // value
        );
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideOption entity, int offset) {
        throw new UnsupportedOperationException("Guide options are read-only");
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(GuideOption entity, long rowId) {
        // The SQLite row id is ignored because the key string is the key.
        return entity.getKey();
    }

    /** @inheritdoc */
    @Override
    public String getKey(GuideOption entity) {
        return entity != null ? entity.getKey() : null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GuideOption entity) {
        return entity.getKey() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return false;
    }
}
