package datarep.common.database;

import java.awt.Choice;
import java.awt.Component;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The DatabaseManager manages a set of database queries. Each of the queries provides the data for a set of AWT or Swing components.
 * Once the mappings for each column of data are set, the data will be updated to the component at runtime. For each query, there is
 * a set of actions that are associated with the view of the data in the UI. At runtime, the action buttons, data row selection
 * mechanisms, and other events are all automatically managed. The DatabaseManager provides basic functions such as navigation to the
 * first, next, previous and last rows of the data. Users may also define data row selection mechanisms (e.g., a Choice or JList)
 * that select the current data row.
 */
public class DatabaseManager implements Runnable {
	/**
	 * This Action performs a database query. Upon completion, the current row of data will be displayed.
	 */
	public static final String EXECUTE = "< Execute Statement >";

	/**
	 * This Action goes to the first row of the database query.
	 */
	public static final String FIRST = "< Goto First Record >";

	/**
	 * This Action goes to the last row of the database query.
	 */
	public static final String LAST = "< Goto Last Record >";

	/**
	 * This Action goes to the next row of the database query.
	 */
	public static final String NEXT = "< Goto Next Record >";

	/**
	 * This Action goes to the previous row of the database query.
	 */
	public static final String PREVIOUS = "< Goto Previous Record >";

	/**
	 * This Action goes to a specific row of the database query.
	 */
	public static final String ROWSELECTION = "< Goto Specific Record >";

	/**
	 * This Action clears all the fields of the current query.
	 */
	public static final String CLEAR = "< Clear All Fields >";

	/**
	 * This Action causes the database to open a connection.
	 */
	public static final String OPEN = "< Open Connection >";

	/**
	 * This Action causes the database to close a connection.
	 */
	public static final String CLOSE = "< Close Connection >";

	/**
	 * This Action causes the database to commit changes.
	 */
	public static final String COMMIT = "< Commit Changes >";

	/**
	 * This Action causes the database to rollback changes.
	 */
	public static final String ROLLBACK = "< Rollback Changes >";

	String driverString;

	String url;

	boolean readonly = false;

	boolean autocommit = true;

	private Driver driver;

	private Connection connection;

	QueryList queryList = new QueryList();

	Vector itemParts = new Vector();

	Vector actionParts = new Vector();

	/**
	 * Commands waiting for the worker thread. run() always takes index 0, so commands execute in
	 * the order they were posted.
	 */
	Vector commandQueue = new Vector();

	private Properties properties = new Properties();

	private Hashtable substitutes = new Hashtable();

	private SelectionCommandListener selectionCommandListener = new SelectionCommandListener();

	private ActionCommandListener actionCommandListener = new ActionCommandListener();

	private boolean busy = false;
	
	/**
	 * Construct a database manager given the name of the JDBC driver and the database URL.
	 * 
	 * @param driverString
	 *            the name of the JDBC driver to load.
	 * @param url
	 *            the URL to connect to the appropriate database.
	 */
	public DatabaseManager(String driverString, String url) {
		this.driverString = driverString;
		this.url = url;
		// The fields are assigned before start(), so the worker sees them. The worker loop never
		// returns, and the thread takes the daemon status of the thread that constructs this
		// manager.
		new Thread(this).start();
	}

	/**
	 * Set the database connection to read only (the default is read/write).
	 * 
	 * @param readonly
	 *            boolean indicating that the database connection is read only.
	 */
	public void setReadOnly(boolean readonly) {
		this.readonly = readonly;
	}

	/**
	 * Set the AutoCommit of the database connection (the default is true.)
	 * 
	 * @param autocommit
	 *            boolean indicating that the database connection should use AutoCommit.
	 */
	public void setAutoCommit(boolean autocommit) {
		this.autocommit = autocommit;
	}

	/**
	 * Add a property to be used to connect to the database.
	 * 
	 * @param key
	 *            the key to reference the property value.
	 * @param value
	 *            the String value of the property.
	 */
	public void addProperty(String key, String value) {
		properties.put(key, value);
	}

	/**
	 * Add a property whose value is retrieved from a visual AWT or Swing component (<code>getText()</code> will be called for each
	 * connection.
	 * 
	 * @param key
	 *            the key to reference the property value.
	 * @param component
	 *            the AWT or Swing component from which the property value will be retrieved (<code>getText()</code> will be used to
	 *            get the value).
	 */
	public void addProperty(String key, Component component) {
		substitutes.put(key, component);
	}

