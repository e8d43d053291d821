/*
 * Moves text between a query's result data and an AWT or Swing component, choosing the approach
 * from the component's runtime type. List and Choice receive the whole result column as items plus
 * a selected row. JList, JComboBox and JTable get query-backed models that are replaced only when
 * they belong to another query. Any other component is reached by reflection, trying a fixed order
 * of setter or getter names until one exists. getSelectedRow reports the row the user picked.
 */
package datarep.common.database;

import java.awt.Choice;
import java.awt.Component;
import java.awt.List;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

class Mapping {

	String name;

	Component component;

	/**
	 * Copies one column out of the row-major result, so each row needs at least column+1 entries;
	 * zero rows give an empty array. For data {{"a","1"},{"b","2"}} and column 1 the result is
	 * {"1","2"}.
	 */
	static String[] getColumn(String[][] data, int column) {
		String[] result = new String[data.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = data[i][column];
		}
		return result;
	}

	/**
	 * List-like components lose their items or get fresh empty models, so the next setText
	 * rebuilds them; other components are blanked by the first of setText, setLabel, select,
	 * setString or setTitle that takes a String.
	 */
	void clearText() {
		if (component instanceof List) {
			((List) component).removeAll();
		} else if (component instanceof Choice) {
			((Choice) component).removeAll();
		} else if (component instanceof JList) {
			((JList) component).setModel(new DefaultListModel());
		} else if (component instanceof JComboBox) {
			((JComboBox) component).setModel(new DefaultComboBoxModel());
		} else if (component instanceof JTable) {
			((JTable) component).setModel(new DefaultTableModel());
		} else {
			try {
				component.getClass().getMethod("setText", String.class).invoke(component, new Object[] { "" });
			} catch (Exception e) {
				try {
					component.getClass().getMethod("setLabel", String.class).invoke(component, new Object[] { "" });
				} catch (Exception f) {
					try {
						component.getClass().getMethod("select", String.class).invoke(component, new Object[] { "" });
					} catch (Exception g) {
						try {
							component.getClass().getMethod("setString", String.class).invoke(component, new Object[] { "" });
						} catch (Exception h) {
							try {
								// If no name in the chain works, the component stays unchanged and
								// nothing is reported.
								component.getClass().getMethod("setTitle", String.class).invoke(component, new Object[] { "" });
							} catch (Exception i) {
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Requires non-null query.data, since both getColumn and the cell reads dereference it; row
	 * and column index into that array.
	 */
	void setText(Query query, int row, int column) {
		if (component instanceof List) {
			List list = (List) component;
			// Refilled whenever the items differ, as another query may have filled the same list.
			// The list holds a null value as "".
			String[] items = getColumn(query.data, column);
			// Without this step, any null cell would make the two arrays differ on every call and
			// force a rebuild.
			for (int i = 0; i < items.length; i++) {
				if (items[i] == null) {
					items[i] = "";
				}
			}
			if (!Arrays.equals(list.getItems(), items)) {
				list.removeAll();
				for (int i = 0; i < query.data.length; i++) {
					list.add(query.data[i][column]);
				}
			}
			try {
				// Clearing all old selections first leaves only the current row selected in a
				// multiple-select list; an out-of-range row is swallowed by the catch.
				int[] selected = list.getSelectedIndexes();
				for (int i = 0; i < selected.length; i++) {
					list.deselect(selected[i]);
				}
				list.select(row);
			} catch (Exception e) {
			}
		} else if (component instanceof Choice) {
			Choice choice = (Choice) component;
			String[] items = new String[choice.getItemCount()];
			for (int i = 0; i < items.length; i++) {
				items[i] = choice.getItem(i);
			}
			// The Choice is rebuilt only when its items differ from the column, so plain
			// navigation keeps the items and just moves the selection.
			if (!Arrays.equals(items, getColumn(query.data, column))) {
				choice.removeAll();
				for (int i = 0; i < query.data.length; i++) {
					choice.add(query.data[i][column]);
				}
			}
			try {
				choice.select(row);
			} catch (Exception e) {
			}
		} else if (component instanceof JList) {
			JList list = (JList) component;
			// Comparison is by reference: a non-query model, or one built for another Query
			// object, is replaced; a model already built for this query is kept.
			if ( !(list.getModel() instanceof QueryListModel) || ((QueryListModel) list.getModel()).query != query) {
				list.setModel(new QueryListModel(query, row, column));
			}
			try {
				list.clearSelection();
				list.setSelectedIndex(row);
				list.ensureIndexIsVisible(row);
			} catch (Exception e) {
			}
		} else if (component instanceof JComboBox) {
			JComboBox box = (JComboBox) component;
			if ( !(box.getModel() instanceof QueryComboBoxModel) || ((QueryComboBoxModel) box.getModel()).query != query) {
				box.setModel(new QueryComboBoxModel(query, row, column));
			}
			try {
				box.setSelectedIndex(row);
				box.repaint();
			} catch (Exception e) {
			}
		} else if (component instanceof JTable) {
			JTable table = (JTable) component;
			if ( !(table.getModel() instanceof QueryTableModel) || ((QueryTableModel) table.getModel()).query != query) {
				table.setModel(new QueryTableModel(query, row, column));
			}
			// When addColumn reports true, all columns are refitted to the table's width.
			if ( ((QueryTableModel) table.getModel()).addColumn(column)) {
				table.sizeColumnsToFit( -1);
			}
			try {
				// Selects exactly one row; an out-of-range row makes JTable throw, and that is
				// ignored.
				table.setRowSelectionInterval(row, row);
			} catch (Exception e) {
			}
		} else {
			// Other components receive just the single cell at [row][column], tried through the
			// same name chain as clearText.
			try {
				component.getClass().getMethod("setText", String.class).invoke(component, new Object[] { query.data[row][column] });
			} catch (Exception f) {
				try {
					component.getClass().getMethod("setLabel", String.class).invoke(component, new Object[] { query.data[row][column] });
				} catch (Exception g) {
					try {
						component.getClass().getMethod("select", String.class).invoke(component, new Object[] { query.data[row][column] });
					} catch (Exception h) {
						try {
							component.getClass().getMethod("setString", String.class).invoke(component, new Object[] { query.data[row][column] });
						} catch (Exception i) {
							try {
								component.getClass().getMethod("setTitle", String.class).invoke(component, new Object[] { query.data[row][column] });
							} catch (Exception j) {
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The first of these getters that exists and runs wins. String.valueOf turns a null return
	 * into "null", and "" comes back only when every attempt fails. DatabaseManager uses this to
	 * read connection property values.
	 */
	String getText() {
		try {
			return String.valueOf(component.getClass().getMethod("getText").invoke(component));
		} catch (Exception e) {
			try {
				return String.valueOf(component.getClass().getMethod("getLabel").invoke(component));
			} catch (Exception f) {
				try {
					return String.valueOf(component.getClass().getMethod("getSelectedItem").invoke(component));
				} catch (Exception g) {
					try {
						return String.valueOf(component.getClass().getMethod("getSelectedValue").invoke(component));
					} catch (Exception h) {
						try {
							return String.valueOf(component.getClass().getMethod("getTitle").invoke(component));
						} catch (Exception i) {
							try {
								return String.valueOf(component.getClass().getMethod("getString").invoke(component));
							} catch (Exception j) {
								try {
									return String.valueOf(component.getClass().getMethod("getPassword").invoke(component));
								} catch (Exception k) {
								}
							}
						}
					}
				}
			}
		}
		return "";
	}

	/**
	 * Each of the five handled types returns -1 when nothing is selected, and any other component
	 * always gives -1.
	 */
	int getSelectedRow() {
		if (component instanceof List) {
			return ((List) component).getSelectedIndex();
		} else if (component instanceof Choice) {
			return ((Choice) component).getSelectedIndex();
		} else if (component instanceof JComboBox) {
			return ((JComboBox) component).getSelectedIndex();
		} else if (component instanceof JList) {
			return ((JList) component).getSelectedIndex();
		} else if (component instanceof JTable) {
			return ((JTable) component).getSelectedRow();
		} else {
			return -1;
		}
	}
}
