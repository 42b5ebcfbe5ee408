package unnamed;

import java.util.Vector;

/**
 * The children of an XmlNode, in document order.
 */
public final class XmlNodeList extends Vector {
}
