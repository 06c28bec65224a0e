/*
 * Push payload whose description becomes the notification text in NotifiManagerClass.
 */
package com.solmelix.push;

public class MessageBean {
    public String description;
    public Mbean custom_content;
}
