// Stand-in for the platform's query filter: a (property, operator, value) condition with and- and or-joined filters, tested on a row.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;

/** A filter is also read from condition text; joined filters apply in order, left to right. */
public class QFilter {
    private static final Pattern TOKEN = Pattern.compile(
            "\\s*(?:([(),])|'((?:[^']|'')*)'|(>=|<=|<>|!=|=|<|>)|([^\\s()',=<>!]+))");
    private static final String NUMBER = "-?\\d+(\\.\\d+)?";
    /** Condition text operators: the filter text words and the formula symbols, to the operators tested here. */
    private static final Map<String, String> OPERATORS = new HashMap<>();

    static {
        String[] pairs = {"EQ", "=", "NQ", "!=", "CS", "like", "NC", "not like", "BT", ">", "BQ", ">=", "LT", "<",
                "LQ", "<=", "=", "=", "<>", "!=", "!=", "!=", ">", ">", ">=", ">=", "<", "<", "<=", "<=",
                "LIKE", "like", "NOT LIKE", "not like", "IN", "in", "NOT IN", "not in"};
        for (int i = 0; i < pairs.length; i += 2) {
            OPERATORS.put(pairs[i], pairs[i + 1]);
        }
    }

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

    /**
     * The filter of a condition text: "field op value" terms joined by AND / OR (left to right) in parentheses; op is
     * EQ NQ CS NC BT BQ LT LQ or = <> >= <= < > like, not like; a missing value or null is empty; CS and NC test "contains";
     * IN and NOT IN take a list of values in parentheses.
     */
    public static QFilter parse(String text) {
        List<String[]> tokens = new ArrayList<>();
        Matcher m = TOKEN.matcher(text);
        for (int at = 0; !text.substring(at).trim().isEmpty(); at = m.end()) {
            if (!m.region(at, text.length()).lookingAt()) {
                throw new IllegalArgumentException("cannot read condition: " + text);
            }
            tokens.add(m.group(2) != null ? new String[] {"'", m.group(2).replace("''", "'")}
                    : new String[] {m.group(1) != null ? m.group(1) : m.group(3) != null ? m.group(3) : "w", m.group()});
        }
        int[] pos = {0};
        QFilter filter = parseOr(tokens, pos);
        if (pos[0] != tokens.size()) {
            throw new IllegalArgumentException("cannot read condition: " + text);
        }
        return filter;
    }

    private static QFilter parseOr(List<String[]> tokens, int[] pos) {
        QFilter filter = parseTerm(tokens, pos);
        while (pos[0] < tokens.size() && word(tokens.get(pos[0])).matches("AND|OR")) {
            boolean and = "AND".equals(word(tokens.get(pos[0]++)));
            QFilter next = parseTerm(tokens, pos);
            filter = and ? filter.and(next) : filter.or(next);
        }
        return filter;
    }

    private static QFilter parseTerm(List<String[]> tokens, int[] pos) {
        if ("(".equals(tokens.get(pos[0])[0])) {
            pos[0]++;
            QFilter filter = parseOr(tokens, pos);
            if (pos[0] >= tokens.size() || !")".equals(tokens.get(pos[0]++)[0])) {
                throw new IllegalArgumentException("missing )");
            }
            return filter;
        }
        String field = tokens.get(pos[0]++)[1].trim();
        String op = word(tokens.get(pos[0]++));
        if ("NOT".equals(op)) {
            op += " " + word(tokens.get(pos[0]++));
        }
        String cp = OPERATORS.get(op);
        if (cp == null) {
            throw new IllegalArgumentException("unknown operator " + op + " after " + field);
        }
        if (cp.endsWith("in") && pos[0] < tokens.size() && "(".equals(tokens.get(pos[0])[0])) {
            List<Object> list = new ArrayList<>();
            while (!")".equals(tokens.get(++pos[0])[0])) {
                if (!",".equals(tokens.get(pos[0])[0])) {
                    list.add(literal(tokens.get(pos[0])));
                }
            }
            pos[0]++;
            return new QFilter(field, cp, list);
        }
        Object value = "";
        String[] next = pos[0] < tokens.size() ? tokens.get(pos[0]) : new String[] {")", ")"};
        if ("'".equals(next[0]) || "w".equals(next[0]) && !word(next).matches("AND|OR")) {
            pos[0]++;
            value = literal(next);
        }
        boolean contains = "CS".equals(op) || "NC".equals(op);
        return new QFilter(field, cp, contains ? "%" + value + "%" : value);
    }

