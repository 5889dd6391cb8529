package com.wellalia.database;

import java.util.List;
import java.util.Map;

/**
 * The rows of a query, each a map from column label to value.
 */
public class QueryResult {

    private final List<Map<String, Object>> rows;

    public QueryResult(List<Map<String, Object>> rows) {
        this.rows = rows;
    }

    public List<Map<String, Object>> getRows() {
        return rows;
    }

    public int size() {
        return rows.size();
    }
}