	/**
	 * Add an SQL query to the database manager.
	 * 
	 * @param name
	 *            the name of the query to use as a reference.
	 * @param sql
	 *            the SQL query statement to execute.
	 */
	public void addQuery(String name, String sql) {
		Query query = new Query();
		query.name = name;
		query.sql = sql;
		queryList.addQuery(query);
	}

	/**
	 * Add a mapping for this query. There are several different behaviors to this method depending on the class of the third
	 * parameter; it may be a component that is mapped, a component that causes this query to execute when something changes (such as
	 * a List selection or Button click), or a component that causes navigation within the query result.
	 * 
	 * @param queryName
	 *            the name of the query.
	 * @param columnOrMethod
	 *            the name of the column to change with the associated component, or the command name for the underlying command (such
	 *            as <code>EXECUTE</code> to execute the SQL statement).
	 * @param target
	 *            the component that will map to the column for this query.
	 */
	public void addMapping(String queryName, String columnOrMethod, Component target) {
		Query query = queryList.getQuery(queryName);
		// An unknown query name is silently ignored, so addQuery must be called before the query's
		// mappings are added.
		if (query == null) {
			return;
		}
		// The kind of Mapping returned decides which listener, if any, is attached below.
		Mapping mapping = query.addMapping(columnOrMethod, target);
		// A component is registered once even if it is mapped into several queries. The one shared
		// listener then posts a command for every mapping that matches the event source.
		if (mapping instanceof ActionMapping && !actionParts.contains(target)) {
			try {
				actionParts.addElement(target);
				// This works for any component with a public addActionListener(ActionListener),
				// such as Button or JButton. Other components end in the catch.
				target.getClass().getMethod("addActionListener", ActionListener.class).invoke(target, new Object[] { actionCommandListener });
				return;
			} catch (Exception e) {
				// not a valid component
			}
		}
		if (mapping instanceof SelectionMapping && !itemParts.contains(target)) {
			itemParts.addElement(target);
			// Each component type reports selection through a different listener. For a JTable the
			// listener goes on its selection model, which is why rowSelected also compares against
			// that model.
			if (target instanceof List) {
				((List) target).addItemListener(selectionCommandListener);
			} else if (target instanceof Choice) {
				((Choice) target).addItemListener(selectionCommandListener);
			} else if (target instanceof JComboBox) {
				((JComboBox) target).addActionListener(selectionCommandListener);
			} else if (target instanceof JList) {
				((JList) target).addListSelectionListener(selectionCommandListener);
			} else if (target instanceof JTable) {
				((JTable) target).getSelectionModel().addListSelectionListener(selectionCommandListener);
			}
		}
	}

	public void run() {
		while (true) {
			if (commandQueue.isEmpty()) {
				synchronized (this) {
					try {
						// Checked again under the lock, so a command posted since the check above is not missed.
						if (commandQueue.isEmpty()) {
							wait();
						}
					} catch (InterruptedException e) {
					}
				}
			} else {
				// While busy is set, postCommand drops new commands. These include the selection
				// events that displayData raises on this thread when it selects a row in a JList,
				// JComboBox or JTable, so showing a row does not queue another row selection.
				busy = true;
				try {
					Command command = (Command) commandQueue.elementAt(0);
					commandQueue.removeElementAt(0);
					if (command.command.equals(EXECUTE)) {
						processExecute(command.query);
					} else if (command.command.equals(ROWSELECTION)) {
						processGotoRow(command.query, command.row);
					} else if (command.command.equals(FIRST)) {
						processFirst(command.query);
					} else if (command.command.equals(LAST)) {
						processLast(command.query);
					} else if (command.command.equals(NEXT)) {
						processNext(command.query);
					} else if (command.command.equals(PREVIOUS)) {
						processPrevious(command.query);
					} else if (command.command.equals(CLEAR)) {
						clear(command.query);
					} else if (command.command.equals(OPEN)) {
						open();
					} else if (command.command.equals(CLOSE)) {
						close();
					} else if (command.command.equals(COMMIT)) {
						commit();
					} else if (command.command.equals(ROLLBACK)) {
						rollback();
					}
				} catch (Exception e) {
					/*
					 * The command processing methods handle most of their own Exceptions with the error method; anything else is
					 * printed here so the worker thread keeps running.
					 */
					e.printStackTrace();
				}
				busy = false;
			}
		}
	}

	/**
	 * Post a command for this DatabaseManager.
	 * 
	 * @param command
	 *            the Command to be processed.
	 */
	public void postCommand(Command command) {
		// A command posted while another is being processed is discarded, not queued.
		if (busy) {
			return;
		}
		commandQueue.addElement(command);
		synchronized (this) {
			notify();
		}
	}

