package datarep.common;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This object is a basic String replacement utility that
 * uses a patterns(String keys) and replacements(String values)
 * in a simple Hashtable to modify template strings.
 */
public class TemplateProcessor{
  /**
   * Text pieces in order; locked pieces hold inserted replacements and are never searched again.
   */
  Vector nodes;
  Hashtable replacement;

  /**
   * A Node takes a String.  If it is locked, it will no longer
   * be searched by the process() method in TemplateProcessor.
   */
  class Node{
    String text;
    boolean locked = false;

    public Node(String text){ this.text = text;}

    public Node(String text, boolean locked){
      this(text);
      setLocked(locked);
    }

    public void setLocked(boolean locked){ this.locked = locked; }

    public boolean isLocked(){ return locked; }

    public String getString(){ return text; }

    public String toString(){ return text; }

    /**
     * A locked node reports no match, so replacement text is never itself replaced.
     */
    int indexOf(String str){
      if (locked) return -1;
      else return text.indexOf(str);
    }
  }

  /**
   * Whether the current replacements have already been applied.
   */
  boolean processed = false;

  /**
   * Creates a TemplateProcessor that uses the contents of a file as the template.
   */
  public TemplateProcessor(File file){ this(file, null); }

  public TemplateProcessor(File f, Hashtable replacements){
    String str_ = "";
    try {
      FileReader fr = new FileReader(f);
      // The buffer is sized from f.length(), which counts bytes; multibyte characters decode to
      // fewer chars, so only the part that was read is kept.
      char[] buf = new char[(int)(f.length())];
      int n = 0, count;
      while ((count = fr.read(buf, n, buf.length - n)) > 0) n += count;
      str_ = String.valueOf(buf, 0, n);
      fr.close();
    }
    catch (FileNotFoundException e) {
      System.out.println("Warning: File not found.");
    }
    catch (IOException e) {
      System.out.println("Warning: IO Exception.");
    }
    nodes = new Vector();
    nodes.addElement(new Node(str_));
    replacement = replacements;
  }

  public TemplateProcessor(String str){ this(str, null); }

  public TemplateProcessor(String str, Hashtable replacements){
    nodes = new Vector();
    nodes.addElement(new Node(str, false));
    replacement = replacements;
  }

  private void process(){
    if (replacement == null) return;
    Enumeration keys = replacement.keys();
    while (keys.hasMoreElements()) {
      String key_ = (String)keys.nextElement();
      String rep_ = (String)replacement.get(key_);
      Node node;
      for (int i = 0; i < nodes.size(); i++) {
        node = (Node)nodes.elementAt(i);
        // Only the first match in a node is split off; its rest becomes the next node and is
        // checked on the following pass.
        int index = node.indexOf(key_);
	if (index >= 0) {
	  Node pre = new Node(node.getString().substring(0, index));
	  Node rep = new Node(rep_, true);
	  Node post = new Node(node.getString().substring(index + key_.length()));
	  nodes.removeElementAt(i);
	  nodes.insertElementAt(post, i);
	  nodes.insertElementAt(rep, i);
	  nodes.insertElementAt(pre, i);
	  // Skips the locked replacement; the loop's own i++ then moves on to the unsearched
	  // remainder.
	  i++;
	}
      }
    }
    // Nodes stay split after processing, so text already replaced is not restored when new values
    // are added later.
    processed = true;
  }

  public boolean isProcessed(){ return processed; }

  private String generateString(){
    StringBuffer buf = new StringBuffer();
    Enumeration e = nodes.elements();
    while (e.hasMoreElements()) buf.append(e.nextElement());
    return buf.toString();
  }
  
  /**
   * Returns the template with the replacements applied, processing it
   * first if that has not been done yet.
   */
  public String getProcessedString(){
    if (!isProcessed()) process();
    return(generateString());
  }

  /**
   * Adds a key and value pair
   */
  public void addValue(String key, String value){
    // Forces another pass, which runs over nodes already split and locked by earlier passes.
    processed = false;
    if (replacement == null) replacement = new Hashtable();
    replacement.put(key, value);
  }

  /**
   * Sets the replacement hashtable to the incoming hashtable.
   */
  public void setReplacement(Hashtable replace){
    processed = false;
    replacement = replace;
  }

  public Hashtable getReplacement(){ return replacement; }

  public static void main(String[] args){
    Hashtable repls = new Hashtable();
    repls.put("$A", "Apple");
    repls.put("$O", "Orange");
    repls.put("$C", "Compar");
    repls.put("you ", "you should be ");
    repls.put("$he", "he said");
    repls.put("$J", "juice");
    String str = "But, Sir, $he, you're $Cing $As to $Os, when you $Cing $O$J to $A$J. You ashamed to work at $O";

    System.out.println("original string: " + str);
    TemplateProcessor proc = new TemplateProcessor(str, repls);
    // Added after construction, so this value is used too, because the table is stored by
    // reference.
    repls.put("Sir", "Ma'am");
    repls.put("to work at", "to eat an");
    repls.put("You ", "You should be ");
    
    System.out.println(proc.getProcessedString());
    proc = new TemplateProcessor("There are five $As here: $A and $Asauce, $O pre$A and embedded$A. And another $O", repls);
    System.out.println(proc.getProcessedString());
  }
}
