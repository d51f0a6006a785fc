// Stand-in for the web services the app calls (KEGG, Reactome, TargetMine, TargetHub, TFe): one HTTP server, reached as the JVM's http proxy, answering from the data files.
package org.cytoscape.stubs;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class WebServices {

	/** Starts the server on the port (0: a free one) and gives the port it bound. */
	public static int start(int port) throws IOException {
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		daemon(() -> {
			while (true) {
				try {
					Socket s = server.accept();
					daemon(() -> serve(s));
				} catch (IOException e) {
					return;
				}
			}
		});
		return server.getLocalPort();
	}

	public static void main(String[] args) throws Exception {
		System.out.println("web services on port " + start(Integer.parseInt(args[0])));
		Thread.currentThread().join();
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	private static void serve(Socket s) {
		try (s) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), ISO_8859_1));
			String line = in.readLine(), h;
			while ((h = in.readLine()) != null && !h.isEmpty())
				;
			String body, status;
			try {
				body = answer(line);
				status = body != null ? "200 OK" : "404 Not Found";
			} catch (Exception e) {
				body = null;
				status = "400 Bad Request";
			}
			byte[] b = (body != null ? body : status + "\n").getBytes(UTF_8);
			OutputStream out = s.getOutputStream();
			out.write(("HTTP/1.0 " + status + "\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + b.length
					+ "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
			out.write(b);
			out.flush();
		} catch (IOException e) {
			// client gone
		}
	}

	/** The body for a request line such as "GET http://host/path?query HTTP/1.1", or null (404). */
	static String answer(String line) throws Exception {
		String url = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' '));
		if (!url.startsWith("http://"))
			return null;
		url = url.substring(7);
		int q = url.indexOf('?') < 0 ? url.length() : url.indexOf('?');
		int p = url.indexOf('/') < 0 || url.indexOf('/') > q ? q : url.indexOf('/');
		String host = url.substring(0, p).toLowerCase(), path = url.substring(p, q);
		Map<String, String> params = new HashMap<>();
		for (String kv : url.substring(Math.min(q + 1, url.length())).split("&"))
			if (kv.indexOf('=') > 0)
				params.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
		Matcher m;
		switch (host) {
		case "rest.kegg.jp":
			if ((m = match("/list/pathway/([^/]+)", path)) != null)
				return read("kegg/list_" + m.group(1) + ".txt");
			if ((m = match("/get/([^/]+)/kgml", path)) != null)
				return read("kegg/" + m.group(1) + ".kgml");
			return null;
		case "reactomews.oicr.on.ca:8080":
			if ((m = match("/ReactomeRESTfulAPI/RESTfulWS/frontPageItems/([^/]+)", path)) != null)
				return read("reactome/frontPageItems_" + m.group(1) + ".xml");
			if ((m = match("/ReactomeRESTfulAPI/RESTfulWS/biopaxExporter/Level2/([^/]+)", path)) != null)
				return read("reactome/" + m.group(1) + ".owl");
			return null;
		case "targetmine.mizuguchilab.org":
			return path.equals("/targetmine/service/query/results") ? targetMine(URLDecoder.decode(params.get("query"), UTF_8)) : null;
		case "app1.bioinformatics.mdanderson.org":
			return (m = match("/tarhub/_design/basic/_view/(\\w+)", path)) != null ? tarHub(m.group(1), params) : null;
		case "www.research-group.example":
			return path.isEmpty() || path.equals("/") ? read("tfe.txt") : null;
		}
		return null;
	}

	private static Matcher match(String regex, String path) {
		Matcher m = Pattern.compile(regex).matcher(path);
		return m.matches() ? m : null;
	}

	private static File data(String name) {
		return new File(System.getProperty("rene.stubs.data", "stubs/data"), name);
	}

	private static String read(String name) throws IOException {
		File f = data(name);
		return f.isFile() ? new String(Files.readAllBytes(f.toPath()), UTF_8) : null;
	}

	private static List<String[]> rows(String name, String sep) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String l : Files.readAllLines(data(name).toPath(), UTF_8))
			if (!l.isEmpty())
				rows.add(l.split(sep, -1));
		return rows;
	}

	// TargetMine: the LOOKUP constraint's symbols and organism select factor-target rows; columns as in the view
	private static String targetMine(String query) throws Exception {
		Element q = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(query)))
				.getDocumentElement();
		Set<String> genes = new HashSet<>();
		String organism = "";
		NodeList cs = q.getElementsByTagName("constraint");
		for (int i = 0; i < cs.getLength(); i++) {
			Element c = (Element) cs.item(i);
			if (c.getAttribute("op").equals("LOOKUP")) {
				for (String g : c.getAttribute("value").split(","))
					genes.add(g.trim().toLowerCase());
				organism = c.getAttribute("extraValue").trim();
			}
		}
		// targetmine.txt: factor id, symbol, name, gene id, symbol, name, data set, organism
		List<String[]> found = new ArrayList<>();
		for (String[] r : rows("targetmine.txt", "\t"))
			if (genes.contains(r[4].toLowerCase()) && (organism.isEmpty() || organism.equals(r[7])))
				found.add(r);
		found.sort(Comparator.comparingLong(r -> Long.parseLong(r[3])));
		StringBuilder sb = new StringBuilder(String.join("\t", q.getAttribute("view").trim().split("\\s+"))).append('\n');
		for (String[] r : found)
			sb.append(String.join("\t", Arrays.copyOf(r, 7))).append('\n');
		return sb.toString();
	}

	// TargetHub: a CouchDB view over tarhub.txt (mature miRNA; stem-loop; gene id; databases joined by +)
	private static String tarHub(String view, Map<String, String> params) throws IOException {
		List<Object[]> rows = new ArrayList<>();
		for (String[] r : rows("tarhub.txt", ";")) {
			Integer n = r[3].split("\\+").length;
			List<Object> key;
			if (view.equals("by_geneIDmethod"))
				key = List.of(r[2], r[3]);
			else if (view.equals("by_geneIDcount"))
				key = List.of(r[2], n);
			else if (view.equals("by_matureMIRcount"))
				key = List.of(r[0], n);
			else if (view.equals("by_miRNAIDcount"))
				key = List.of(r[1], n);
			else if (view.equals("by_matureMIRmethod"))
				key = List.of(r[0], r[3]);
			else if (view.equals("by_miRNAIDmethod"))
				key = List.of(r[1], r[3]);
			else
				return null;
			rows.add(new Object[] { key, r[0] + ":" + r[2] });
		}
		// Keys are sorted with String.compareTo, which compares UTF-16 code units, so "B" sorts
		// before "a". CouchDB collates view keys with Unicode collation (ICU), where "a" sorts
		// before "B". Row order and the offset can therefore differ from the real service when
		// keys differ in case or contain accented letters.
		rows.sort((a, b) -> cmp(a[0], b[0]) != 0 ? cmp(a[0], b[0]) : ((String) a[1]).compareTo((String) b[1]));
		Object key = json(params.get("key")), lo = key != null ? key : json(params.get("startkey")),
				hi = key != null ? key : json(params.get("endkey"));
		StringBuilder sb = new StringBuilder();
		int offset = 0;
		for (Object[] r : rows) {
			if (lo != null && cmp(r[0], lo) < 0)
				offset++;
			else if (hi == null || cmp(r[0], hi) <= 0)
				sb.append(sb.length() > 0 ? ",\r\n" : "").append("{\"id\":\"").append(r[1]).append("\",\"key\":")
						.append(toJson(r[0])).append(",\"value\":null}");
		}
		return "{\"total_rows\":" + rows.size() + ",\"offset\":" + offset + ",\"rows\":[\r\n" + sb + (sb.length() > 0 ? "\r\n" : "")
				+ "]}\n";
	}

	// CouchDB key order: numbers < strings < arrays < objects; arrays element by element
	private static int cmp(Object a, Object b) {
		int r = rank(a) - rank(b);
		// Any two objects compare as equal here. CouchDB compares objects member by member, so a
		// view keyed on objects would sort and filter differently.
		if (r != 0 || rank(a) == 3)
			return r;
		if (a instanceof Number)
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		if (a instanceof String)
			return ((String) a).compareTo((String) b);
		List<?> x = (List<?>) a, y = (List<?>) b;
		for (int i = 0; i < Math.min(x.size(), y.size()); i++)
			if ((r = cmp(x.get(i), y.get(i))) != 0)
				return r;
		return x.size() - y.size();
	}

	private static int rank(Object o) {
		return o instanceof Number ? 0 : o instanceof String ? 1 : o instanceof List ? 2 : 3;
	}

	private static String toJson(Object o) {
		if (o instanceof String)
			return "\"" + o + "\"";
		if (o instanceof List) {
			List<String> parts = new ArrayList<>();
			for (Object e : (List<?>) o)
				parts.add(toJson(e));
			return "[" + String.join(",", parts) + "]";
		}
		return o instanceof Map ? "{}" : String.valueOf(o);
	}

	// a query key: %xx decoded, '+' kept; strings, numbers, arrays and {} only
	private static Object json(String s) {
		return s == null ? null : parse(URLDecoder.decode(s.replace("+", "%2B"), UTF_8), new int[1]);
	}

	private static Object parse(String s, int[] i) {
		while (s.charAt(i[0]) == ' ')
			i[0]++;
		char c = s.charAt(i[0]);
		if (c == '"') {
			int end = s.indexOf('"', i[0] + 1);
			String str = s.substring(i[0] + 1, end);
			i[0] = end + 1;
			return str;
		}
		if (c == '[' || c == '{') {
			List<Object> list = new ArrayList<>();
			for (i[0]++; s.charAt(i[0]) != ']' && s.charAt(i[0]) != '}';)
				if (s.charAt(i[0]) == ',' || s.charAt(i[0]) == ' ')
					i[0]++;
				else
					list.add(parse(s, i));
			i[0]++;
			// An object in a query key comes back as an empty map, so its members are dropped.
			// CouchDB keeps the members and matches on them.
			return c == '[' ? list : new HashMap<>();
		}
		int end = i[0];
		while (end < s.length() && "+-.0123456789eE".indexOf(s.charAt(end)) >= 0)
			end++;
		double d = Double.parseDouble(s.substring(i[0], end));
		i[0] = end;
		return d;
	}
}
