/*
 * Exposes one column of a query's result rows as list entries, reading query.data on each call.
 */
package datarep.common.database;

import javax.swing.AbstractListModel;

class QueryListModel extends AbstractListModel
{
 Query query;
 int column;

 /**
  * sel is not used; only col picks the shown column.
  */
 public QueryListModel(Query source, int sel, int col)
 {
  query = source;
  column = col;
 }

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
}
