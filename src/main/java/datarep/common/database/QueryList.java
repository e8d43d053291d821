/*
 * Holds queries in insertion order and finds one by name, returning the first match or null.
 */
package datarep.common.database;

import java.util.Vector;

class QueryList extends Vector
{
 Query getQuery(String name)
 {
  for( int r = 0; r < elementCount; r++ )
   if( ((Query)elementData[r]).name.equals(name) )
    return (Query)elementData[r];

  return null; //didn't find it
 }

 void addQuery(Query query)
 {
  addElement(query); 
 }

}
