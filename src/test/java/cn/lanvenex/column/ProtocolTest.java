/*
 * Checks the Base64 codec and the model parsers against the data rules the app relies on. Encoded
 * text must be accepted by standard decoders and the other way round. Broken list entries are
 * dropped rather than failing the load, and a sub column answer must be a JSON array.
 */
package cn.lanvenex.column;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.lanvenex.column.model.ContentItem;
import cn.lanvenex.column.model.MenuItem;
import cn.lanvenex.column.model.SubColumn;

import com.talvezo.Base64;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

	@Test
	public void base64MatchesTheStandardBothWays() throws Exception {
		// A fixed seed keeps the byte arrays the same on every run. Lengths 0 to 199 cover every
		// remainder mod 3 and several full lines.
		Random random = new Random(1);
		for (int n = 0; n < 200; n++) {
			byte[] data = new byte[n];
			random.nextBytes(data);
			String mime = java.util.Base64.getMimeEncoder().encodeToString(data);
			String ours = Base64.encodeToString(data, "utf-8");
			// A line break after every 76 characters, a full last line included.
			assertEquals(mime.replace("\r\n", "\n") + (n > 0 && n % 57 == 0 ? "\n" : ""), ours);
			assertArrayEquals(data, Base64.decode(mime.getBytes("utf-8")));
			assertArrayEquals(data, Base64.decode(ours.getBytes("utf-8")));
		}
		// Spaces and CR LF inside the text are skipped when decoding.
		assertEquals("设备", new String(Base64.decode(" 6K6+5aSH \r\n".getBytes()), "utf-8"));
		// An invalid character makes decode return null, which ColumnService.fetch reports as bad
		// data.
		assertNull(Base64.decode("Zm9v!".getBytes()));
		// This input decodes to an empty array, which fetch also treats as bad data.
		assertEquals(0, Base64.decode("Zg=".getBytes()).length);
	}

	@Test
	public void parseListsSkipBrokenEntries() throws Exception {
		ArrayList<MenuItem> menus = MenuItem.parseList(new JSONArray("[{\"id\":1,\"name\":\"a\",\"iconURL\":\"i\","
				+ "\"backgroundColor\":\"#fff\",\"openWith\":2,\"url\":\"u\"},{\"id\":2,\"name\":\"b\"}]"));
		// The second menu entry lacks its other fields, so it is dropped.
		assertEquals(1, menus.size());
		assertEquals(2, menus.get(0).openWith);

		ArrayList<ContentItem> items = ContentItem.parseList(new JSONArray("[{\"title\":\" a b \",\"subTitle\":\"s\","
				+ "\"contentURL\":\"c\",\"imgURL\":\"http://h/i.png\"},{\"title\":\"t\",\"subTitle\":\"s\","
				+ "\"contentURL\":\"c\",\"imgURL\":\"http://\"},{\"title\":\"t\"}]"));
		assertEquals(2, items.size());
		// Whitespace is removed from titles, and an image url that is only a scheme becomes null,
		// which hides the row's image.
		assertEquals("ab", items.get(0).title);
		assertEquals("http://h/i.png", items.get(0).imageUrl);
		assertNull(items.get(1).imageUrl);

		ArrayList<SubColumn> columns = SubColumn.parseList("[{\"id\":1,\"title\":\"t\",\"subTitle\":\"s\","
				+ "\"themeColor\":\"bad\"},{\"id\":2,\"title\":\"t\",\"subTitle\":\"s\",\"themeColor\":\"#ff0000\"}]");
		// An unparsable theme colour becomes 0, while "#ff0000" becomes opaque red, 0xffff0000.
		assertEquals(0, columns.get(0).themeColor);
		assertEquals(0xffff0000, columns.get(1).themeColor);
	}

	@Test(expected = JSONException.class)
	public void subColumnsRejectAnAnswerThatIsNoList() throws Exception {
		SubColumn.parseList("{}");
	}
}
