// Stand-in for the platform's database access: runs a built statement over the stored data objects in an embedded database.
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.ORM;

/**
 * The database holds a table for each registered or stored type with an alias (its columns the aliases of its simple
 * properties, names in lower case) filled with the stored data objects; the statement runs with its parameters and
 * its rows go to the handler.
 */
public final class DB {
    private DB() {
    }

    /** The stand-in has one database, whatever the route. */
    public static <T> T query(DBRoute route, SqlBuilder sql, ResultSetHandler<T> handler) {
        try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:;DATABASE_TO_LOWER=TRUE")) {
            Map<String, Set<String>> columns = new LinkedHashMap<>();
            Map<String, List<Map<String, Object>>> rows = new LinkedHashMap<>();
            EntityMetadataCache.getDataEntityTypes().forEach(type -> addType(columns, type));
            ORM.create().loadAll().forEach(row -> addRow(columns, rows, row));
            for (Map.Entry<String, Set<String>> table : columns.entrySet()) {
                createTable(conn, table.getKey(), table.getValue(), rows.getOrDefault(table.getKey(), Collections.emptyList()));
            }
            try (PreparedStatement st = conn.prepareStatement(sql.getSql())) {
                for (int i = 0; i < sql.getParams().size(); i++) {
                    st.setObject(i + 1, sql.getParams().get(i));
                }
                try (ResultSet rs = st.executeQuery()) {
                    return handler.handle(rs);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("query failed: " + sql.getSql(), e);
        }
    }

    private static String lower(String name) {
        return name == null || name.isEmpty() ? null : name.toLowerCase(Locale.ROOT);
    }

    /** The columns of the type's table, then of its entries' tables. */
    private static void addType(Map<String, Set<String>> columns, DynamicObjectType type) {
        for (IDataEntityProperty p : type.getProperties()) {
            if (p instanceof DynamicCollectionProperty && ((DynamicCollectionProperty) p).getItemType() != null) {
                addType(columns, ((DynamicCollectionProperty) p).getItemType());
            } else if (lower(type.getAlias()) != null && lower(p.getAlias()) != null) {
                columns.computeIfAbsent(lower(type.getAlias()), k -> new LinkedHashSet<>()).add(lower(p.getAlias()));
            }
        }
    }

    /** The row's column values under its type's table (a reference by its key), then the rows of its entries. */
    private static void addRow(Map<String, Set<String>> columns, Map<String, List<Map<String, Object>>> rows, DynamicObject row) {
        addType(columns, row.getDynamicObjectType());
        Map<String, Object> values = new LinkedHashMap<>();
        for (IDataEntityProperty p : row.getDynamicObjectType().getProperties()) {
            if (p instanceof DynamicCollectionProperty) {
                row.getDynamicObjectCollection(p.getName()).forEach(item -> addRow(columns, rows, item));
            } else if (lower(p.getAlias()) != null) {
                Object value = row.get(p.getName());
                values.put(lower(p.getAlias()), value == null || value instanceof Number ? value
                        : String.valueOf(value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value));
            }
        }
        if (lower(row.getDynamicObjectType().getAlias()) != null) {
            rows.computeIfAbsent(lower(row.getDynamicObjectType().getAlias()), k -> new ArrayList<>()).add(values);
        }
    }

    /** A column whose stored values are all whole numbers (at least one) is BIGINT, any other VARCHAR. */
    private static void createTable(Connection conn, String table, Set<String> columns, List<Map<String, Object>> rows) throws SQLException {
        List<String> defs = new ArrayList<>();
        for (String column : columns) {
            boolean whole = rows.stream().anyMatch(row -> row.get(column) != null)
                    && rows.stream().map(row -> row.get(column)).allMatch(v -> v == null || v instanceof Long || v instanceof Integer);
            defs.add('"' + column + (whole ? "\" BIGINT" : "\" VARCHAR"));
        }
        conn.createStatement().execute("CREATE TABLE \"" + table + "\" (" + String.join(",", defs) + ")");
        try (PreparedStatement insert = conn.prepareStatement("INSERT INTO \"" + table + "\" (\"" + String.join("\",\"", columns)
                + "\") VALUES (" + String.join(",", Collections.nCopies(columns.size(), "?")) + ")")) {
            for (Map<String, Object> row : rows) {
                int i = 0;
                for (String column : columns) {
                    insert.setObject(++i, row.get(column));
                }
                insert.executeUpdate();
            }
        }
    }
}
