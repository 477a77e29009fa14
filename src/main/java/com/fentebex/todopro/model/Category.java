package com.fentebex.todopro.model;

import java.io.Serializable;

/**
 * Task category; only its id is stored with a task (category_id).
 */
public class Category implements Serializable {

    private long id;

    public long getId() {
        return id;
    }
}
