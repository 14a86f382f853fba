/*
 * Turns a JSON array into content entries in array order, silently dropping any element that is
 * not an object or lacks a required key.
 */
package cn.lanvenex.column.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ContentItem {

	public String title;
	public String subTitle;
	public String imageUrl;
	public String contentUrl;

	public static ArrayList<ContentItem> parseList(JSONArray jsonArray) {
		ArrayList<ContentItem> list = new ArrayList<ContentItem>();
		String str;
		for (int i = 0, count = jsonArray.length(); i < count; i++) {
			try {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				ContentItem item = new ContentItem();
				// All whitespace is removed, so "Hello World" becomes "HelloWorld".
				item.title = jsonObj.getString("title").replaceAll("\\s", "");
				item.subTitle = jsonObj.getString("subTitle").replaceAll("\\s",
						"");
				item.contentUrl = jsonObj.getString("contentURL");
				str = jsonObj.getString("imgURL");
				if (str != null && (str = str.replaceAll("//", ""))
						.indexOf("/") != -1) {
					item.imageUrl = jsonObj.getString("imgURL");
				} else {
					item.imageUrl = null;
				}
				list.add(item);
			} catch (Exception e) {
			}
		}
		return list;
	}

}
