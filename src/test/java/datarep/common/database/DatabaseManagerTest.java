/*
 * Tests DatabaseManager against a fresh in-memory H2 database per test, seeded with three PEOPLE
 * rows, by mapping AWT and Swing components to named queries and firing their events the way a
 * user would. The manager's answers arrive asynchronously, so every check polls the components or
 * the recorded errors through until rather than asserting right after an event. The query helper
 * must run after any extra mappings, because it opens the connection last. Errors are captured by
 * the Manager subclass so that tests can count and read them.
 */
package datarep.common.database;

import java.awt.Button;
import java.awt.Choice;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * DatabaseManager on an in-memory H2 database, driven through the events of its mapped components.
 */
class DatabaseManagerTest
{
  /**
   * Bumped once per test to give each test its own database name, so rows inserted or left by one
   * test never reach another.
   */
  static int databases;

  String url;
  /**
   * A second connection outside the manager, used to seed the table and to count rows from outside
   * the manager's transaction.
   */
  Connection other;
  Manager manager;
  TextField id = new TextField(), name = new TextField();
  Button execute = new Button(), next = new Button(), previous = new Button(), first = new Button(),
         last = new Button(), clear = new Button();

  /** Records the errors it is told of. */
  static class Manager extends DatabaseManager
  {
    /**
     * A Vector, whose methods are synchronized, because the test thread polls its size while
     * errors are being recorded.
     */
    Vector<String> errors = new Vector<>();

    Manager(String url)
    {
      super("org.h2.Driver", url);
    }

    public void error(String e)
    {
      errors.add(e);
    }
  }

  @BeforeEach
  void database() throws Exception
  {
    // DB_CLOSE_DELAY=-1 is the H2 setting that keeps an in-memory database alive while no
    // connection is open, so the manager's later connection sees the table created here.
    url = "jdbc:h2:mem:test" + databases++ + ";DB_CLOSE_DELAY=-1";
    other = DriverManager.getConnection(url, "sa", "");
    other.createStatement().execute("CREATE TABLE PEOPLE (ID INT PRIMARY KEY, NAME VARCHAR(40))");
    PreparedStatement insert = other.prepareStatement("INSERT INTO PEOPLE VALUES (?, ?)");
    // Seeds IDs 1 to 3; the apostrophe in O'Neil is used later, when that name is typed into an
    // input component and substituted into SQL.
    String[] names = {"Ada", "Bob", "O'Neil"};
    for (int i = 0; i < names.length; i++)
    {
      insert.setInt(1, i + 1);
      insert.setString(2, names[i]);
      insert.executeUpdate();
    }
    manager = new Manager(url);
    manager.addProperty("user", "sa");
  }

  @AfterEach
  void close() throws Exception
  {
    manager.dispose();
    other.close();
  }

  /** Adds the query, maps id, name and the buttons to it, and opens the connection. */
  void query(String query, String sql)
  {
    // A null sql means the caller has already added the query, along with its own extra mappings.
    if (sql != null)
      manager.addQuery(query, sql);
    manager.addMapping(query, "ID", id);
    manager.addMapping(query, "NAME", name);
    String[] commands = {DatabaseManager.EXECUTE, DatabaseManager.NEXT, DatabaseManager.PREVIOUS,
                         DatabaseManager.FIRST, DatabaseManager.LAST, DatabaseManager.CLEAR};
    Button[] buttons = {execute, next, previous, first, last, clear};
    for (int i = 0; i < commands.length; i++)
      manager.addMapping(query, commands[i], buttons[i]);
    // The connection is opened only after every mapping, including any the caller made beforehand.
    manager.openConnection();
  }

