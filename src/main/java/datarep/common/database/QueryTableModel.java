package datarep.common.database;

import javax.swing.table.AbstractTableModel;

class QueryTableModel extends AbstractTableModel
{
 Query query;
 int[] columns = new int[0];

 /**
  * col and sel are ignored; columns start empty until addColumn is called.
  */
 public QueryTableModel(Query source, int col, int sel)
 {
  query = source;
 }

 public boolean addColumn(int columnNumber)
 {
  //validate column number and that it isn't already being displayed
  if( columnNumber < 0 || columnNumber >= query.columnNames.length )
   return false;

  for( int c = 0; c < columns.length; c++ )
   if( columns[c] == columnNumber )
    return false;

  //make new array and add increment
  int[] oldColumns = columns;
  columns = new int[oldColumns.length + 1];

  //copy current list and add new column number to end
  System.arraycopy(oldColumns, 0, columns, 0, oldColumns.length);
  columns[oldColumns.length] = columnNumber;

  //so a structure change is needed
  fireTableStructureChanged(); 

  return true;
 }

 ///////////////////
 //TableModel methods
 public int getRowCount()
 {
  try
  { return query.data.length; } catch(Exception e)
  { return 0; }
 }

 public int getColumnCount()
 {
  try
  { return columns.length; } catch(Exception e)
  { return 0; }
 }

 public String getColumnName(int column)
 {
  try
  { return query.columnNames[ columns[column] ]; } catch(Exception e)
  { return ""; }
 }

 public Object getValueAt(int row, int column)
 {
  try
  { return query.data[row][ columns[column] ]; } catch(Exception e)
  { return ""; }
 }
 ///////////////////
}
