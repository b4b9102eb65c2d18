/*
 * ORMLite row for a module. The fields are persisted through their annotations, filled through
 * setters and read back by reflection; only the time has a getter here. The degree link is stored
 * as the degree's id, which connects the module to its DegreeTable.
 */
package com.Valsano.TestPatron.domain.model.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import es.sw.database.table.Table;

/**
 * One module of a degree. Modules are read through the degree's eager collection, which this
 * row's degreeTable link fills.
 */
@DatabaseTable
public class ModuleTable extends Table {

    /**
     * Assigned by the database when the row is created, unlike remoteId, which is set from the
     * server's data.
     */
    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    int remoteId;

    @DatabaseField
    String name;

    @DatabaseField
    boolean optional;

    @DatabaseField
    int position;

    /**
     * In seconds, like DegreeTable's timeBoxSeconds.
     */
    @DatabaseField
    int time;

    /**
     * Every module must belong to a degree; storing one without a degree fails.
     */
    @DatabaseField(canBeNull = false, foreign = true)
    DegreeTable degreeTable;

    /**
     * ORMLite builds rows through a no-argument constructor before filling the fields.
     */
    public ModuleTable() {
    }

    public int getTime() {
        return time;
    }

    public void setRemoteId(int remoteId) {
        this.remoteId = remoteId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * The degree must already have a stored id before this module is created, because only that id
     * is written to the row.
     */
    public void setDegreeTable(DegreeTable degreeTable) {
        this.degreeTable = degreeTable;
    }
}
