/*
 * Parses XML text into an XmlNode tree rooted at a node of type "document", using a kXML pull
 * parser. A stack of open nodes tracks nesting: a start tag adds an element under the top of the
 * stack and pushes it, an end tag pops it, and text that is not only white space becomes a "text"
 * child of the top. Any exception thrown while encoding or parsing gives null instead of a partly
 * built tree.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a whole document into a tree of XmlNodes. Text that is only white space is dropped.
 */
public final class XmlParser {

    /**
     * The document node, or null when the text is no well-formed XML.
     */
    public final XmlNode parse(String text) {
        XmlNode document = new XmlNode("document", null);
        // The document node stays at the bottom of the stack, and the last element is the node now
        // taking children; for "<a><b/>x</a>", a and then b are pushed, b is popped, and "x" is
        // added under a.
        Vector open = new Vector();
        open.addElement(document);
        try {
            KXmlParser parser = new KXmlParser();
            // The text is encoded as UTF-8 bytes and decoded with the same charset, so the parser
            // reads the same characters that were passed in.
            parser.setInput(new InputStreamReader(new ByteArrayInputStream(text.getBytes("UTF-8")), "UTF-8"));
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                XmlNode parent = (XmlNode) open.lastElement();
                if (event == XmlPullParser.START_TAG) {
                    XmlNode element = new XmlNode("element", parser.getName());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        element.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    parent.children.addElement(element);
                    open.addElement(element);
                } else if (event == XmlPullParser.END_TAG) {
                    // Pops the element that just closed, so the nodes that follow attach to its
                    // parent.
                    open.removeElementAt(open.size() - 1);
                } else if (event == XmlPullParser.TEXT && !parser.isWhitespace()) {
                    XmlNode node = new XmlNode("text", null);
                    node.text = parser.getText();
                    parent.children.addElement(node);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a parse error partway through, makes the whole result null.
            return null;
        }
        return document;
    }
}