	/**
	 * Open the database connection.
	 */
	public void openConnection() {
		postCommand(new Command(OPEN));
	}

	/**
	 * Close the database connection.
	 */
	public void closeConnection() {
		postCommand(new Command(CLOSE));
	}

	/**
	 * Component-backed values are read at each open and replace static properties that use the
	 * same key.
	 */
	private Properties createProperties() {
		Properties properties = (Properties) this.properties.clone();
		Enumeration enumeration = substitutes.keys();
		while (enumeration.hasMoreElements()) {
			String key = (String) enumeration.nextElement();
			Mapping mapping = new Mapping();
			mapping.component = (Component) substitutes.get(key);
			properties.put(key, mapping.getText());
		}
		return properties;
	}

	private void open() {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (Exception e) {
		}
		try {
			// A failed driver load is reported but does not stop the connection attempt.
			// DriverManager may still have a driver registered for the URL.
			Class.forName(driverString).newInstance();
		} catch (Exception e) {
			error("Could not load JDBC driver: " + driverString);
		}
		try {
			// The URL and merged properties go straight to DriverManager, and any exception
			// message is reported through error.
			connection = DriverManager.getConnection(url, createProperties());
			if (connection == null) {
				error("Could not connect to " + url);
				return;
			}
		} catch (Exception e) {
			error(e.getMessage());
			return;
		}
		try {
			// Read-only and auto-commit are set in separate try blocks, so a failure in one still
			// applies the other and leaves the connection open.
			connection.setReadOnly(readonly);
		} catch (SQLException e) {
			error(e.getMessage());
		}
		try {
			connection.setAutoCommit(autocommit);
		} catch (SQLException e) {
			error(e.getMessage());
		}
	}

	private void close() {
		if (connection == null) {
			return;
		}
		try {
			connection.close();
		} catch (Exception e) {
			error(e.getMessage());
		}
		// The connection is cleared even if close threw, so later commands treat the connection as
		// closed.
		connection = null;
	}

	/**
	 * Dispose of this DatabaseManager by closing the database connection and removing all mappings and listeners.
	 */
	public void dispose() {
		// The close is only queued for the worker, and it is dropped if the worker is busy. The
		// mappings are removed at once on the calling thread.
		closeConnection();
		removeAllMappings();
	}

	/**
	 * Remove all of the mappings and listeners in this DatabaseManager.
	 */
	public void removeAllMappings() {
		for (Enumeration e = actionParts.elements(); e.hasMoreElements();) {
			try {
				Object object = e.nextElement();
				object.getClass().getMethod("removeActionListener", ActionListener.class).invoke(object, new Object[] { actionCommandListener });
			} catch (Exception f) {
				// not a valid component
			}
		}
		itemParts.removeAllElements();
		actionParts.removeAllElements();
		properties.clear();
		substitutes.clear();
		queryList.removeAllElements();
	}

	private void commit() {
		if (connection == null) {
			return;
		}
		try {
			connection.commit();
		} catch (Exception e) {
			error(e.getMessage());
		}
	}

	private void rollback() {
		if (connection == null) {
			return;
		}
		try {
			connection.rollback();
		} catch (Exception e) {
			error(e.getMessage());
		}
	}

	/**
	 * Report an error by printing the text to the console. Other error handling that may be more appropriate include passing the
	 * error to a User Interface, logging the error to a file, etc.
	 * 
	 * @param e
	 *            the error String to be displayed.
	 */
	public void error(String e) {
		// Exceptions with a null or blank message print nothing.
		if (e == null || e.trim().equals("")) {
			return;
		}
		System.out.println(e);
	}

	private void processExecute(Query query) {
		Statement statement = null;
		try {
			// If this check fails, statement is still null. The NullPointerException from close()
			// below lands in its empty catch.
			if (connection == null || connection.isClosed()) {
				throw new Exception("Database connection is closed");
			}
			if (query.sql == null) {
				throw new Exception("Empty SQL statement");
			}
			// Components are cleared before the query runs, so a failed or empty result never
			// leaves rows from an earlier run on screen.
			clear(query);
			statement = connection.createStatement();
			ResultSet result = statement.executeQuery(query.getModifiedQuery());
			ResultSetMetaData metadata = result.getMetaData();
			int columns = metadata.getColumnCount();
			query.columnNames = new String[columns];
			for (int i = 0; i < columns; i++) {
				// JDBC columns are 1-based, while columnNames and each row are 0-based.
				query.columnNames[i] = metadata.getColumnName(i + 1);
			}
			Vector rows = new Vector();
			while (result.next()) {
				String[] row = new String[columns];
				for (int i = 0; i < columns; i++) {
					row[i] = result.getString(i + 1);
				}
				rows.addElement(row);
			}
			query.data = new String[rows.size()][];
			rows.copyInto(query.data);
			query.adjustColumnNumbers();
			// A successful run always shows row 0. For an empty result the index lookups fail
			// inside Mapping.setText and the components stay cleared.
			processFirst(query);
		} catch (Exception e) {
			error(e.getMessage());
			// With data set to null, every navigation command is a no-op until the next successful
			// EXECUTE.
			query.data = null;
			query.columnNames = null;
			clear(query);
		}
		try {
			statement.close();
		} catch (Exception e) {
		}
	}

