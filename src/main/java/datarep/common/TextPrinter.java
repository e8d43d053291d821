package datarep.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

/**
* A basic textual printer.<p>
*
* It roughly  abstracts the PrintJob class, and controls 
* over margins and tab sizes.
*/
public class TextPrinter{

  /**
  * static methods
  */
  public static void print(String str){ print(str, "", null); }

  public static void print(String str, String jobname){ print(str, jobname, null); }

  public static void print(String str, String jobname, Font font){
    try {
      TextPrinter prtr = new TextPrinter(jobname, font);
      prtr.write(str);
      prtr.dispose();
    }
    catch(IllegalStateException e) {/* nothing */}
  }

  /**
   * One shared invisible frame acts as the owner of every print dialog.
   */
  static Frame frame = new Frame();
  PrintJob pjob;
  Graphics pg;  // The current printgraphics.
  Font font;
  FontMetrics fm;
  Color color;
  int lineSpacing;
  int tabstop; // Tabs every "tabstop" pixels
  Dimension size;
  int res;
  int leftMargin, rightMargin, topMargin, bottomMargin;
  boolean wrap = true;     // Should lines be wrapped or truncated?
  int x, y;
  int page;

  public TextPrinter(){this("", null);}

  public TextPrinter(String jobname){ this(jobname, null); } 

  public TextPrinter(String jobname, Font font){

       // A null job means no job was started, for example the dialog was cancelled; print()
       // swallows the exception.
       pjob = Toolkit.getDefaultToolkit().getPrintJob(frame, jobname, null);

       if (pjob == null)
           throw new IllegalStateException("Could not get PrintJob");
       pg = pjob.getGraphics();

       if (pg == null)
           throw new IllegalStateException("Could not get PrintGraphics");
       size = pjob.getPageDimension();   // Size of page in pixels
       res = pjob.getPageResolution();   // Resolution in pixels per inch
       // setFont must come before the y position is set below, because that uses fm.
       setFont(font);                // Sets fm and lineSpacing also
       setColor(Color.black);        // Initial drawing color.
       setTab(0.5f);                 // in inches.
       setMargins(1.0f, 1.0f, 1.0f, 1.0f); // 1 inch margins all around
        
       x = leftMargin;               // Initialize position on the page
       y = topMargin + fm.getHeight();
       page = 1;
   }

    /**
     * Close the job and send the print job information to the printer.
     */
   public void dispose(){
       pg.dispose();
       pjob.end();
   }

   /**
    * Turns "\r\n" and lone "\r" into "\n" and drops NUL characters.
    */
   private String stripLF(String str){
     // The delimiters are returned as tokens so each line break can be turned into exactly one
     // "\n".
     StringTokenizer tok = new StringTokenizer(str, "\n\r\0", true);
     StringBuffer out = new StringBuffer("");

     boolean ignoreLF = false;
     while(tok.hasMoreTokens()){
       String key = tok.nextToken();
       if (key.equals("\n")){
         if (!ignoreLF) out.append("\n");
         ignoreLF = false;
       }
       else if (key.equals("\r")){
         out.append("\n");
         // A "\n" right after "\r" is dropped, so "\r\n" gives one line break and not two.
         ignoreLF = true;
       }
       else if (key.equals("\0")){
         ignoreLF = false;
       }
       else{
         out.append(key);
         ignoreLF = false;
       }
     }
     return out.toString();
   }

    /**
     * This function composes tokens & lines of text into final canvas.
     */
   public void write(String str){
       StringTokenizer st = new StringTokenizer(stripLF(str), "\n\f\t ", true);
       while(st.hasMoreTokens()){
           String word = st.nextToken();
           if(word.equals("\n"))
                newLine();
           else if(word.equals("\f"))
               formFeed();
           else if(word.equals("\t"))
               // Round up to the next tab stop
               x = ((x - leftMargin)/ tabstop + 1) * tabstop + leftMargin;
           else if(word.equals(" "))
               x += fm.stringWidth(" ");
           else
               flowText(word);
       } 
   }

    private void flowText( String token ){

        int width = fm.stringWidth(token);
        if(wrap){
            // A word wider than the whole line is not wrapped at the left margin, so the loop
            // cannot wrap forever.
            if ((x + width > rightMargin) && (x > leftMargin))
           	newLine();
            pg.drawString(token, x, y);
        }
	else{
            if (x + width < rightMargin)
                pg.drawString(token, x, y); // will truncate.
        }
        // x moves on even when a word is not drawn, so later words on that line stay cut off as
        // well.
        x += width;
    }

