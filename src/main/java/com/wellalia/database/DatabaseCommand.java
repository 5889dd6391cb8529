package com.wellalia.database;

import com.wellalia.WellaLiaPlugin;
import com.wellalia.utils.DatabaseManager;

import java.sql.SQLException;

/**
 * Wraps the plugin's DatabaseManager for the script's db lines.
 */
public class DatabaseCommand {

    private final DatabaseManager manager;

    public DatabaseCommand() {
        // The manager is fetched once here, so the plugin's database manager must exist before
        // this is constructed.
        this.manager = WellaLiaPlugin.getInstance().getDatabaseManager();
    }

    public void connect(String url, String user, String pass, int maxSize) {
        manager.connect(url, user, pass, maxSize);
    }

    /**
     * Throws when no database is connected.
     */
    public QueryResult query(String sql) throws SQLException {
        return manager.query(sql);
    }

    public int update(String sql) throws SQLException {
        return manager.update(sql);
    }

    public void close() {
        manager.close();
    }
}
