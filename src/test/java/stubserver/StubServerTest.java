package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrador.kids.base.util.CryptoUitl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Quick check of the backend stand-in over java.net: URL map, one action with an encoded audio path, a ranged media GET. */
public class StubServerTest {

	static JsonObject post(String url, String body, String type) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", type);
		try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
		try (InputStream in = c.getInputStream()) { return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject(); }
	}

	@Test
	public void servesUrlMapActionAndRanges() throws Exception {
		StubServer.start();
		JsonObject map = post("http://api.storyapp.example/sds/getApiAddress", "param=" + URLEncoder.encode("{\"baseInfo\":{\"user_id\":1}}", "UTF-8"),
				"application/x-www-form-urlencoded");
		assertEquals(56, map.getAsJsonArray("apiAddressList").size());
		assertEquals("http://api.storyapp.example/sds/SDS_ADD_COMMENT", map.getAsJsonArray("apiAddressList").get(0).getAsJsonObject().get("path").getAsString());

		// the spec's test vector, then the album reply's audio_path as the player decodes it
		assertEquals("C1lh8v5YdHh2RanlqbCgMqVmLbgjD6j9kKLVSnQDOGJ3tFKXiELQWBFnZJSN7eRXuxF6Ij6eQrA=", Actions.encode("http://10.0.2.2:8080/audio/a1_p1.mp3"));
		JsonObject info = post("http://api.storyapp.example/sds/SDS_ALBUM_GET_ALBUM_INFO", "{\"album_id\":116,\"entrance\":1,\"baseInfo\":{\"user_id\":1}}", "application/json");
		assertEquals("success", info.get("statusCode").getAsString());
		JsonObject album = info.getAsJsonObject("albumInfo");
		assertEquals(25, album.getAsJsonArray("programsList").size());
		assertEquals("http://api.storyapp.example/audio/p11601/short.mp3",
				CryptoUitl.decrypt(album.getAsJsonArray("programsList").get(0).getAsJsonObject().get("audio_path").getAsString()));

		HttpURLConnection c = (HttpURLConnection) new URL(album.get("cover").getAsString()).openConnection();
		c.setRequestProperty("Range", "bytes=8-");
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) { in.transferTo(got); }
		assertEquals(206, c.getResponseCode());
		assertTrue(c.getHeaderField("Content-Range").matches("bytes 8-\\d+/\\d+"));
		assertEquals(Integer.parseInt(c.getHeaderField("Content-Range").replaceAll(".*/", "")) - 8, got.size());
	}
}
