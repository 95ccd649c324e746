/*
 * Stand-in for DanmakuFlameMaster's Bilibili comment parser. It reads the XML that the loader's
 * data source gives: every <d p="time in s,mode,text size,colour as a decimal RGB,...">text</d>
 * becomes a danmaku of that type (the mode), time, size and opaque colour. Elements whose p cannot
 * be read are skipped; a file that is not XML ends the parse with what was read so far.
 */
package master.flame.danmaku.danmaku.parser.android;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class BiliDanmukuParser extends BaseDanmakuParser {

	@Override
	protected Danmakus parse() {
		Danmakus result = new Danmakus();
		Object data = mDataSource == null ? null : mDataSource.data();
		if (!(data instanceof InputStream)) {
			return result;
		}
		try (InputStream in = (InputStream) data) {
			XmlPullParser xml = Xml.newPullParser();
			xml.setInput(in, "UTF-8");
			for (int e = xml.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xml.next()) {
				if (e != XmlPullParser.START_TAG || !"d".equals(xml.getName())) {
					continue;
				}
				String[] p = String.valueOf(xml.getAttributeValue(null, "p")).split(",");
				try {
					BaseDanmaku item = new BaseDanmaku(Integer.parseInt(p[1]));
					item.time = (long) (Float.parseFloat(p[0]) * 1000);
					item.textSize = Float.parseFloat(p[2]);
					item.textColor = (int) Long.parseLong(p[3]) | 0xFF000000;
					item.text = xml.nextText();
					result.items.add(item);
				} catch (NumberFormatException | ArrayIndexOutOfBoundsException ignored) {
					// not a comment this parser can read
				}
			}
		} catch (XmlPullParserException | IOException e) {
			// not XML: keep what was read
		}
		return result;
	}
}