    /**
     * Go to the next line
     */
   public void newLine(){
       x = leftMargin;
       y += lineSpacing;
       // The bottom margin is checked against the descent, so glyph tails never go below it.
       if (y + fm.getMaxDescent() > bottomMargin)
           formFeed();
   }

   /**
    * Go to the next page and set coords to top left.
    */
   public void formFeed(){
       if(pg != null)
           pg.dispose();
	
       // Each getGraphics call begins a new page, and font and color must be set on it again.
       pg = pjob.getGraphics();
       setFont(font);                         // a new graphics doesn't keep these
       setColor(color);
       x = leftMargin; y = topMargin + fm.getHeight();
       page++;
   }


    /**
     * Change to the specified font for all subsequent text.
     */
    public void setFont( Font font ){
        if( font == null )
            font = new Font("Dialog", Font.PLAIN, 10);
        this.font = font;
        pg.setFont(font);
        fm = pg.getFontMetrics(font);
        lineSpacing = fm.getHeight();
    }

    public Font getFont() { return font; }

    /**
     * set the color <B>color</B> as used in the PrintGraphics object
     */
   public void setColor( Color color ){ 
     pg.setColor(color);
     this.color = color; 
   }


    public Color getColor() { return color; }


    /**
     * The tab position as a ratio (as in inches)
     */
    public void setTab( float spaces )    {
        // Values below 0.01 inch, or below one pixel, fall back to one inch, so tabstop cannot be 0
        // and divide by zero in write().
        tabstop = (spaces < 0.01f || (int)(res*spaces) < 1) ? res : (int)(res*spaces);
    }

    public int getTab() { return tabstop; }

    /**
     * Set word wrapping.  When it is set to 'true', the text flows.
     * When it is set to 'false', no 'newLine' is executed, and text that
     * does not fit within the margins is not drawn. 
     */
    public void setWordWrap(boolean wrap) { this.wrap = wrap; }
    public boolean getWordWrap() { return wrap; }

    /**
     * Set the margins in inches (or fraction thereof).
     */
    public void setMargins( float top, float bottom, float left, float right ){
        topMargin    = (int)(res * top);
        // Bottom and right are stored as pixel positions from the top-left, not as widths.
        bottomMargin = size.height - (int)(res * bottom);
        leftMargin   = (int)(res * left);
        rightMargin  = size.width  - (int)(res * right);
    }

    /**
     * get the current margins in pixels.. They are in presumed orders: top, bottom, left and right
     */
    public int[] getMargins(){
        int margins[] = {topMargin, bottomMargin, leftMargin, rightMargin};
	return margins;
    }

  public static void main(String[] args){
   if (args.length < 1) {
     System.out.println("Usage: java datarep.common.TextPrinter file1 file2 ...");
     System.exit(1);
   }

   for (int i = 0; i < args.length; i++) {
     File currentFile = new File(args[i]);
     if (currentFile == null) {
       System.err.println("Null File reference");
       continue;
     }
     String fileText;

     try{
       if (!currentFile.isFile()
        || !currentFile.canRead()) {
         System.err.println("Cannot open " + currentFile.getName() + "for reading.");
         continue;
       }

       int nChars_ = (int)currentFile.length();
       FileReader reader = new FileReader(currentFile);
       char[] buf = new char[nChars_];
       int nChars;
       // One read may return fewer characters than the byte length says; such files are skipped.
       if ((nChars = reader.read(buf)) != nChars_) {
         System.err.println("Could only read " + nChars + " from " + nChars_ + 
		            " bytes from " + currentFile.getName());
         reader.close();
         continue;
       }
       reader.close();
       fileText = new String(buf);
     }
     catch (SecurityException s) {
       System.err.println("SecurityException for " + currentFile.getName());
       continue;
     }
     catch (FileNotFoundException fnf) {
       System.err.println("FileNotFoundException for " + currentFile.getName());
       continue;
     }
     catch (IOException io) {
       System.err.println("IOException reading from " + currentFile.getName());
       continue;
     }
     TextPrinter.print(fileText);
   }
   System.exit(0);
  }
}
