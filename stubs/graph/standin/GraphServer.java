/*
 * Stand-in for Facebook's Graph API server (not part of the app): a small working replacement on
 * loopback for the calls this app and the SDK's friend picker make, answering from a JSON data
 * file (me, friends, statuses, likes and comments by status) and keeping the writes it gets in
 * memory. LoopbackHttps sends the SDK's https requests here.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphServer {

	private static final Pattern STATUS_QUERY = Pattern.compile(
			"SELECT status_id, uid, message, time FROM status WHERE uid = (\\d+) LIMIT (\\d+)");
	private static final Pattern USER_QUERY = Pattern.compile(
			"SELECT name, pic FROM user WHERE uid = (\\d+)");

	private final JSONObject data;
	private final JSONObject me;
	private final HttpServer server;
	private final Semaphore open = new Semaphore(1);
	/** Every request received, as "METHOD path?query", for a run to look back on. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	public GraphServer(String dataFile) throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		me = data.getJSONObject("me");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
		LoopbackHttps.pointAt(server.getAddress().getPort());
	}

	/** Holds every answer back until release, as a slow network would. */
	public void hold() {
		open.acquireUninterruptibly();
	}

	public void release() {
		open.release();
	}

	/** What the sign-in host records when the user grants a permission there. */
	public synchronized void grant(String permission) throws JSONException {
		me.getJSONArray("permissions").put(permission);
	}

	/** What the user does when taking a permission back in Facebook's settings. */
	public synchronized void revoke(String permission) throws JSONException {
		me.getJSONArray("permissions").remove(granted(permission));
	}

	/** Where permission stands among the granted ones, -1 when it is not granted. */
	private int granted(String permission) throws JSONException {
		JSONArray permissions = me.getJSONArray("permissions");
		for (int i = 0; i < permissions.length(); i++)
			if (permissions.getString(i).equals(permission))
				return i;
		return -1;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) {
		open.acquireUninterruptibly();
		open.release();
		try {
			String path = exchange.getRequestURI().getPath().replaceFirst("^/v2\\.2", "").replaceAll("/+", "/");
			String query = exchange.getRequestURI().getRawQuery();
			requests.add(exchange.getRequestMethod() + " " + path + "?" + query);
			// Unlike Graph, which answers a picture request with a redirect to the image, this
			// stub serves a generated 50 by 50 PNG itself.
			if (path.endsWith("/picture")) {
				send(exchange, 200, "image/png", placeholderPng(path));
				return;
			}
			// Unlike Graph, which rejects calls that lack a valid access token, this stub never
			// reads access_token, so every request is answered alike.
			Map<String, String> params = form(query);
			if (exchange.getRequestMethod().equals("POST"))
				params.putAll(form(body(exchange)));
			Object answer;
			try {
				synchronized (this) {
					answer = answer(exchange.getRequestMethod(), path.substring(1), params);
				}
			} catch (JSONException | IllegalArgumentException e) {
				answer = null;
			}
			if (answer == null)
				send(exchange, 400, "application/json", new JSONObject().put("error", new JSONObject()
						.put("message", "Unsupported request: " + path).put("type", "GraphMethodException")
						.put("code", 100)).toString().getBytes(StandardCharsets.UTF_8));
			else
				send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			// the client went away before the answer was written
		} finally {
			exchange.close();
		}
	}

	private Object answer(String method, String path, Map<String, String> params) throws JSONException {
		String fields = params.containsKey("fields") ? params.get("fields") : "";
		String[] parts = path.split("/");
		if (path.equals("me") && method.equals("GET")) {
			JSONObject result = new JSONObject().put("id", me.get("id"));
			// Without user_friends the answer has no friends field.
			if (fields.equals("friends.fields(picture,name)"))
				return granted("user_friends") >= 0
						? result.put("friends", new JSONObject().put("data", friends(true))) : result;
			result.put("name", me.get("name"));
			return fields.contains("picture") ? result.put("picture", picture(me)) : result;
		}
		if (path.equals("me/permissions") && method.equals("GET")) {
			// Unlike Graph, which also lists declined permissions with status "declined", this
			// stub lists only granted ones, and revoke drops a permission from the list entirely.
			JSONArray granted = new JSONArray();
			JSONArray permissions = me.getJSONArray("permissions");
			for (int i = 0; i < permissions.length(); i++)
				granted.put(new JSONObject().put("permission", permissions.get(i)).put("status", "granted"));
			return new JSONObject().put("data", granted);
		}
		if (path.equals("me/friends") && method.equals("GET"))
			return new JSONObject().put("data", friends(fields.contains("picture")));
		// Unlike Graph's FQL, which takes general queries, this stub matches only the two exact
		// query shapes above. Any other query throws IllegalArgumentException, which handle turns
		// into a 400 error.
		if (path.equals("fql") && method.equals("GET"))
			return fql(params.get("q"));
		JSONObject status = status(parts[0]);
		if (status == null)
			return null;
		String id = status.getString("status_id");
		if (parts.length == 1 && method.equals("GET"))
			return new JSONObject().put("id", id).put("likes", summed(likes(id)))
					.put("comments", summed(comments(id)));
		// Unlike Graph, which refuses likes and comments without a publishing permission, this
		// stub accepts both writes whatever permissions are granted.
		if (parts.length == 2 && parts[1].equals("likes") && (method.equals("POST") || method.equals("DELETE"))) {
			JSONArray likes = likes(id);
			for (int i = likes.length() - 1; i >= 0; i--)
				if (likes.getJSONObject(i).getString("id").equals(me.getString("id")))
					likes.remove(i);
			if (method.equals("POST"))
				likes.put(idAndName(me));
			return new JSONObject().put("success", true);
		}
		if (parts.length == 2 && parts[1].equals("comments") && method.equals("POST")
				&& params.containsKey("message")) {
			JSONArray comments = comments(id);
			String commentId = id + "_" + (comments.length() + 1);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			comments.put(new JSONObject().put("id", commentId)
					.put("from", idAndName(me))
					.put("message", params.get("message")).put("created_time", format.format(new Date())));
			return new JSONObject().put("id", commentId);
		}
		return null;
	}

	/** Evaluates a multi-query object; its results keep the query's order. */
	private JSONObject fql(String q) throws JSONException {
		JSONObject queries = new JSONObject(q);
		JSONArray results = new JSONArray();
		for (Iterator<String> names = queries.keys(); names.hasNext();) {
			String name = names.next();
			String sql = queries.getString(name);
			JSONArray rows = new JSONArray();
			Matcher m;
			if ((m = STATUS_QUERY.matcher(sql)).matches()) {
				friend(m.group(1));
				List<JSONObject> statuses = new ArrayList<JSONObject>();
				JSONArray all = data.getJSONArray("statuses");
				for (int i = 0; i < all.length(); i++)
					if (all.getJSONObject(i).getString("uid").equals(m.group(1)))
						statuses.add(all.getJSONObject(i));
				statuses.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
				for (JSONObject s : statuses.subList(0, Math.min(statuses.size(), Integer.parseInt(m.group(2)))))
					rows.put(new JSONObject().put("status_id", s.get("status_id")).put("uid", s.getLong("uid"))
							.put("message", s.get("message")).put("time", s.getLong("time")));
			} else if ((m = USER_QUERY.matcher(sql)).matches()) {
				JSONObject friend = friend(m.group(1));
				rows.put(new JSONObject().put("name", friend.get("name")).put("pic", pictureUrl(friend)));
			} else {
				throw new IllegalArgumentException(sql);
			}
			results.put(new JSONObject().put("name", name).put("fql_result_set", rows));
		}
		return new JSONObject().put("data", results);
	}

	private JSONArray friends(boolean withPicture) throws JSONException {
		JSONArray friends = data.getJSONArray("friends");
		JSONArray result = new JSONArray();
		for (int i = 0; i < friends.length(); i++) {
			JSONObject f = friends.getJSONObject(i);
			JSONObject row = idAndName(f);
			result.put(withPicture ? row.put("picture", picture(f)) : row);
		}
		return result;
	}

	private JSONObject friend(String uid) throws JSONException {
		JSONArray friends = data.getJSONArray("friends");
		for (int i = 0; i < friends.length(); i++)
			if (friends.getJSONObject(i).getString("id").equals(uid))
				return friends.getJSONObject(i);
		throw new IllegalArgumentException("unknown uid " + uid);
	}

	private JSONObject status(String statusId) throws JSONException {
		JSONArray all = data.getJSONArray("statuses");
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("status_id").equals(statusId))
				return all.getJSONObject(i);
		return null;
	}

	private JSONArray likes(String statusId) throws JSONException {
		return byStatus("likes", statusId);
	}

	private JSONArray comments(String statusId) throws JSONException {
		return byStatus("comments", statusId);
	}

	private JSONArray byStatus(String table, String statusId) throws JSONException {
		JSONObject byStatus = data.getJSONObject(table);
		if (!byStatus.has(statusId))
			byStatus.put(statusId, new JSONArray());
		return byStatus.getJSONArray(statusId);
	}

	private static JSONObject idAndName(JSONObject user) throws JSONException {
		return new JSONObject().put("id", user.get("id")).put("name", user.get("name"));
	}

	private static JSONObject summed(JSONArray rows) throws JSONException {
		return new JSONObject().put("data", rows)
				.put("summary", new JSONObject().put("total_count", rows.length()));
	}

	private static String pictureUrl(JSONObject user) throws JSONException {
		return "https://graph.facebook.com/" + user.getString("id") + "/picture";
	}

	private static JSONObject picture(JSONObject user) throws JSONException {
		return new JSONObject().put("data", new JSONObject().put("url", pictureUrl(user)));
	}

	/** One plain square, its colour taken from the user id. */
	private static byte[] placeholderPng(String path) throws IOException {
		BufferedImage image = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
		int rgb = new Color(path.hashCode()).brighter().getRGB();
		for (int x = 0; x < 50; x++)
			for (int y = 0; y < 50; y++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static String body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding")))
			in = new GZIPInputStream(in);
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (java.io.EOFException e) {
			return "";
		}
	}

	private static Map<String, String> form(String encoded) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (encoded != null)
			for (String pair : encoded.split("&"))
				if (pair.contains("="))
					params.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
		return params;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
