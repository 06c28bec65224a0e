/*
 * Serializable profile summary with a code, id, name and logo, plus integer score, sex, age and
 * grade.
 */
package com.evvenix.fy_gyob.bean;

import java.io.Serializable;

public class CraeterBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String code;
	public int id;
	public String name;
	public String logo;
	public int score;
	public int sex;
	public int age;
	public int grade;
}
