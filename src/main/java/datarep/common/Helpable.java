package datarep.common;

/**
The Helpable interface is implemented by objects which supply a help message,
which may be displayed when hovering over them.
*/
public interface Helpable {
   /**
    * The message shown for this object when the pointer hovers over it.
    */
   public String getHelpMessage();
}
