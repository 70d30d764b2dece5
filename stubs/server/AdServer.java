// 代替广告网络的服务器（stands in for the ad network's server）：
// java stubs/server/AdServer.java [port] [enabled channels, comma-separated]
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpServer;

/**
 * Serves the ad network's HTTP routes on localhost: channel checks, an offer wall page, package
 * downloads and activation results, with activations kept only in memory.
 */
public class AdServer {
	// 推广包：包名, 标题, 积分, 是否过期
	static final Object[][] OFFERS = { { "com.yong.game", "Game", 50L, false }, { "com.yong.reader", "Reader", 30L, false },
			{ "com.yong.old", "Old", 10L, true } };

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8123, args.length > 1 ? args[1] : "1001");
	}

	public static HttpServer start(int port, String channels) throws Exception {
		List<String> enabled = List.of(channels.split(","));
		Set<String> activated = ConcurrentHashMap.newKeySet();// 设备号/包名
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			Map<String, String> q = new HashMap<>();
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				String[] kv = pair.split("=", 2);
				q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			Object[] offer = null;
			for (Object[] o : OFFERS) {
				offer = o[0].equals(q.get("package")) ? o : offer;
			}
			String type = "text/plain; charset=utf-8", body = null;
			switch (exchange.getRequestURI().getPath()) {
			case "/channel":
				body = enabled.contains(q.get("channel_id")) ? "1" : "0";
				break;
			case "/offerwall":
				StringBuilder page = new StringBuilder("<html><body><h1>积分墙</h1><ul>");
				for (Object[] o : OFFERS) {
					if (!(Boolean) o[3]) {
						page.append("<li><a href=\"apk?package=" + o[0] + "\">" + o[1] + "</a> +" + o[2] + "</li>");
					}
				}
				body = page + "</ul></body></html>";
				type = "text/html; charset=utf-8";
				break;
			case "/apk":
				if (offer != null) {
					// The body is a text placeholder sent under the APK content type, so the
					// download cannot be installed.
					body = "placeholder for " + offer[0] + ", not a real APK\n";
					type = "application/vnd.android.package-archive";
					exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + offer[0] + ".apk");
				}
				break;
			case "/active":
				body = offer == null ? "2" : (Boolean) offer[3] ? "3"
						: activated.add(q.get("device_id") + "/" + offer[0]) ? "0 " + offer[2] : "1";
				break;
			}
			byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return server;
	}
}
