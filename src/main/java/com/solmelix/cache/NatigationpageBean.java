/*
 * Serializable record of public fields, so it can be passed as an Intent or Bundle extra.
 */
package com.solmelix.cache;

import java.io.Serializable;

public class NatigationpageBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String name;
    public String img;
    public String time;
    public String text;
    public int child_id;
    public int type;

}
