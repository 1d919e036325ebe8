/*
 * Serializable name/value entry with an id, an integer type and a count; serialVersionUID is
 * pinned at 1.
 */
package com.calrofen.cmn.entity;

import java.io.Serializable;

public class NamedEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public int type;
	public String value;
	public int count;

}
