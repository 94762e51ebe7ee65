package app.layout.index;

/**
 * A pair of endpoints used as a hash key. Two keys are equal only if both
 * endpoints are set and equal in the same order.
 */
class NodePairKey
{
    private Endpoint first;
    private Endpoint second;

    NodePairKey(Endpoint first, Endpoint second)
    {
        this.first = first;
        this.second = second;
    }

    public boolean equals(Object object)
    {
        if (this == object) return true;
        if (!(object instanceof NodePairKey)) return false;
        NodePairKey otherKey = (NodePairKey) object;

        // True when any endpoint is null; such keys then never equal another key.
        boolean firstEqual = first == null || second == null || otherKey.first == null
                          || otherKey.second == null;

        return !firstEqual && first.equals(otherKey.first) && second.equals(otherKey.second);
    }

    public int hashCode()
    {
        // With a null endpoint the identity hash is used, matching equals, which only treats such
        // a key as equal to itself.
        return 31 * (first != null ? first.hashCode() : super.hashCode())
               + (second != null ? second.hashCode() : super.hashCode());
    }
}
