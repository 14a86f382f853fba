/*
 * Builds menu entries from a JSON array in array order; being Serializable, entries can be put
 * into Intent extras.
 */
package cn.lanvenex.column.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MenuItem implements Serializable {

	public int menuId;
	public String name;
	public String backgroundColor;
	public String iconUrl;
	public String url;
	public int openWith;

	public static ArrayList<MenuItem> parseList(JSONArray jsonArray) {
		ArrayList<MenuItem> list = new ArrayList<MenuItem>();
		// An element missing any of the six keys, or with a non-integer id or openWith, is dropped
		// silently and the loop goes on, so the result may be shorter than the input or empty.
		for (int i = 0, count = jsonArray.length(); i < count; i++) {
			try {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				MenuItem item = new MenuItem();
				item.menuId = jsonObj.getInt("id");
				item.name = jsonObj.getString("name");
				item.iconUrl = jsonObj.getString("iconURL");
				item.backgroundColor = jsonObj.getString("backgroundColor");
				item.openWith = jsonObj.getInt("openWith");
				item.url = jsonObj.getString("url");
				list.add(item);
			} catch (Exception e) {
			}
		}
		return list;
	}
}
