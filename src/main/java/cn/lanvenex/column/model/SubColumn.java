/*
 * Parses a JSON array string into sub-column entries, which SubColumnActivity and ContentActivity
 * receive as Serializable Intent extras. parseList throws JSONException only when the string
 * itself is not a JSON array; elements that fail are printed and skipped.
 */
package cn.lanvenex.column.model;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubColumn implements Serializable {

	public int columnId;
	public String title;
	public String subTitle;
	public int themeColor;

	private static SubColumn parseColumn(JSONObject jsonObj)
			throws JSONException {
		SubColumn column = new SubColumn();
		column.columnId = jsonObj.getInt("id");
		column.title = jsonObj.getString("title");
		column.subTitle = jsonObj.getString("subTitle");
		// A missing or unparsable colour leaves themeColor at 0, which is fully transparent;
		// "#FF0000" parses to 0xFFFF0000.
		try {
			column.themeColor = Color
					.parseColor(jsonObj.getString("themeColor"));
		} catch (Exception e) {
		}
		return column;
	}

	public static ArrayList<SubColumn> parseList(String jsonStr) throws JSONException {
		return parseColumns(new JSONArray(jsonStr));
	}

	private static ArrayList<SubColumn> parseColumns(JSONArray jsonArray) {
		ArrayList<SubColumn> columns = new ArrayList<SubColumn>();
		for (int i = 0, count = jsonArray.length(); i < count; i++) {
			try {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				SubColumn column = parseColumn(jsonObj);
				columns.add(column);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return columns;
	}
}
