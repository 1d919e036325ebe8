// Part of the backend stand-in for the app's server, which can't be had (see Main.java).
package server;

import static server.Store.*;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import server.Main.Req;

/** What the server shows besides the API: generated PNGs, the captcha, uploaded files and simple HTML pages. */
final class Pages {
	/** Digits 0-9 as 3x5 bitmaps, so no font is needed on a headless machine. */
	private static final String[] DIGITS = { "111101101101111", "010110010010111", "111001111100111",
			"111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001010010010",
			"111101111101111", "111101111001111" };

	/** The picture code for the next password login of a device (UTIL_URL?_c=captcha&type=login&did=...). */
	static byte[] captcha(Req r) throws Exception {
		String code = String.format("%04d", RND.nextInt(10000));
		synchronized (Store.class) {
			captchas.put(r.opt("did"), code);
		}
		System.out.println("captcha for did " + r.opt("did") + ": " + code);
		BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(235, 240, 245));
		g.fillRect(0, 0, 120, 44);
		for (int i = 0; i < 6; i++) {
			g.setColor(new Color(RND.nextInt(200), RND.nextInt(200), RND.nextInt(200)));
			g.drawLine(RND.nextInt(120), RND.nextInt(44), RND.nextInt(120), RND.nextInt(44));
		}
		for (int i = 0; i < 4; i++) {
			g.setColor(new Color(RND.nextInt(120), RND.nextInt(120), RND.nextInt(120)));
			digits(g, code.substring(i, i + 1), 10 + i * 27 + RND.nextInt(4), 6 + RND.nextInt(6), 6);
		}
		g.dispose();
		return png(img);
	}

	private static void digits(Graphics2D g, String text, int x, int y, int scale) {
		for (char c : text.toCharArray()) {
			if (c < '0' || c > '9')
				continue;
			String bits = DIGITS[c - '0'];
			for (int k = 0; k < 15; k++)
				if (bits.charAt(k) == '1')
					g.fillRect(x + (k % 3) * scale, y + (k / 3) * scale, scale, scale);
			x += 4 * scale;
		}
	}

	private static byte[] png(BufferedImage img) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** A picture for any /img/NAME.png: a colour from the name, a frame and the name's digits. */
	static byte[] image(String name) throws Exception {
		BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f));
		g.fillRect(0, 0, 300, 200);
		g.setColor(Color.WHITE);
		g.setStroke(new BasicStroke(6));
		g.drawRect(12, 12, 276, 176);
		String text = name.replaceAll("\\D", "");
		if (text.length() > 5)
			text = text.substring(0, 5);
		int scale = 10;
		digits(g, text, 150 - text.length() * 2 * scale + scale / 2, 100 - 25, scale);
		g.dispose();
		return png(img);
	}

	/** Static content by path: {content type, bytes}, or null when there is nothing there. */
	static Object[] serve(Req r) throws Exception {
		String p = r.path;
		if (p.startsWith("/img/"))
			return new Object[] { "image/png", image(p.substring(5)) };
		synchronized (Store.class) {
			if (p.startsWith("/files/")) {
				byte[] f = files.get(p.substring(7));
				return f == null ? null : new Object[] { p.endsWith(".png") ? "image/png" : "image/jpeg", f };
			}
			// Every /download/ path gets the same short text under the Android package content
			// type, not an installable package.
			if (p.startsWith("/download/"))
				return new Object[] { "application/vnd.android.package-archive",
						"stand-in download: the app package is not served by the backend stand-in\n".getBytes(StandardCharsets.UTF_8) };
			String id = p.endsWith(".html") ? p.substring(p.lastIndexOf('/') + 1, p.length() - 5) : "";
			String html = null;
			if (p.startsWith("/article/"))
				html = article(r, find(articles, "id", id), false);
			else if (p.startsWith("/share/"))
				html = article(r, find(articles, "id", id), true);
			else if (p.startsWith("/task/"))
				html = task(r, find(tasks, "taskId", id));
			else if (p.startsWith("/game/"))
				html = game(find(games, "id", id));
			else if (p.startsWith("/invite/"))
				html = page("邀请好友", "<p>好友邀请您一起来！注册时填写邀请码 <b>" + esc(p.substring("/invite/".length())) + "</b>，一起转发文章赚收益。</p>");
			else {
				Map<String, Object> pg = map(map(seed.get("pages")).get(id));
				if (!pg.isEmpty())
					html = page(s(pg, "title"), paragraphs(pg.get("body")));
			}
			return html == null ? null : new Object[] { "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8) };
		}
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
				+ "content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title>"
				+ "<style>body{font-family:sans-serif;margin:12px;line-height:1.6}img{max-width:100%}"
				+ "a{color:#e5553d}</style></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
	}

	static String paragraphs(Object lines) {
		StringBuilder b = new StringBuilder();
		if (lines instanceof List)
			for (Object l : (List<?>) lines)
				b.append("<p>").append(esc(String.valueOf(l))).append("</p>");
		return b.toString();
	}

	/** An article page; related articles link with ?app=1&type=... so the detail screen switches to them. */
	static String article(Req r, Map<String, Object> a, boolean shared) {
		if (a == null)
			return null;
		StringBuilder b = new StringBuilder();
		if (shared) {
			String uid = r.opt("uid");
			if (!uid.isEmpty())
				ContentApi.readShared(uid, a);
			b.append("<p><i>来自好友的分享</i></p>");
		}
		b.append("<p><small>").append(esc(s(a, "publishTime"))).append(" · 阅读 ").append(n(a, "readCount"))
				.append("</small></p><img src=\"/").append(esc(s(a, "image").replaceFirst("^/", ""))).append("\">")
				.append(paragraphs(a.get("content")));
		if (!s(a, "tel").isEmpty())
			b.append("<p>咨询电话：<a href=\"tel:").append(esc(s(a, "tel"))).append("\">").append(esc(s(a, "tel")))
					.append("</a></p>");
		StringBuilder more = new StringBuilder();
		for (Map<String, Object> o : articles)
			if (o != a && s(o, "category").equals(s(a, "category")))
				more.append("<li><a href=\"/article/").append(s(o, "id")).append(".html?app=1&type=").append(n(o, "type"))
						.append("&recommend=1\">").append(esc(s(o, "title"))).append("</a></li>");
		if (more.length() > 0)
			b.append("<h4>相关文章</h4><ul>").append(more).append("</ul>");
		return page(s(a, "title"), b.toString());
	}

	static String task(Req r, Map<String, Object> t) {
		if (t == null)
			return null;
		String b = "<p>" + esc(s(t, "desc")) + "</p><p>奖励：<b>" + n(t, "point") + "</b> 积分</p>";
		if ("1".equals(r.opt("done")))
			b += "<p><b>任务已完成，积分已发放。</b></p>";
		if (!s(t, "package").isEmpty())
			b += "<p><a href=\"/download/" + esc(s(t, "package")) + ".apk\">下载应用</a></p>";
		return page(s(t, "title"), b);
	}

	static String game(Map<String, Object> g) {
		if (g == null)
			return null;
		return page(s(g, "title"), "<img src=\"/" + esc(s(g, "image").replaceFirst("^/", "")) + "\"><p>"
				+ esc(s(g, "description")) + "</p><p>开测时间：" + esc(s(g, "startTime")) + "</p>");
	}
}
