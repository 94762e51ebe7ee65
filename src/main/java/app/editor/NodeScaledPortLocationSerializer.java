package app.editor;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 *  Implements a GraphML output and input handler for <code>
 *  NodeScaledPortLocationModel</code> instances.
 */
public class NodeScaledPortLocationSerializer
    implements app.io.format.graphml.output.OutputHandler, app.io.format.graphml.input.InputHandler
{
    //XML element name for serialization/parsing
    private static final String ELEMENT_NAME = "NodeScaledPortLocationModel";

    /**
     * Creates a new instance.
     */
    public NodeScaledPortLocationSerializer()
    {
    }

    /**
     * Writes only items accepted by isSerializable. For other items the handled flag is left
     * untouched.
     */
    public void write(final app.io.format.graphml.output.WriteEvent serializationContext) throws app.io.format.graphml.output.WriteException
    {
        final Object item = serializationContext.getItem();
        if(isSerializable(item))
        {
            final app.io.format.graphml.output.XmlWriter writer = serializationContext.getWriter();
            // This namespace must match the one isGraphmlElement checks when reading, or read will
            // not find the element.
            writer.writeStartElement(ELEMENT_NAME, "http://www.yworks.com/xml/graphml");

            writeAttributes((NodeScaledPortLocationModel)item, writer,
                            serializationContext.getContext());

            writer.writeEndElement();
            // Marked handled only after the element has been closed.
            serializationContext.setHandled(true);
        }
    }

    /**
     * Writes the XML attributes from the passed in
     * <code>NodeScaledPortLocationModel</code>.
     * 
     * @param model the model to read from
     * @param writer the XML writer
     * @param context the serialization context
     * @throws app.io.format.graphml.output.WriteException if an error occurred
     */
    public void writeAttributes(
        final PortLocationModel model,
        final app.io.format.graphml.output.XmlWriter writer,
        final app.io.format.graphml.output.WriteContext context) throws app.io.format.graphml.output.WriteException
    {
        final NodeScaledPortLocationModel nsplm = DefaultPortPolicy.asNodeScaled(model);
        final String policy = policyName(nsplm.portPolicy.getPolicy());
        // Policy bytes outside 1 to 5 give null, and the attribute is then omitted. On reading,
        // the policy stays as createLocationModel built it.
        if (policy != null)
        {
            writer.writeAttribute("portLocationPolicy", policy);
        }
        // Both ratios are always written because readModel rejects an element that lacks either
        // one.
        writer.writeDoubleAttribute("ratioX", nsplm.ratioX);
        writer.writeDoubleAttribute("ratioY", nsplm.ratioY);
	}

	/**
	 * Checks whether or not the given item is supported by this serializer.
	 * 
	 * @param item the item to check
	 * @return <code>true</code> if the given item is supported by this
	 * 		   serializer; <code>false</code> otherwise
	 */
    private boolean isSerializable(final Object item)
    {
        // Requires exact classes: subclasses of the model, or policies other than exactly
        // DefaultPortPolicy, are rejected because readModel would rebuild them as the base types.
        if (item == null || NodeScaledPortLocationModel.class != item.getClass())
        {
            return false;
        }
        final PortPolicy portPolicy = ((NodeScaledPortLocationModel)item).getPortPolicy();
        return portPolicy != null
            && DefaultPortPolicy.class == portPolicy.getClass();
    }

    /**
     * Returns the string representation for the given port location policy
     * identifier.
     * 
     * @param policy the port location policy
     * @return the string representation for the given port location policy
     * 		   identifier
     */
    private static String policyName(final byte policy)
    {
        // Must stay the inverse of parsePolicy, e.g. 3 maps to "POLICY_BOUNDARY_CENTER" here and
        // back to 3 there.
        switch (policy)
        {
            case 1:
                return "POLICY_DISCRETE";
            case 2:
                return "POLICY_BOUNDARY";
            case 3:
                return "POLICY_BOUNDARY_CENTER";
            case 4:
                return "POLICY_BOUNDARY_INSIDE";
            case 5:
                return "POLICY_FREE";
            default:
                return null;
        }
    }

    public void read(final app.io.format.graphml.input.ReadEvent context) throws app.io.format.graphml.input.ReadException
    {
        final Node geometry = context.getCurrentNode();
        // Acts only on a GraphML Geometry element. The first matching child wins and later ones
        // are ignored. With no match, no result is set.
        if (isGeometryElement(geometry))
        {
            Node current = geometry.getFirstChild();
            while (current != null)
            {
                if (isScaledPortElement(current))
                {
                    context.setResult(readModel(current.getAttributes(),
                                        context.getContext()));
                    return;
                }
                current = current.getNextSibling();
            }
        }
    }

    /**
     * Returns a new <code>NodeScaledPortLocationModel</code> instance that
     * represents the described model by the xml attributes given by <code>
     * attrs</code>.
     * 
     * @param attrs the map of XML attributes
     * @param context the deserialization context
     * @return a new instance that represents the described model by the xml
     * 		   attributes given by <code>attrs</code>
     * @throws app.io.format.graphml.input.ReadException if an error occurred
     */
    public PortLocationModel readModel(
        final NamedNodeMap attrs,
        final app.io.format.graphml.input.ReadContext context) throws app.io.format.graphml.input.ReadException
    {
        // Retrieve mandatory attributes
        final Node xAttribute = attrs.getNamedItem("ratioX");
        if (xAttribute == null)
        {
            throw new app.io.format.graphml.input.ReadException("Missing attribute ratioX " +
                "for element " + ELEMENT_NAME + ".");
        }
        // Non-numeric text raises NumberFormatException, not ReadException.
        final double ratioX = Double.parseDouble(xAttribute.getNodeValue());

        final Node yAttribute = attrs.getNamedItem("ratioY");
        if (yAttribute == null)
        {
            throw new app.io.format.graphml.input.ReadException("Missing attribute ratioY " +
                "for element " + ELEMENT_NAME + ".");
        }

        final double ratioY = Double.parseDouble(yAttribute.getNodeValue());

        // Created only after both ratios have parsed, so missing ratio attributes fail before
        // createLocationModel runs.
        final DefaultPortPolicy model =
            createLocationModel(attrs, context);

        // Configure the policy if the attribute is present
        final Node policyAttribute = attrs.getNamedItem("portLocationPolicy");
        if (policyAttribute != null)
        {
            // Upper-casing makes the match case-insensitive, e.g. "policy_free" yields 5.
            final String s = policyAttribute.getNodeValue().toUpperCase();
            try
            {
                model.setPolicy(parsePolicy(s));
            }
            catch (IllegalArgumentException e)
            {
                // Any IllegalArgumentException from the try block, whether from parsing or from
                // setPolicy, is reported as a ReadException.
                throw new app.io.format.graphml.input.ReadException("Unsupported portLocationPolicy value: " + s);
            }
        }
        return new NodeScaledPortLocationModel(model, ratioX, ratioY);
    }

    /**
     * Creates the policy object that determines the port location policy.
     * <p>
     * The basic implementation instantiates and returns a new
     * <code>DefaultPortPolicy</code>.
     * </p>
     * 
     * @param attrs the map of XML attributes
     * @param context the deserialization context
     * @return the policy object that determines the policy
     * @throws app.io.format.graphml.input.ReadException if an error occurred
     */
    protected DefaultPortPolicy createLocationModel(
        final NamedNodeMap attrs,
        final app.io.format.graphml.input.ReadContext context) throws app.io.format.graphml.input.ReadException
    {
        // Overrides may build a different DefaultPortPolicy; attrs and context are available to
        // them.
        return new DefaultPortPolicy();
    }

	/**
	 * Predicate that checks whether or not the given node is a
	 * <code>NodeScaledPortLocationModel</code> element of the GraphML namespace.
	 * 
	 * @param node the node to check
	 * @return <code>true</code> if the given node is such an element
     */
    protected boolean isScaledPortElement(final Node node)
    {
        // Compares the local name, so the prefix does not matter. This needs a namespace-aware
        // DOM, since otherwise getLocalName returns null and nothing matches.
        return isGraphmlElement(node) && ELEMENT_NAME.equals(node.getLocalName());
    }

    /**
     * Predicate that checks whether or not the given node
     * refers to the graphml element named "Geometry".
     * 
     * @param node the node to check
     * @return <code>true</code> if the given node
     * 		   refers to the graphml element named "Geometry"
     */
    public static boolean isGeometryElement(final Node node)
    {
        return isGraphmlElement(node) && "Geometry".equals(node.getLocalName());
    }

    /**
     * Predicate that checks whether or not the given node
     * is an element from GraphML namespace.
     * 
     * @param node the node to check
     * @return <code>true</code> if the given node
     * 		   is an element from GraphML namespace
     */
    private static boolean isGraphmlElement(final Node node)
    {
        // Non-element nodes such as text or comments are rejected before the namespace check.
        return node.getNodeType() == Node.ELEMENT_NODE
            && "http://www.yworks.com/xml/graphml"
                .equals(node.getNamespaceURI());
    }

    /**
     * Returns the port location policy identifier that is mapped to the string
     * <code>s</code>.
     * 
     * @param s the port location policy as string
     * @return the port location policy identifier that is mapped to the string
     * 		   <code>s</code>
     * @throws IllegalArgumentException if the string <code>s</code> does not
     * 									represent a valid port location policy
     * 									identifier
     */
    private static byte parsePolicy(final String s)
    {
        // Exact, case-sensitive comparison; readModel upper-cases the value before calling this.
        if ("POLICY_DISCRETE".equals(s))
        {
            return 1;
        }
        else if ("POLICY_BOUNDARY".equals(s))
        {
            return 2;
        }
        else if ("POLICY_BOUNDARY_CENTER".equals(s))
        {
            return 3;
        }
        else if ("POLICY_BOUNDARY_INSIDE".equals(s))
        {
            return 4;
        }
        else if ("POLICY_FREE".equals(s))
        {
            return 5;
        }
        else
        {
            throw new IllegalArgumentException("Unsupported portLocationPolicy value: " + s);
        }
    }

    private static final long keySeed = KeySource.derive(-7573343414264617640L, -9012336466115123463L, null).value(111886142530470L);
}
