/*
 * Reads one task's id, title, integer status, icon, point, package name and url, unwrapping a
 * "data" object if the element has one. parse never touches the two section flags; TaskCenter sets
 * them after parsing.
 */
package com.calrofen.cmn.model.account;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;
import com.calrofen.cmn.model.BaseModel;

/**
 * 任务项Item对象
 */
public class TaskItem extends BaseModel {
	public String taskId;
	public String title;
	public int status;

	public String icon;
	/**
	 * 	积分
	 */
	public String point;
	public String packageName;
	public String url;
	public boolean isFirstEveryday = false;
	public boolean isFirstAdvance = false;
	
	public TaskItem() {
	}

	@Override
	public void parse(JsonObject root) throws JsonException {
		JsonObject d = root.has("data") ? 
				root.getObject("data") : root;
		taskId = optString(d, "taskId");
		title = optString(d, "title");
		status = optInt(d, "status");
		icon = optString(d, "icon");
		point = optString(d, "point");
		// The JSON key is "package", which is a Java keyword, so the value is stored in
		// packageName.
		packageName = optString(d, "package");
		url = optString(d, "url");
	}

}
