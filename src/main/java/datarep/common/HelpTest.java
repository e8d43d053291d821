package datarep.common;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;

/**
The HelpTest class is a simple button which is also helpable and which uses
its label as its help message.
*/
public class HelpTest extends Button implements Helpable {

String s;

   public HelpTest(String s){
      super(s);

      // The label is kept separately, so a later setLabel does not change the help message.
      this.s = s;
   }

   /**
    The getHelpMessage() method is the sole requirement for an object to
    implement the Helpable interface.
   */
   public String getHelpMessage() {
      return s;
   }

   /**
    The main routine runs a test case.
   */
   public static void main(String[] args) {
      Frame test = new Frame("Move the mouse over the buttons");
      test.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

      // The cast is valid because Container.add returns the very component that was passed in,
      // which is a HelpTest.
      FlyoutHelpManager.add((Helpable)test.add(new HelpTest("One")));
      FlyoutHelpManager.add((Helpable)test.add(new HelpTest("Two")));
      FlyoutHelpManager.add((Helpable)test.add(new HelpTest("Three")));
      FlyoutHelpManager.add((Helpable)test.add(new HelpTest("Four")));
      FlyoutHelpManager.add((Helpable)test.add(new HelpTest("Five")));
      FlyoutHelpManager.add((Helpable)test.add(new HelpTest("Six")));
      FlyoutHelpManager.add((Helpable)test.add(new HelpTest("Seven")));
      FlyoutHelpManager.add((Helpable)test.add(new HelpTest("Eight")));

      test.pack();
      test.show();
   }
}
