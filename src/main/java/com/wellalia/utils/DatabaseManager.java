/*
 * Holds at most one HikariCP pool and runs raw SQL text on it. connect must run first: before it,
 * and again after close, query and update throw IllegalStateException from getConnection. Each
 * call borrows one pooled connection and hands it back when its try-with-resources block ends.
 */
package com.wellalia.utils;

import com.wellalia.database.QueryResult;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Owns the plugin's one connection pool. The SQL comes whole from the script line and is run as
 * given.
 */
public class DatabaseManager {

    /**
     * Null whenever no pool is open; close resets it, so a second close does nothing.
     */
    private HikariDataSource dataSource;

    /**
     * Opens a new pool, closing any earlier one first.
     */
    public void connect(String url, String user, String pass, int maxSize) {
        // If building the new pool throws, the old pool is already closed and dataSource stays
        // null, so later calls fail as not connected.
        close();
        HikariConfig config = new HikariConfig();
        config.setJdbcUrl(url);
        config.setUsername(user);
        config.setPassword(pass);
        config.setMaximumPoolSize(maxSize);
        dataSource = new HikariDataSource(config);
    }

    public QueryResult query(String sql) throws SQLException {
        try (Connection connection = getConnection();
             Statement statement = connection.createStatement();
             ResultSet resultSet = statement.executeQuery(sql)) {
            ResultSetMetaData meta = resultSet.getMetaData();
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            while (resultSet.next()) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                // JDBC numbers columns from 1. Keys are column labels, so an AS alias wins over
                // the column name; the LinkedHashMap keeps select order, and a label used twice
                // keeps only its last value.
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    row.put(meta.getColumnLabel(i), resultSet.getObject(i));
                }
                rows.add(row);
            }
            return new QueryResult(rows);
        }
    }

    public int update(String sql) throws SQLException {
        try (Connection connection = getConnection();
             Statement statement = connection.createStatement()) {
            return statement.executeUpdate(sql);
        }
    }

    /**
     * Closes the pool; does nothing when none is open.
     */
    public void close() {
        if (dataSource != null) {
            dataSource.close();
            dataSource = null;
        }
    }

    private Connection getConnection() throws SQLException {
        if (dataSource == null) {
            throw new IllegalStateException("Database is not connected");
        }
        return dataSource.getConnection();
    }
}
