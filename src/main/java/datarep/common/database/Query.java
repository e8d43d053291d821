package datarep.common.database;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Vector;

/**
 Query holds all the data and information for a single query, and handles input mappings, which allow
 string and number literals to be replaced on the fly with values editable through a GUI of some
 sort.

 @see InputMapping
*/
class Query
{
 String name, sql; //optional name of this query, and the SQL code of the query itself
 Vector mappings = new Vector(); //a list of the objects involved in modying the query
 String[][] data; //the results of the query in [row][column] order
 String[] columnNames; //all the names of the columns involved
 int row; //for storing an integer value

 /**
  Add an object to be associated with this query. The kind of mapping built depends on the name:
  "[ name ]" gives an InputMapping, "< Goto Specific Record >" a SelectionMapping, any other
  "< name >" an ActionMapping, and anything else a ColumnMapping. An InputMapping is an object
  intended to scan the SQL code and replace all occurrances of its name (a quoted string or a
  number literal) with its value.
 */
 Mapping addMapping(String name, Component component)
 {
  // Stays null only if a branch below fails to build one; every branch assigns it, so the return
  // is never null for a non-null name.
  Mapping mapping = null;

  //build proper objects depending on names of mappings
  if( name.startsWith("[ ") && name.endsWith(" ]") ) //named input mapping
  {
   (mapping = new InputMapping()).name = name.substring(2, name.lastIndexOf(" ]"));
   mapping.component = component;
   mappings.addElement(mapping);
  }
  else if( name.equals("< Goto Specific Record >") )
  {
   (mapping = new SelectionMapping()).name = name;
   mapping.component = component;
   mappings.addElement(mapping);
  }
  else if( name.startsWith("< ") && name.endsWith(" >") )
  {
   (mapping = new ActionMapping()).name = name;
   mapping.component = component;
   mappings.addElement(mapping);
  }
  else //ColumnMapping restriction
  {
   (mapping = new ColumnMapping()).name = name;
   mapping.component = component;
   mappings.addElement(mapping);
  }

  //return mapping
  return mapping;
 }

 /**
  Fix the columns numbers assigned in each mapping so that they sucessfully request data in
  the order they're currently designated.
 */
 void adjustColumnNumbers()
 {
  Object mapping;
  // Stale indexes after columnNames changes must be refreshed here; a name no longer present
  // leaves column at -1.
  for( Enumeration e = mappings.elements(); e.hasMoreElements(); ) //go through each mapping
   if( (mapping = e.nextElement()) instanceof ColumnMapping ) //find the column mappings
    ((ColumnMapping)mapping).column = columnIndexFor(((ColumnMapping)mapping).name); //give current column number
 }

 /**
  Search through the columnNames entries for the supplied title, and return the index
  If not found, then -1 will be returned instead
 */
 int columnIndexFor(String title)
 {
  // Requires columnNames to be set; the first exact, case-sensitive match wins when titles repeat.
  for( int c = 0; c < columnNames.length; c++ )
   if( columnNames[c].equals(title) )
    return c;

  //didn't find it
  return -1;
 }

 /**
  Take sql and make a new version with any string or value replacements that are supplied
 */
 String getModifiedQuery()
 {
  //make a vector of all the input mappings
  Vector vInputMappings = new Vector();
  Object mapping;
  for( Enumeration e = mappings.elements(); e.hasMoreElements(); )
   if( (mapping = e.nextElement()) instanceof InputMapping )
    vInputMappings.addElement(mapping);

  //make a StringBuffer to contain the finished query
  StringBuffer rVal = new StringBuffer(sql.length() * 3 / 2); //play it a bit safe on the size
  char[] sqlChars = new char[sql.length() + 1];
  sql.getChars(0, sql.length(), sqlChars, 0);
  // The trailing space stops the number scan without a bounds check, since it is neither a digit
  // nor '.'.
  sqlChars[sql.length()] = ' '; //throw extra space in at end for easier search

  //search the query for numerical and string literals, looking for inputMappings which deal with them
  int position; //to aid parsing
  String currentWord;
  for( int s = 0; s < sqlChars.length; s++ ) //"s" for "search position"
   //only do replacements in numbers and sequences in quotes
   if( sqlChars[s] == '\'' ) //skip to end of string
   {
    // An unterminated quote runs past the end of the array and throws
    // ArrayIndexOutOfBoundsException.
    for( position = s + 1; sqlChars[position] != '\''; position++ ); //find end of string

    //see if there is a mapping for this string as a word
    currentWord = sql.substring(s, position + 1);
    for( Enumeration e = vInputMappings.elements(); e.hasMoreElements(); )
    {
     mapping = e.nextElement();
     if( ((InputMapping)mapping).name.equals(currentWord) )
     {
      rVal.append('\'');
      // The replacement text has its quotes doubled so it cannot close the literal early; a null
      // text is appended as "null".
      rVal.append(quoteText(((InputMapping)mapping).getText()));
      rVal.append('\'');
      currentWord = null;
     }
    }

    //if there was no mapping then just append it
    if( currentWord != null )
     rVal.append(currentWord);

    // The loop's own increment then moves past the closing quote.
    s = position; //skip ahead to end of this word
    continue;
   }
   else if( (sqlChars[s] >= '0' && sqlChars[s] <= '9') ) //scan in numbers
   {
    // Digits and dots are taken greedily, so "1.2.3" is one word, and a digit inside an identifier
    // such as t1 also starts a word.
    for( position = s + 1; (sqlChars[position] >= '0' && sqlChars[position] <= '9') || sqlChars[position] == '.'; position++ );

    //check for mapping of this word
    currentWord = sql.substring(s, position);
    for( Enumeration e = vInputMappings.elements(); e.hasMoreElements(); )
    {
     mapping = e.nextElement();
     if( ((InputMapping)mapping).name.equals(currentWord) )
     {
      String text = ((InputMapping)mapping).getText();
      // A non-numeric replacement is ignored and the original literal stays, keeping the SQL
      // syntactically a number.
      if( isNumber(text) )
      {
       rVal.append(text.trim());
       currentWord = null;
      }
     }
    }

    //if there was no mapping then just append it
    if( currentWord != null )
     rVal.append(currentWord);

    //skip ahead to the last charActer in this word
    s = position - 1;

    continue;
   }
   else //otherwise just append it
    rVal.append(sqlChars[s]);

  //convert buffer to string and return
  return rVal.toString();
 }

 /**
  Double any single quotes so the text stays within its SQL string literal
 */
 private static String quoteText(String text)
 {
  if( text == null )
   return null;
  // Eight spare characters cover a few doubled quotes before the buffer must grow.
  StringBuffer quoted = new StringBuffer(text.length() + 8);
  for( int i = 0; i < text.length(); i++ )
  {
   char c = text.charAt(i);
   if( c == '\'' )
    quoted.append('\'');
   quoted.append(c);
  }
  return quoted.toString();
 }

 /**
  Check that the text is a numeric literal
 */
 private static boolean isNumber(String text)
 {
  if( text == null )
   return false;
  try
  {
   // Trimmed first so surrounding spaces do not fail the parse; the trimmed text is what gets
   // appended.
   new BigDecimal(text.trim());
   return true;
  }
  catch(NumberFormatException e)
  {
   return false;
  }
 }
}
