/*
 * Category entry holding a Kind, a name, a score and an initially empty list of item strings.
 */
package com.calrofen.cmn.entity;

import java.util.ArrayList;

/**
 * 类目项类
 */
public class CategoryItem {
	public static enum Kind {
		NOT, FOOD, INFO, EXTRAS
	}
	public Kind kind;			// 种类
	public String name;					// 名字
	public double score;
	public ArrayList<String> items = new ArrayList<String>();

}
