/*
 * Shows a modal dialog with a wrapped message and a centred row of buttons, and reports the chosen
 * button through the caller's own array. Entries from index 1 become buttons, and index 0 is the
 * result slot: a click writes the button's label there and closes the dialog. Because the dialog
 * is modal and the constructor ends with show(), the constructor returns only after the dialog
 * closes, so the caller reads array[0] right after construction, as main does.
 */
package datarep.common;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MessageBox extends Dialog implements ActionListener
{
    String[] buttons;
    Frame parent;
    
    public MessageBox(Frame parent, String title, String message )
    {
        // The default array has a single Ok button, and its result slot is an array the caller
        // never sees.
        this(parent, title, message, new String[] {"result", "Ok"});
    }
    public MessageBox(Frame parent, String title, String message, 
                      String[] buttons) 
    {
        super(parent, title, true);
        this.buttons = buttons;
        this.parent = parent;
        
        Panel bottom = new Panel();
        Panel whole = new Panel();
        
        int nb = buttons.length;
        // One row with one column per button, so every button gets the same width.
        bottom.setLayout(new GridLayout(1, nb - 1, 10, 10));
        for (int ii=1; ii<nb; ii++) {
            Button b = new Button(buttons[ii]);
            b.addActionListener(this);
            bottom.add(b);
        }
        whole.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        whole.add(bottom);
        
        setResizable(true);
        setLayout(new BorderLayout()) ;

        Component msg = new WrapLabel(message + "\n");

        add("Center", msg);
        add("West", new Spacer(20, 20));
        add("East", new Spacer(20, 20));
        add("North", new Spacer(20, 20));
        add("South", whole);

        setBackground(SystemColor.control);
        setForeground(SystemColor.controlText);
        
        pack();
        getToolkit().beep();
      	Dimension screenDimension = getToolkit().getScreenSize();
      	// Centres the packed dialog on screen: a 300x100 dialog on a 1280x1024 screen goes to
      	// (490, 462).
      	setLocation( (screenDimension.width - getSize().width)/2, (screenDimension.height - getSize().height)/2 );
        show();
    }
    public void actionPerformed(ActionEvent ev) {
        Button b = (Button)ev.getSource();
        buttons[0] = b.getLabel();
        dispose();
        parent.toFront();
    }
    public static void main(String args[])
    {
        Frame f = new Frame("Test of MessageBox");
        f.add(new Spacer(50, 50));
        f.addWindowListener(new CloseListener());
        f.pack();
        f.show();
        
        String[] results = new String[] {"result", "OK", "Cancel"};
        new MessageBox(f, "Title", "This is the message!", results);
        System.out.println("Result = " + results[0]);
    }
}