    private static Object literal(String[] token) {
        String text = token[1].trim();
        return "'".equals(token[0]) ? token[1] : "NULL".equals(word(token)) ? null : text.matches(NUMBER) ? new BigDecimal(text) : text;
    }

    private static String word(String[] token) {
        return "w".equals(token[0]) ? token[1].trim().toUpperCase() : token[0];
    }

    /** Whether the object meets this filter and its joined ones, left to right. */
    public boolean test(DynamicObject row) {
        return test(row::get);
    }

    /** Whether the row whose values the getter gives (by property name) meets this filter and its joined ones, left to right. */
    public boolean test(Function<String, Object> values) {
        boolean result = testSelf(values);
        for (Object[] nest : nests) {
            result = "AND".equals(nest[0]) ? result && ((QFilter) nest[1]).test(values) : result || ((QFilter) nest[1]).test(values);
        }
        return result;
    }

    private boolean testSelf(Function<String, Object> values) {
        int dot = property.indexOf('.');
        Object head = values.apply(dot < 0 ? property : property.substring(0, dot));
        Object actual = dot < 0 ? head : head instanceof DynamicObject ? ((DynamicObject) head).get(property.substring(dot + 1)) : null;
        switch (cp.toLowerCase()) {
            case "=":
                return equal(actual, value);
            case "!=":
            case "<>":
                return !equal(actual, value);
            case ">":
                return !blank(actual) && compare(actual, value) > 0;
            case ">=":
                return !blank(actual) && compare(actual, value) >= 0;
            case "<":
                return !blank(actual) && compare(actual, value) < 0;
            case "<=":
                return !blank(actual) && compare(actual, value) <= 0;
            case "like":
                return actual != null && like(actual, value);
            case "not like":
                return actual != null && !like(actual, value);
            case "in":
                return values(value).stream().anyMatch(v -> equal(actual, v));
            case "not in":
                return values(value).stream().noneMatch(v -> equal(actual, v));
            default:
                throw new IllegalArgumentException("operator not tested here: " + cp);
        }
    }

    private static Collection<?> values(Object value) {
        return value instanceof Collection ? (Collection<?>) value : value instanceof Object[] ? Arrays.asList((Object[]) value)
                : Arrays.asList(value);
    }

    /** Empty is null, blank text or an empty collection. */
    private static boolean blank(Object value) {
        Object plain = plain(value);
        return plain == null || plain.toString().trim().isEmpty() || plain instanceof Collection && ((Collection<?>) plain).isEmpty();
    }

    private static boolean equal(Object actual, Object expected) {
        return blank(expected) ? blank(actual) : !blank(actual) && compare(actual, expected) == 0;
    }

    /** A reference compares by its primary key, a date by its text to the second; numbers as numbers, else as text. */
    private static Object plain(Object value) {
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).getPkValue();
        }
        return value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value) : value;
    }

    /** A stored date compares with a date text as a date, a text without a time standing for that day's midnight. */
    private static int compare(Object actual, Object expected) {
        Object a = plain(actual);
        Object b = actual instanceof Date && String.valueOf(expected).matches("\\d{4}-\\d{2}-\\d{2}") ? expected + " 00:00:00" : plain(expected);
        boolean numbers = (a instanceof Number || b instanceof Number) && String.valueOf(a).matches(NUMBER)
                && String.valueOf(b).matches(NUMBER);
        return numbers ? new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) : String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static boolean like(Object actual, Object pattern) {
        // Only % is a wildcard here. A database LIKE also reads _ as any one character, but this
        // stub matches _ literally.
        String regex = Arrays.stream(String.valueOf(pattern).split("%", -1)).map(Pattern::quote).collect(Collectors.joining(".*"));
        return String.valueOf(plain(actual)).matches("(?s)" + regex);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(property + " " + cp + " " + value);
        nests.forEach(nest -> text.append(' ').append(nest[0]).append(' ').append(nest[1]));
        return text.toString();
    }
}
