/*
 * Contract for a SQL store of NoteLayout items: open a JDBC connection, create tables, save or
 * delete by id, then close the connection.
 */
package com.tornelor.piano.contracts;

import com.tornelor.piano.objects.NoteLayout;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public interface DatabaseHandler {
    Connection openConnection() throws InstantiationException, IllegalAccessException, SQLException, ClassNotFoundException;

    void deleteById(int id);

    void saveAll(List<? extends NoteLayout> list);

    void createTables();

    void closeConnection();
}
