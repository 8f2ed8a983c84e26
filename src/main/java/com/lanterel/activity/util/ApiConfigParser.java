package com.lanterel.activity.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads assets/interface.xml, the table of API names:
 * {@code <interfaces><api name="get_area" path="/area/get" ssl="0" method="get" param="code,page"/>...</interfaces>}
 * into the map HttpUtil looks requests up in: N -> path, N/ssl -> "0"|"1", N/method -> method,
 * N/param -> the parameter names (trimmed, in argument order; empty when none).
 */
public class ApiConfigParser {

	/**
	 * The stream is always closed, even when parsing fails; a later api with the same name
	 * overwrites an earlier one.
	 */
	public static HashMap parseApiConfig(InputStream in) throws Exception {
		HashMap map = new HashMap();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// The root and any other tags are skipped, so only api elements add entries.
				if (event != XmlPullParser.START_TAG || !"api".equals(parser.getName())) {
					continue;
				}
				String name = parser.getAttributeValue(null, "name");
				String ssl = parser.getAttributeValue(null, "ssl");
				String method = parser.getAttributeValue(null, "method");
				String param = parser.getAttributeValue(null, "param");
				// Without a path attribute the value stored is null.
				map.put(name, parser.getAttributeValue(null, "path"));
				// A missing ssl gives "0", and a missing method gives "get"; values that are
				// present are trimmed.
				map.put(name + "/ssl", ssl == null ? "0" : ssl.trim());
				map.put(name + "/method", method == null ? "get" : method.trim());
				// param="code, page" gives {"code","page"}; a blank or missing param gives an
				// empty array, not {""}.
				String[] names = param == null || param.trim().length() == 0 ? new String[0] : param.split(",");
				for (int i = 0; i < names.length; i++) {
					names[i] = names[i].trim();
				}
				map.put(name + "/param", names);
			}
		} finally {
			in.close();
		}
		return map;
	}
}
