package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * One node of a parsed document: the document itself, an element (type "element", with a name and
 * attributes) or a piece of text (type "text").
 */
public final class XmlNode {

    public String name;
    public String type;
    public String text;
    public Hashtable attributes = new Hashtable();
    public XmlNodeList children = new XmlNodeList();

    public XmlNode(String type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Follows a path of element names such as "ad/image"; at each step it takes the n-th (from 1)
     * child element of that name, n read from indexes. Null when a step finds none.
     */
    public final XmlNode select(String path, int[] indexes) {
        XmlNode node = this;
        Vector steps = Utils.split(path, '/');
        for (int step = 0; step < steps.size() && node != null; step++) {
            String stepName = (String) steps.elementAt(step);
            int wanted = indexes[step];
            XmlNode found = null;
            for (int i = 0; i < node.children.size() && found == null; i++) {
                XmlNode child = (XmlNode) node.children.elementAt(i);
                if (child.type == "element" && stepName.equals(child.name) && --wanted == 0) {
                    found = child;
                }
            }
            node = found;
        }
        return node;
    }
}
