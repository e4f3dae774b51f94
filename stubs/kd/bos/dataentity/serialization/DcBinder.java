// Stand-in for the platform's serialization binder: finds the bean class for a type name.
package kd.bos.dataentity.serialization;

public abstract class DcBinder {
    /** Texts are read in the one language of the stand-in, so the binder's language changes nothing. */
    public void setLCId(String lcId) {
    }

    /** The class registered under the type name, or null. */
    public abstract Class<?> getType(String typeName);

    /** The class of a root object with no type name. */
    public abstract Class<?> getRootType();
}