	private void processFirst(Query query) {
		if (query.data == null) {
			return;
		}
		query.row = 0;
		displayData(query);
	}

	private void processLast(Query query) {
		if (query.data == null) {
			return;
		}
		// For an empty result this sets row to -1.
		query.row = query.data.length - 1;
		displayData(query);
	}

	private void processNext(Query query) {
		if (query.data == null) {
			return;
		}
		query.row++;
		// The row is clamped at the last row. With 5 rows, NEXT at row 4 stays at 4.
		if (query.row > query.data.length - 1) {
			query.row = query.data.length - 1;
		}
		displayData(query);
	}

	private void processPrevious(Query query) {
		if (query.data == null) {
			return;
		}
		query.row--;
		if (query.row < 0) {
			query.row = 0;
		}
		displayData(query);
	}

	private void processGotoRow(Query query, int row) {
		if (query.data == null) {
			return;
		}
		// Out-of-range rows are ignored. This includes -1, which getSelectedRow returns when
		// nothing is selected.
		if (row < 0 || row > (query.data.length - 1)) {
			return;
		}
		query.row = row;
		displayData(query);
	}

	private void clear(Query query) {
		// Only ColumnMapping components are cleared. Action, selection and input components keep
		// their content.
		for (Enumeration e = query.mappings.elements(); e.hasMoreElements();) {
			Object object = e.nextElement();
			if (object instanceof ColumnMapping) {
				((ColumnMapping) object).clearText();
			}
		}
	}

	private void displayData(Query query) {
		if (query.data == null) {
			return;
		}
		// Every ColumnMapping of the query shows its own column of the same current row.
		for (Enumeration e = query.mappings.elements(); e.hasMoreElements();) {
			Object object = e.nextElement();
			if (object instanceof ColumnMapping) {
				((ColumnMapping) object).setText(query, query.row, ((ColumnMapping) object).column);
			}
		}
	}

	class ActionCommandListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			for (Enumeration q = queryList.elements(); q.hasMoreElements();) {
				Query query = (Query) q.nextElement();
				for (Enumeration me = query.mappings.elements(); me.hasMoreElements();) {
					Object o = me.nextElement();
					// The source is compared by identity, so one component can trigger commands on
					// several queries.
					if (o instanceof ActionMapping && ((ActionMapping) o).component == e.getSource()) {
						postCommand(new Command(query, ((ActionMapping) o).name));
					}
				}
			}
		}
	}

	class SelectionCommandListener implements ItemListener, ActionListener, ListSelectionListener {
		public void itemStateChanged(ItemEvent e) {
			rowSelected(e.getSource());
		}

		public void valueChanged(ListSelectionEvent e) {
			rowSelected(e.getSource());
		}

		public void actionPerformed(ActionEvent e) {
			rowSelected(e.getSource());
		}

		private void rowSelected(Object source) {

			for (Enumeration q = queryList.elements(); q.hasMoreElements();) {
				Query query = (Query) q.nextElement();
				for (Enumeration me = query.mappings.elements(); me.hasMoreElements();) {
					Object o = me.nextElement();
					if (o instanceof SelectionMapping) {
						if (((SelectionMapping) o).component == source) {
							// The command name comes from the mapping, and the row is read from
							// the component at event time.
							postCommand(new Command(query, ((SelectionMapping) o).name, ((SelectionMapping) o).getSelectedRow()));
						}
						// JTable selection events come from its selection model, not from the
						// table, so a second identity check is needed.
						if (((SelectionMapping) o).component instanceof JTable && ((JTable) ((SelectionMapping) o).component).getSelectionModel() == source) {
							postCommand(new Command(query, ((SelectionMapping) o).name, ((SelectionMapping) o).getSelectedRow()));
						}
					}
				}
			}
		}
	}
}
