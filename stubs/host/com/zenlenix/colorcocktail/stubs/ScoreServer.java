// Stand-in: the game's score server, not rebuilt here; scores are kept in memory.
package com.zenlenix.colorcocktail.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A plain HTTP server on 127.0.0.1 that answers the app's four calls from the scores submitted.
 * The app reaches it as its HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=its port), so
 * the URLs in the app stay as they are and no request leaves this machine.
 * Start it alone with: java -cp target/test-classes com.zenlenix.colorcocktail.stubs.ScoreServer 9003
 */
public class ScoreServer {

	private record Score(String name, int score, LocalDate day) {
	}

	/** The server's clock, which decides what counts as today. */
	public volatile Clock clock = Clock.systemDefaultZone();

	private final List<Score> scores = new ArrayList<>();
	private final Map<String, String> deviceOfName = new HashMap<>();
	private final HttpServer server;

	public ScoreServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		ScoreServer scoreServer = new ScoreServer(Integer.parseInt(args[0]));
		System.out.println("Score server stand-in on 127.0.0.1:" + scoreServer.getPort());
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		String body;
		if (path.endsWith("/getLeaderBoardcc.aspx")) {
			body = toXml(best(null), 10);
		} else if (path.endsWith("/getTodayLeaderBoardcc.aspx")) {
			body = toXml(best(LocalDate.now(clock)), 10);
		} else if (path.endsWith("/submitScorecc.aspx")) {
			body = submit(query.get("name"), query.get("score"), query.get("deviceId"));
		} else if (path.endsWith("/GetToppers.action")) {
			body = toppers(query.get("deviceId"));
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String submit(String name, String score, String deviceId) {
		if (name == null || name.isEmpty() || score == null || !score.matches("\\d{1,9}")) {
			return "false";
		}
		// The app doubles each apostrophe for the server's SQL string literal, which reads it as one.
		name = name.replace("''", "'");
		String owner = deviceOfName.putIfAbsent(name, String.valueOf(deviceId));
		if (owner != null && !owner.equals(String.valueOf(deviceId))) {
			return "Duplicate Name";
		}
		scores.add(new Score(name, Integer.parseInt(score), LocalDate.now(clock)));
		return "true";
	}

	/** Each player's best score, of the given day or of all days, best first. */
	private List<Score> best(LocalDate day) {
		Map<String, Score> bestOfName = new LinkedHashMap<>();
		for (Score score : scores) {
			if (day == null || score.day().equals(day)) {
				bestOfName.merge(score.name(), score, (a, b) -> b.score() > a.score() ? b : a);
			}
		}
		List<Score> list = new ArrayList<>(bestOfName.values());
		list.sort((a, b) -> Integer.compare(b.score(), a.score()));
		return list;
	}

	/** The overall leader, today's best, and this device's overall rank in the score field. */
	private String toppers(String deviceId) {
		List<Score> overall = best(null);
		List<Score> today = best(LocalDate.now(clock));
		Score none = new Score("", 0, null);
		Score mine = none;
		for (int i = 0; i < overall.size() && mine == none; i++) {
			if (String.valueOf(deviceId).equals(deviceOfName.get(overall.get(i).name()))) {
				mine = new Score(overall.get(i).name(), i + 1, null);
			}
		}
		return toXml(List.of(overall.isEmpty() ? none : overall.get(0),
				today.isEmpty() ? none : today.get(0), mine), 3);
	}

	private static String toXml(List<Score> list, int max) {
		StringBuilder xml = new StringBuilder("<scores><leadersList>");
		for (Score score : list.subList(0, Math.min(max, list.size()))) {
			xml.append("<player><name>").append(escape(score.name())).append("</name><score>")
					.append(score.score()).append("</score></player>");
		}
		return xml.append("</leadersList></scores>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}
}
