/*
 * Fetches everything the app shows from one content server and keeps the parts of the start
 * document for later screens. loadStart must succeed first: it fills the menu, backgrounds,
 * version and share text that the getters return, and all of them are null before then.
 * getSubColumns and getContentItems fetch on demand and return fresh lists without touching that
 * state. Every request goes through fetch, which turns a connection failure and an undecodable
 * answer into LoadExceptions with different messages; JSON errors become the bad-data message.
 */
package cn.lanvenex.ey.column;

import cn.lanvenex.column.HonestyApp;
import cn.lanvenex.column.LoadException;
import cn.lanvenex.column.R;
import cn.lanvenex.column.model.ContentItem;
import cn.lanvenex.column.model.ImageInfo;
import cn.lanvenex.column.model.MenuItem;
import cn.lanvenex.column.model.SubColumn;
import cn.lanvenex.column.model.VersionInfo;
import cn.lanvenex.ey.net.HttpUtil;

import com.talvezo.Base64;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the content server whose address is the app's server_url setting. Every JSON answer
 * comes Base64-encoded.
 */
public final class ColumnService {

	public static final ColumnService INSTANCE = new ColumnService();

	/**
	 * Message for any answer that decodes to nothing or does not parse into the expected JSON.
	 */
	private static final String BAD_DATA = "服务器数据有误，请稍后再试";

	/**
	 * getSuperColumns returns this list itself, so a caller that changes the list changes what
	 * later screens see.
	 */
	private ArrayList<MenuItem> superColumns;
	private ImageInfo welcomeBackground;
	private ImageInfo mainBackground;
	private VersionInfo appVersion;
	private String startMessage;

	private ColumnService() {
	}

	/** Loads the start document: the menu, the backgrounds, the app version and the share text. */
	public final void loadStart(int width, int height) throws LoadException {
		HonestyApp app = HonestyApp.getInstance();
		String deviceId = app.getTelephonyDeviceId();
		try {
			// A missing device id is sent as empty text. The Base64 text may hold '+', '/', '='
			// and line breaks, so it is also URL-encoded below.
			String id = Base64.encodeToString(
					(deviceId == null ? "" : deviceId).getBytes(StandardCharsets.UTF_8), "utf-8");
			JSONObject doc = new JSONObject(fetch(app.getString(R.string.server_url)
					+ "start?width=" + width + "&height=" + height + "&versionCode="
					+ app.getVersionCode() + "&deviceId=" + URLEncoder.encode(id, "utf-8")));
			welcomeBackground = parseImage(doc.optJSONObject("welcomeImage"));
			mainBackground = parseImage(doc.optJSONObject("mainImage"));
			JSONObject version = doc.optJSONObject("version");
			// Cleared first, so a start document without a version drops one left from an earlier
			// load.
			appVersion = null;
			if (version != null) {
				appVersion = new VersionInfo();
				// Each version field is required: a missing one throws JSONException and fails the
				// whole load with BAD_DATA.
				appVersion.downloadUrl = version.getString("downloadURL");
				appVersion.versionCode = version.getInt("versionCode");
				appVersion.versionName = version.getString("versionName");
				appVersion.updateNotes = version.getString("updateNotes");
				appVersion.skippable = version.getBoolean("skippable");
			}
			startMessage = doc.getString("message");
			superColumns = MenuItem.parseList(doc.getJSONArray("menus"));
		} catch (JSONException | IOException e) {
			// A LoadException from fetch is not caught here and keeps its own message. Fields
			// assigned before a failure keep their new values, while later ones keep what an
			// earlier load left.
			throw new LoadException(BAD_DATA);
		}
	}

	/** The sub columns behind a menu item's url. */
	public final ArrayList<SubColumn> getSubColumns(String url) throws LoadException {
		try {
			// The url is used as given, without the server address in front. SubColumn.parseList
			// takes the text and throws JSONException when it is not a list.
			return SubColumn.parseList(fetch(url));
		} catch (JSONException e) {
			throw new LoadException(BAD_DATA);
		}
	}

	/** The content items of one sub column. */
	public final ArrayList<ContentItem> getContentItems(SubColumn column) throws LoadException {
		try {
			return ContentItem.parseList(new JSONArray(fetch(HonestyApp.getInstance()
					.getString(R.string.server_url) + "items?columnId=" + column.columnId)));
		} catch (JSONException e) {
			throw new LoadException(BAD_DATA);
		}
	}

	/**
	 * The request runs before the file is created, so a failed request creates nothing at path.
	 * The stream is closed even when writing fails.
	 */
	public final void downloadFile(String url, String path) throws IOException {
		HttpResponse response = HttpUtil.newClient().execute(new HttpGet(url));
		FileOutputStream out = new FileOutputStream(path);
		try {
			response.getEntity().writeTo(out);
		} finally {
			out.close();
		}
	}

	/**
	 * A request failure of any type becomes the connection message. The answer is then
	 * Base64-decoded, and a null result (invalid text) or an empty one becomes BAD_DATA.
	 */
	private static String fetch(String url) throws LoadException {
		String answer;
		try {
			answer = HttpUtil.fetch(url);
		} catch (Exception e) {
			throw new LoadException("无法连接服务器，请检查网络设置");
		}
		byte[] data = Base64.decode(answer.getBytes(StandardCharsets.UTF_8));
		if (data == null || data.length == 0) {
			throw new LoadException(BAD_DATA);
		}
		return new String(data, StandardCharsets.UTF_8);
	}

	/**
	 * An absent image object gives null rather than an error.
	 */
	private static ImageInfo parseImage(JSONObject jsonObj) throws JSONException {
		return jsonObj == null ? null : ImageInfo.parse(jsonObj);
	}

	public final ArrayList<MenuItem> getSuperColumns() {
		return superColumns;
	}

	public final ImageInfo getWelcomeBackground() {
		return welcomeBackground;
	}

	public final ImageInfo getMainBackground() {
		return mainBackground;
	}

	public final VersionInfo getAppVersion() {
		return appVersion;
	}

	public final String getStartMessage() {
		return startMessage;
	}
}
