/*
 * Reads the talk settings from an XML file in the app's assets into a Config. parse opens the
 * asset and places a pull parser on the root element. read then walks the root's children, handing
 * host, port, platform and send_read to small readers that each check their own start and end
 * tags, and skip passes over any other element. Any I/O, XML or number error ends the whole parse,
 * which then returns null rather than a partly filled Config.
 */
package ra.genius.talk.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigParser {

    public static Config parse(Context context, String path) {
        InputStream in = null;

        Config config = null;

        AssetManager am = context.getAssets();
        try {
            in = am.open(path);

            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser work out the encoding from the document itself.
            xmlPullParser.setInput(in, null);
            // nextTag moves past leading whitespace to the root start tag, which read expects as
            // its current position.
            xmlPullParser.nextTag();
            config = ConfigParser.read(xmlPullParser);
        } catch (Exception e) {
            // The exception is printed and swallowed; config is still null here because it is
            // assigned only after read finishes, so a partial result is never returned.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return config;
    }

    private static Config read(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
        Config config = new Config();

        String tag;
        // The loop ends at the first END_TAG, which is the root's closing tag because each child
        // reader, and skip for an unknown child, consumes its own end tag.
        while (xmlPullParser.next() != XmlPullParser.END_TAG) {
            // Other events, such as whitespace text between child elements, are passed over.
            if(xmlPullParser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            tag = xmlPullParser.getName();
            if (tag.equals("host")) {
                config.setHost(readHost(xmlPullParser));
            } else if (tag.equals("port")) {
                config.setPort(readPort(xmlPullParser));
            } else if (tag.equals("platform")) {
                config.setPlatform(readPlatform(xmlPullParser));
            } else if (tag.equals("send_read")) {
                config.setSendRead(readSendRead(xmlPullParser));
            } else {
                // Elements with any other name, vendor included, are skipped together with
                // everything inside them.
                skip(xmlPullParser);
            }
        }

        return config;
    }

    private static String readHost(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        xmlPullParser.require(XmlPullParser.START_TAG, null, "host");
        String value = readText(xmlPullParser);
        xmlPullParser.require(XmlPullParser.END_TAG, null, "host");
        return value;
    }

    private static int readPort(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        xmlPullParser.require(XmlPullParser.START_TAG, null, "port");
        // Example: <port>8080</port> gives 8080, while empty or non-numeric text throws
        // NumberFormatException and fails the whole parse.
        int value = Integer.parseInt(readText(xmlPullParser));
        xmlPullParser.require(XmlPullParser.END_TAG, null, "port");
        return value;
    }

    private static short readVendor(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        xmlPullParser.require(XmlPullParser.START_TAG, null, "vendor");
        short value = Short.parseShort(readText(xmlPullParser));
        xmlPullParser.require(XmlPullParser.END_TAG, null, "vendor");
        return value;
    }

    private static short readPlatform(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        xmlPullParser.require(XmlPullParser.START_TAG, null, "platform");
        // Short.parseShort accepts only -32768 to 32767; a platform value outside that range
        // throws and fails the parse.
        short value = Short.parseShort(readText(xmlPullParser));
        xmlPullParser.require(XmlPullParser.END_TAG, null, "platform");
        return value;
    }

    private static String readSendRead(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        xmlPullParser.require(XmlPullParser.START_TAG, null, "send_read");
        String value = readText(xmlPullParser);
        xmlPullParser.require(XmlPullParser.END_TAG, null, "send_read");
        return value;
    }

    private static void skip(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        // Called with the parser on a start tag, so depth begins at 1; for <a><b/></a> the events
        // raise it to 2 at b, then lower it to 1 and 0, stopping on the end tag of a.
        int depth = 1;
        while (depth != 0) {
            switch (xmlPullParser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    private static String readText(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String value = "";
        // For an empty element the next event is already the end tag, so an empty string is
        // returned and the parser stays there, which the caller's END_TAG require accepts;
        // otherwise nextTag moves past the text to the end tag.
        if (xmlPullParser.next() == XmlPullParser.TEXT) {
            value = xmlPullParser.getText();
            xmlPullParser.nextTag();
        }
        return value;
    }
}
