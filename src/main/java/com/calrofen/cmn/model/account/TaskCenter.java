/*
 * Parses the task-centre response. An optional "activity" object supplies a cover image and link,
 * and the optional "everyday" and "advance" sections each give a title plus a "tasks" array. Both
 * arrays become TaskItem objects and are flattened into the single tasks list, everyday tasks
 * first. The first item of each section carries isFirstEveryday or isFirstAdvance to mark where
 * that section begins.
 */
package com.calrofen.cmn.model.account;

import com.calrofen.cmn.json.JsonArray;
import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;
import com.calrofen.cmn.model.BaseModel;

import java.util.ArrayList;

/**
 * 任务中心数据类
 */
public class TaskCenter extends BaseModel {
	/**
	 * 	活动图片URL
	 */
	public String coverImage;
	public String activityUrl;
	/**
	 * 	每日标题
	 */
	public String everydayTitle;
	/**
	 * 	进阶任务标题
	 */
	public String advanceTitle;
	
	/**
	 * Example: 3 everyday and 2 advance tasks give indices 0 to 4, with index 0 flagged
	 * isFirstEveryday and index 3 flagged isFirstAdvance.
	 */
	public ArrayList<TaskItem> tasks = new ArrayList<TaskItem>();
	
	
	public TaskCenter() {
	}

	@Override
	public void parse(JsonObject root) throws JsonException {
		JsonObject d = root.has("data") ? 
				root.getObject("data") : root;
		
		if(d.has("activity")){
			JsonObject activity = d.getObject("activity");
			coverImage  = optString(activity, "coverImage");
			activityUrl = optString(activity, "url");
		}
		
		if(d.has("everyday")) {
			JsonObject everyday = d.getObject("everyday");
			everydayTitle = optString(everyday, "title");
			
			if(everyday.has("tasks")) {
				JsonArray json_everyday = everyday.getArray("tasks");
				
				for (int i = 0; i < json_everyday.length(); i++) {
					TaskItem mItem = new TaskItem();
					mItem.parse(json_everyday.getObject(i));
					if( i==0 ){
						mItem.isFirstEveryday = true;
					}
					tasks.add(mItem);
				}
			}
		}
		
		if(d.has("advance")) {
			JsonObject advance = d.getObject("advance");
			advanceTitle = optString(advance, "title");
			
			if(advance.has("tasks")) {
				JsonArray json_advance = advance.getArray("tasks");
				for (int i = 0; i < json_advance.length(); i++) {
					TaskItem mItem = new TaskItem();
					mItem.parse(json_advance.getObject(i));
					if( i==0 ){
						mItem.isFirstAdvance = true;
					}
					tasks.add(mItem);	
				}
			}
		}
	}

}