  static void press(Button button)
  {
    // Hands the event straight to the button's listeners, so no window has to be shown and no
    // click is needed.
    button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, ""));
  }

  /**
   * Does the action, again each second (the manager drops what comes while it is busy), until the
   * condition holds; then gives the manager's thread a moment to go back to waiting.
   */
  static void until(Runnable action, BooleanSupplier condition) throws Exception
  {
    // 200 rounds of 50 ms give up after about ten seconds; the action runs at once and then at
    // rounds 20, 40 and so on.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
    {
      if (i % 20 == 0)
        action.run();
      Thread.sleep(50);
    }
    assertTrue(condition.getAsBoolean(), "timed out");
    Thread.sleep(100);
  }

  void executeShows(String text) throws Exception
  {
    until(() -> press(execute), () -> text.equals(name.getText()));
  }

  @Test
  void executeFillsEveryKindOfMappedComponent() throws Exception
  {
    // Five kinds of component are mapped to the NAME column; each should receive every row, while
    // the text fields show only the current row.
    List list = new List();
    Choice choice = new Choice();
    JList<?> jlist = new JList<>();
    JComboBox<?> box = new JComboBox<>();
    JTable table = new JTable();
    manager.addQuery("people", "SELECT * FROM PEOPLE ORDER BY ID");
    manager.addMapping("people", "NAME", list);
    manager.addMapping("people", "NAME", choice);
    manager.addMapping("people", "NAME", jlist);
    manager.addMapping("people", "NAME", box);
    manager.addMapping("people", "NAME", table);
    query("people", null);

    executeShows("Ada");
    assertEquals("1", id.getText());
    assertEquals("O'Neil", list.getItem(2));
    assertEquals(0, list.getSelectedIndex());
    assertEquals("O'Neil", choice.getItem(2));
    assertEquals(3, jlist.getModel().getSize());
    assertEquals("Bob", jlist.getModel().getElementAt(1));
    assertEquals("Ada", box.getSelectedItem());
    assertEquals(3, box.getItemCount());
    assertEquals("NAME", table.getColumnName(0));
    assertEquals("O'Neil", table.getValueAt(2, 0));

    // Clearing should empty the row fields and remove every item from the list and the table.
    until(() -> press(clear), () -> name.getText().equals(""));
    assertEquals(0, list.getItemCount());
    assertEquals(0, table.getRowCount());

    // Another query fills the same list and choice; a move in the first shows its rows again.
    manager.addQuery("reversed", "SELECT * FROM PEOPLE ORDER BY ID DESC");
    manager.addMapping("reversed", "NAME", list);
    manager.addMapping("reversed", "NAME", choice);
    Button executeReversed = new Button();
    manager.addMapping("reversed", DatabaseManager.EXECUTE, executeReversed);
    // Runs people again so the shared list and choice hold its rows, then reversed puts O'Neil
    // first; the next press moves people to row 2 and brings its order back.
    executeShows("Ada");
    until(() -> press(executeReversed), () -> "O'Neil".equals(choice.getSelectedItem()));
    until(() -> press(next), () -> id.getText().equals("2"));
    assertEquals("Ada", list.getItem(0));
    assertEquals("Bob", list.getSelectedItem());
    assertEquals("Ada", choice.getItem(0));
    assertEquals("Bob", choice.getSelectedItem());
  }

  @Test
  void navigationMovesAndStopsAtTheEnds() throws Exception
  {
    query("people", "SELECT * FROM PEOPLE ORDER BY ID");
    executeShows("Ada");
    until(() -> press(next), () -> id.getText().equals("2"));
    until(() -> press(next), () -> id.getText().equals("3"));
    // Next on the last row should do nothing; if it had moved, previous could not then arrive at
    // ID 2.
    press(next);
    // The pause lets the ignored press finish, so the following press is not dropped while the
    // manager is busy.
    Thread.sleep(300);
    until(() -> press(previous), () -> id.getText().equals("2"));
    until(() -> press(first), () -> id.getText().equals("1"));
    // Previous on the first row should stay there, which the next press proves by landing on ID 2.
    press(previous);
    Thread.sleep(300);
    until(() -> press(next), () -> id.getText().equals("2"));
    until(() -> press(last), () -> id.getText().equals("3"));
  }

  @Test
  void choosingARowShowsIt() throws Exception
  {
    Choice choice = new Choice();
    JTable table = new JTable();
    manager.addQuery("people", "SELECT * FROM PEOPLE ORDER BY ID");
    manager.addMapping("people", "NAME", choice);
    // The ROWSELECTION mapping makes a selection in the component move the current row.
    manager.addMapping("people", DatabaseManager.ROWSELECTION, choice);
    manager.addMapping("people", "NAME", table);
    manager.addMapping("people", DatabaseManager.ROWSELECTION, table);
    query("people", null);
    executeShows("Ada");

    until(() -> {
      // Choice.select fires no item event by itself, so the event is dispatched by hand.
      choice.select(2);
      choice.dispatchEvent(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, "O'Neil",
                                         ItemEvent.SELECTED));
    }, () -> id.getText().equals("3"));
    // Selecting a table row goes through the table's selection model; the choice should then
    // follow to index 1.
    until(() -> table.setRowSelectionInterval(1, 1), () -> id.getText().equals("2"));
    assertEquals(1, choice.getSelectedIndex());
  }

  @Test
  void inputMappingsReplaceLiterals() throws Exception
  {
    TextField input = new TextField("O'Neil");
    manager.addQuery("byName", "SELECT * FROM PEOPLE WHERE NAME = 'x'");
    // The key "[ 'x' ]" names the literal 'x' in the SQL, which is replaced by the text typed in
    // input; finding O'Neil at ID 3 shows that the quote was handled.
    manager.addMapping("byName", "[ 'x' ]", input);
    query("byName", null);
    until(() -> press(execute), () -> id.getText().equals("3"));

    manager.removeAllMappings();
    manager.addProperty("user", "sa");
    manager.addQuery("byId", "SELECT * FROM PEOPLE WHERE ID = 1");
    manager.addMapping("byId", "[ 1 ]", input);
    query("byId", null);
    // Spaces around the number still find Bob at ID 2, while the text "two" leads to Ada, the row
    // of the literal 1.
    input.setText(" 2 ");
    executeShows("Bob");
    input.setText("two");
    executeShows("Ada");
  }

  @Test
  void aPropertyFromAComponentIsReadAtConnectTime() throws Exception
  {
    TextField password = new TextField("wrong");
    // The password is taken from the text field's contents; "wrong" should make the connection
    // fail with an error that mentions password.
    manager.addProperty("password", password);
    query("people", "SELECT * FROM PEOPLE ORDER BY ID");
    // The empty action only waits for the error reported by openConnection.
    until(() -> {}, () -> manager.errors.size() == 1);
    assertTrue(manager.errors.get(0).contains("password"), manager.errors.get(0));
    // Execute on the failed connection should report a further error and leave the fields empty.
    until(() -> press(execute), () -> manager.errors.size() > 1);
    assertEquals("", name.getText());

    // The new text is read when the connection is opened again.
    password.setText("");
    manager.openConnection();
    executeShows("Ada");
  }

  @Test
  void errorsAreReportedAndClearTheComponents() throws Exception
  {
    // NOWHERE is not a table, so execute should report an error and also clear the stale text.
    query("bad", "SELECT NAME, ID FROM NOWHERE");
    name.setText("stale");
    until(() -> press(execute), () -> manager.errors.size() > 0);
    until(() -> {}, () -> name.getText().equals(""));

    // A second query on the same connection should still work after the first one failed.
    manager.addQuery("people", "SELECT * FROM PEOPLE ORDER BY ID");
    manager.addMapping("people", "NAME", name);
    Button executePeople = new Button();
    manager.addMapping("people", DatabaseManager.EXECUTE, executePeople);
    until(() -> press(executePeople), () -> name.getText().equals("Ada"));
    int errors = manager.errors.size();
    // After closing, execute should report exactly the message below and clear the name.
    manager.closeConnection();
    until(() -> press(executePeople), () -> manager.errors.size() > errors);
    assertEquals("Database connection is closed", manager.errors.lastElement());
    assertEquals("", name.getText());
  }

  /**
   * Counts through the other connection, so it sees only committed rows; any failure gives -1,
   * which the callers' expected counts of 3 and 4 never match.
   */
  int countElsewhere()
  {
    try
    {
      ResultSet result = other.createStatement().executeQuery("SELECT COUNT(*) FROM PEOPLE");
      result.next();
      return result.getInt(1);
    }
    catch (Exception e)
    {
      return -1;
    }
  }

  @Test
  void rollbackUndoesAndCommitKeeps() throws Exception
  {
    // With auto-commit off, the insert stays in the manager's open transaction until commit or
    // rollback.
    manager.setAutoCommit(false);
    TextField count = new TextField();
    Button executeCount = new Button(), commit = new Button(), rollback = new Button();
    manager.addQuery("count", "SELECT COUNT(*) AS N FROM PEOPLE");
    manager.addMapping("count", "N", count);
    manager.addMapping("count", DatabaseManager.EXECUTE, executeCount);
    manager.addMapping("count", DatabaseManager.COMMIT, commit);
    manager.addMapping("count", DatabaseManager.ROLLBACK, rollback);
    // H2's FINAL TABLE returns the inserted row as a result set, so each execute both inserts ID
    // 10 and shows Zed.
    query("insert", "SELECT * FROM FINAL TABLE (INSERT INTO PEOPLE VALUES (10, 'Zed'))");

    executeShows("Zed");
    until(() -> press(executeCount), () -> count.getText().equals("4"));
    // A rollback changes nothing on screen, so a fixed pause stands in for polling.
    press(rollback);
    Thread.sleep(300);
    until(() -> press(executeCount), () -> count.getText().equals("3"));

    // The name already shows Zed, so it is cleared first; otherwise the next wait would pass
    // without a new insert.
    until(() -> press(clear), () -> name.getText().equals(""));
    executeShows("Zed");
    until(() -> press(executeCount), () -> count.getText().equals("4"));
    // Outside the transaction the row is not yet visible.
    assertEquals(3, countElsewhere());
    until(() -> press(commit), () -> countElsewhere() == 4);
  }

  @Test
  void removedMappingsPostNothing() throws Exception
  {
    query("people", "SELECT * FROM PEOPLE ORDER BY ID");
    executeShows("Ada");
    // With the mappings gone, the presses below should queue no command and leave the fields
    // untouched.
    manager.removeAllMappings();
    press(clear);
    press(next);
    Thread.sleep(500);
    assertEquals("Ada", name.getText());
    assertEquals(0, manager.commandQueue.size());
  }
}
