/*
 * Starts the library's demo: it seeds an in-memory H2 table with four people, then shows one row
 * at a time in a Frame through a DatabaseManager. Text fields hold the three columns, a field
 * supplies the lower ID bound for the query, a Choice lists the names and jumps to the one picked,
 * and buttons run and move through the query. The connection is opened after all mappings are in
 * place, and only then is the window shown.
 */
package datarep.common.database;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import datarep.common.CloseListener;

/**
 * The library's example: a table in an in-memory H2 database, shown a row at a time in a Frame
 * through a DatabaseManager. Run it with: mvn -q test-compile exec:java
 */
public class Example
{
  public static void main(String[] args) throws Exception
  {
    // DB_CLOSE_DELAY=-1 keeps this in-memory database alive for the manager's own connection.
    String url = "jdbc:h2:mem:example;DB_CLOSE_DELAY=-1";
    Connection connection = DriverManager.getConnection(url, "sa", "");
    connection.createStatement().execute(
        "CREATE TABLE PEOPLE (ID INT PRIMARY KEY, NAME VARCHAR(40), CITY VARCHAR(40))");
    PreparedStatement insert = connection.prepareStatement("INSERT INTO PEOPLE VALUES (?, ?, ?)");
    String[][] people = {{"Ada", "London"}, {"Blaise", "Paris"}, {"Grace", "New York"},
                         {"Konrad", "Berlin"}};
    for (int i = 0; i < people.length; i++)
    {
      insert.setInt(1, i + 1);
      insert.setString(2, people[i][0]);
      insert.setString(3, people[i][1]);
      insert.executeUpdate();
    }

    DatabaseManager manager = new DatabaseManager("org.h2.Driver", url);
    manager.addProperty("user", "sa");
    manager.addProperty("password", "");
    // The literal 0 in the WHERE clause is replaced at each execute by the text of the minimum
    // field mapped below.
    manager.addQuery("people", "SELECT ID, NAME, CITY FROM PEOPLE WHERE ID > 0 ORDER BY ID");

    Frame frame = new Frame("DatabaseManager example");
    // Zero rows with two columns lets the grid grow one row for each label and component pair.
    frame.setLayout(new GridLayout(0, 2, 5, 5));
    String[] columns = {"ID", "NAME", "CITY"};
    for (int i = 0; i < columns.length; i++)
    {
      TextField field = new TextField(20);
      frame.add(new Label(columns[i]));
      frame.add(field);
      manager.addMapping("people", columns[i], field);
    }
    TextField minimum = new TextField("0");
    frame.add(new Label("ID greater than"));
    frame.add(minimum);
    // With the default of 0, all four people are shown; entering 2 would leave only Grace and
    // Konrad.
    manager.addMapping("people", "[ 0 ]", minimum);
    Choice names = new Choice();
    frame.add(new Label("Go to"));
    frame.add(names);
    manager.addMapping("people", "NAME", names);
    // The same Choice is both filled with every name and used to select the current row.
    manager.addMapping("people", DatabaseManager.ROWSELECTION, names);

    String[] labels = {"Execute", "First", "Previous", "Next", "Last", "Clear"};
    String[] commands = {DatabaseManager.EXECUTE, DatabaseManager.FIRST, DatabaseManager.PREVIOUS,
                         DatabaseManager.NEXT, DatabaseManager.LAST, DatabaseManager.CLEAR};
    for (int i = 0; i < labels.length; i++)
    {
      Button button = new Button(labels[i]);
      frame.add(button);
      manager.addMapping("people", commands[i], button);
    }

    manager.openConnection();
    frame.addWindowListener(new CloseListener());
    frame.pack();
    frame.setVisible(true);
  }
}
