/*
 * Plain record of an id, status, type and user; MessageBean nests it as custom_content.
 */
package com.solmelix.push;

public class Mbean {
    public int id;
    public int status;
    public String type;
    public String user;

}
