/*
 * Returns the rows of one read one at a time. The first fetch opens a JDBC connection, binds the
 * params and runs the query; each later fetch returns the next row until none remain.
 */
package jp.co.allatia.stateengine.plugin;

import com.google.common.collect.Maps;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import jp.co.allatia.stateengine.exceptions.StateEngineException;

/**
 * The rows of one read: its SQL runs over JDBC on the read's url, with the params bound as
 * parameters, at the first fetch.
 */
public class Fetch {

    private final String url;
    private final String sql;
    private final List<Object> params;
    /**
     * A null connection means the query has not run yet.
     */
    private Connection connection;
    private ResultSet resultSet;

    public Fetch(String url, String sql, List<Object> params) {
        this.url = url;
        this.sql = sql;
        this.params = params;
    }

    /**
     * @return the next row, column -> value, or null when none remain (closing what was opened)
     */
    public Map<String, Object> fetch() {
        try {
            if (connection == null) {
                connection = DriverManager.getConnection(url);
                PreparedStatement statement = connection.prepareStatement(sql);
                // JDBC parameters are 1-based, so params.get(0) binds the first placeholder.
                for (int i = 0; i < params.size(); i++) {
                    statement.setObject(i + 1, params.get(i));
                }
                resultSet = statement.executeQuery();
            }
            // After the rows run out and the connection is closed, every later call returns null
            // without touching the database again.
            if (connection.isClosed()) {
                return null;
            }
            // Closing the connection at the end of the rows is how later calls know the read is
            // finished.
            if (!resultSet.next()) {
                connection.close();
                return null;
            }
            ResultSetMetaData meta = resultSet.getMetaData();
            Map<String, Object> row = Maps.newLinkedHashMap();
            // Columns use their labels, so SQL aliases become keys. Two columns with the same
            // label keep only the later value.
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                row.put(meta.getColumnLabel(i), resultSet.getObject(i));
            }
            return row;
        } catch (SQLException e) {
            // The message includes the SQL text and the driver's message.
            throw new StateEngineException("readに失敗しました。" + sql + ": " + e.getMessage());
        }
    }
}
