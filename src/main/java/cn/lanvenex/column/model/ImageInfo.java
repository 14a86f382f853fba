/*
 * Holds an image URL with its version; parse throws JSONException if "version" or "imgURL" is
 * missing.
 */
package cn.lanvenex.column.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImageInfo {

	public long version;
	public String imageUrl;

	public static ImageInfo parse(JSONObject jsonObj) throws JSONException {
		ImageInfo item = new ImageInfo();
		item.version = jsonObj.getLong("version");
		item.imageUrl = jsonObj.getString("imgURL");
		return item;
	}

}
