/*
 * Named tag with a list of string values that starts empty rather than null.
 */
package com.calrofen.cmn.entity;

import java.util.ArrayList;

public class Tag {
	public String name;
	public ArrayList<String> values = new ArrayList<String>();

}
