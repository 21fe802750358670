/*
 * ORMLite entity for rows of the LANGUAGE table, pairing a first and a second language string
 * under a generated id; the public column-name constants let query code name the same columns the
 * annotations map.
 */
package com.miravio.translator.kmen.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "LANGUAGE")
public class RSLanguage {

    /**
     * Name of 'id' column
     */
    public static final String ID_COLUMN_NAME = "id";

    /**
     * Name of 'first_lan' column
     */
    public static final String FIRST_LAN_COLUMN_NAME = "first_lan";

    /**
     * Name of 'second_lan' column
     */
    public static final String SECOND_LAN_COLUMN_NAME = "second_lan";

    /**
     * generatedId lets the database assign the id on insert; ORMLite writes it back after create,
     * and until then the field holds 0.
     */
    @DatabaseField(columnName = ID_COLUMN_NAME, generatedId = true)
    private long mId;

    @DatabaseField(columnName = FIRST_LAN_COLUMN_NAME)
    private String mFirstLan;

    @DatabaseField(columnName = SECOND_LAN_COLUMN_NAME)
    private String mSecondLan;

    /**
     * No-argument constructor that ORMLite uses to build objects when reading rows.
     */
    public RSLanguage() {}

    public String getFirstLan() {
        return this.mFirstLan;
    }

    public long getId() {
        return this.mId;
    }

    public String getSecondLan() {
        return this.mSecondLan;
    }

    public void setFirstLan(String firstLan) {
        this.mFirstLan = firstLan;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public void setSecondLan(String secondLan) {
        this.mSecondLan = secondLan;
    }
}
