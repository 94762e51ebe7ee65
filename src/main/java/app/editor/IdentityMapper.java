/*
 * Data adapter that maps every key to itself: get returns the lookup key unchanged.
 */
package app.editor;

class IdentityMapper extends app.util.DataAdapter
{

    private final PortLayoutConfigurator configurator;

    IdentityMapper(PortLayoutConfigurator configurator)
    {
        this.configurator = configurator;
    }

    public Object get(Object key)
    {
        return key;
    }
}
