/*
 * Defines ORMLite's category table. Each row holds an id generated on insert plus the category id
 * and name taken from a NamedEntry. The NamedEntry constructor builds rows to save, and the
 * no-argument one serves ORMLite's reads.
 */
package com.calrofen.manager.db;

import com.calrofen.cmn.entity.NamedEntry;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 首页栏目，按服务器返回的顺序保存
 */
@DatabaseTable(tableName = "category")
public class TableCategory {

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String categoryId;
	@DatabaseField
	private String categoryName;

	// ORMLite 读表时需要
	TableCategory() {
	}

	public TableCategory(NamedEntry entry) {
		// name 是栏目id，value 是栏目名称
		this.categoryId = entry.name;
		this.categoryName = entry.value;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}
}
