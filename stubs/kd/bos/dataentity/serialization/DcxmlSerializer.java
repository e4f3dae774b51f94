// Stand-in for the platform's XML bean serializer: reads designer templates through a binder of bean types.
package kd.bos.dataentity.serialization;

import java.net.URL;
import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityType;

public class DcxmlSerializer {
    private final DcBinder binder;

    public DcxmlSerializer(DcBinder binder) {
        this.binder = binder;
    }

    public DcxmlSerializer(List<IDataEntityType> dataEntityTypes) {
        this(new ListDcxmlBinder(false, dataEntityTypes));
    }

    public DcBinder getBinder() {
        return binder;
    }

    /** The bean read from the XML document at the URL, into the given bean or a new one. */
    public Object deserialize(URL url, Object entity) {
        throw new UnsupportedOperationException("not yet: Designer fields and entities become runtime properties and types");
    }
}
