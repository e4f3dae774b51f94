// Stand-in for the platform's serialization binder: finds the bean class for a type name.
package kd.bos.dataentity.serialization;

public abstract class DcBinder {
    private String lcId;

    public void setLCId(String lcId) {
        this.lcId = lcId;
    }

    /** The class registered under the type name, or null. */
    public abstract Class<?> getType(String typeName);

    /** The class of a root object with no type name. */
    public abstract Class<?> getRootType();
}
