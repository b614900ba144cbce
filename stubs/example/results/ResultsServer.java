package example.results;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Stand-in for the results server behind AusLotto.php and draws.php, which can't be reached here.
 * It works its answers out from a draw history (stubs/draws.csv: a header line, then Type, GID, Da,
 * Numbers and Supps a line, numbers space-separated, "-" for a missing supplementary): a JSON
 * array with the latest draw of each game, games in the order they first appear, or with ?A=N the
 * last ten draws of game N, newest first, and 404 when there is no such game.
 */
public class ResultsServer
{
	/** Starts the server on a free port of 127.0.0.1. */
	public static HttpServer start(Path history) throws IOException {
		Map<String, List<String[]>> games = new LinkedHashMap<>();
		List<String> lines = Files.readAllLines(history);
		for (String line : lines.subList(1, lines.size())) {
			String[] draw = line.split(",");
			games.computeIfAbsent(draw[0], type -> new ArrayList<>()).add(draw);
		}
		List<List<String[]>> byIndex = new ArrayList<>(games.values());
		for (List<String[]> draws : byIndex) {
			draws.sort(Comparator.comparingLong((String[] draw) -> Long.parseLong(draw[1])).reversed());
		}
		HttpHandler handler = exchange -> {
			String query = exchange.getRequestURI().getQuery();
			List<String[]> answer = new ArrayList<>();
			if (query == null) {
				byIndex.forEach(draws -> answer.add(draws.get(0)));
			} else {
				int game = Integer.parseInt(query.replace("A=", ""));
				if (game < 0 || game >= byIndex.size()) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				List<String[]> draws = byIndex.get(game);
				answer.addAll(draws.subList(0, Math.min(10, draws.size())));
			}
			byte[] body = json(answer).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		};
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/AusLotto.php", handler);
		server.createContext("/draws.php", handler);
		server.start();
		return server;
	}

	private static String json(List<String[]> draws) {
		StringJoiner array = new StringJoiner(",", "[", "]");
		for (String[] draw : draws) {
			array.add("{\"Type\":" + quote(draw[0]) + ",\"GID\":" + quote(draw[1]) + ",\"Da\":" + quote(draw[2])
					+ ",\"Numbers\":" + list(draw[3]) + ",\"Supps\":" + list(draw[4]) + "}");
		}
		return array.toString();
	}

	private static String list(String numbers) {
		StringJoiner list = new StringJoiner(",", "[", "]");
		for (String number : numbers.split(" ")) {
			list.add(quote(number));
		}
		return list.toString();
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
