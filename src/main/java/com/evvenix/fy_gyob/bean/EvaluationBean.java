/*
 * Evaluation record holding a comment, impression, skill, integer score and date, with the
 * CraeterBean who created it.
 */
package com.evvenix.fy_gyob.bean;

import java.io.Serializable;

public class EvaluationBean implements Serializable {
	public String comment;
	public String dateJoined;
	public CraeterBean creator;
	public int id;
	public String impress;
	public int score;
	public String skill;
}
