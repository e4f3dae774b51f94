// Stand-in for the platform's query filter: a (property, operator, value) condition with and- and or-joined filters, in order; tested on data objects (the "in" operator so far).
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<Object[]> nests = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    /** A LIKE condition; the pattern carries its own wildcards. */
    public static QFilter like(String property, String pattern) {
        return new QFilter(property, "like", pattern);
    }

    public QFilter and(QFilter filter) {
        nests.add(new Object[] {"AND", filter});
        return this;
    }

    public QFilter or(QFilter filter) {
        nests.add(new Object[] {"OR", filter});
        return this;
    }

    /** This filter alone, as the array the query services take. */
    public QFilter[] toArray() {
        return new QFilter[] {this};
    }

    /** Whether the object meets this condition and then each joined filter, in order; the operators evaluated so far: in. */
    public boolean test(DynamicObject row) {
        if (!"in".equalsIgnoreCase(cp)) {
            throw new UnsupportedOperationException("not yet: Filter operators, filter conditions and form metadata utilities");
        }
        Collection<?> values = value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value);
        String rowValue = String.valueOf(row.get(property));
        boolean result = values.stream().anyMatch(v -> String.valueOf(v).equals(rowValue));
        for (Object[] nest : nests) {
            boolean next = ((QFilter) nest[1]).test(row);
            result = "AND".equals(nest[0]) ? result && next : result || next;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(property + " " + cp + " " + value);
        nests.forEach(nest -> text.append(' ').append(nest[0]).append(' ').append(nest[1]));
        return text.toString();
    }
}
