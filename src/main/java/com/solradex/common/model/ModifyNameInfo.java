/*
 * Serializable so the editing screen can receive it as an extra.
 */
package com.solradex.common.model;

import java.io.Serializable;

/**
 * What ModifyNameActivity edits: its title, the current text and the input's limits.
 */
public class ModifyNameInfo implements Serializable {

    public String title;
    public String name;
    public int intputType;
    public int maxLines;
    public int length;

    /**
     * The no-argument constructor lets callers set the fields one by one.
     */
    public ModifyNameInfo() {
    }
}
