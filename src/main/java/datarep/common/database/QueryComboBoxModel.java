/*
 * Shows one column of a query's result rows as combo box entries, read from query.data on every
 * call.
 */
package datarep.common.database;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

class QueryComboBoxModel extends AbstractListModel implements ComboBoxModel
{
 Query query;
 int column;
 Object selection;

 public QueryComboBoxModel(Query source, int sel, int col)
 {
  query = source;
  column = col;
  // Unlike the guarded methods below, this throws if data is still null or sel or col is out of
  // range.
  selection = query.data[sel][col];
 }

 ///////////////////
 //ComboBoxModel Methods
 public void setSelectedIndex(int index)
 {
  // A bad index silently keeps the old selection.
  try
  { selection = query.data[index][column]; } catch(Exception e) {}
 }
 ///////////////////

 ///////////////////
 //Useful for both ListModel and ComboBoxModel
 public int getSize()
 {
  try
  { return query.data.length; } catch(Exception e)
  { return 0; }
 }

 public Object getElementAt(int index)
 {
  try
  { return query.data[index][column]; } catch(Exception e)
  { return ""; }
 }
 ///////////////////

 ///////////////////
 //ComboBoxModel methods
 public void setSelectedItem(Object anItem)
 { selection = anItem; }

 public Object getSelectedItem()
 { return selection; }

 ///////////////////
}
