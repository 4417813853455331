// Stand-in for the game's app server, on the address of the setting user_info_url:
// GET /user?access_token=… answers that user's info; POST /avatar keeps the picture, GET /avatar gives it back.
package appserver;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import pridarel.wenzhoumj.sll.R;

public class AppServer {

	public static HttpServer server;
	public static final File avatar = new File(System.getProperty("java.io.tmpdir"), "avatar.png");

	public static void start(Context context) throws IOException {
		if (server != null) {
			return;
		}
		URI uri = URI.create(context.getString(R.string.user_info_url));
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext("/user", exchange -> {
			String token = "";
			for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
				if (pair.startsWith("access_token=")) {
					token = pair.substring(13);
				}
			}
			if (token.isEmpty()) {
				answer(exchange, 400, "{\"error\":\"no access_token\"}".getBytes());
			} else {
				answer(exchange, 200, ("{\"id\":\"" + Integer.toUnsignedString(token.hashCode()) + "\",\"name\":\"player\"}").getBytes());
			}
		});
		server.createContext("/avatar", exchange -> {
			if ("POST".equals(exchange.getRequestMethod())) {
				Files.copy(exchange.getRequestBody(), avatar.toPath(), StandardCopyOption.REPLACE_EXISTING);
				answer(exchange, 200, "{}".getBytes());
			} else {
				answer(exchange, 200, Files.readAllBytes(avatar.toPath()));
			}
		});
		server.start();
	}

	private static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
