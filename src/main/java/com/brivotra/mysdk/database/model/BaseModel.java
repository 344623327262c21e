package com.brivotra.mysdk.database.model;

/**
 * Base of every stored row; id is the row's _id.
 */
public class BaseModel {
    protected long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
