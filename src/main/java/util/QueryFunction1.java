package util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * A lookup dialog: showQuery opens it, getResult tells whether a row was picked and
 * getResultValue holds its code. The subclass's key methods get the key events of the dialog's
 * text fields.
 */
public abstract class QueryFunction1 extends JDialog implements KeyListener {

  public abstract void showQuery();

  public abstract boolean getResult();

  public abstract Vector getResultValue();

  public void keyPressed(KeyEvent e) {}

  public void keyTyped(KeyEvent e) {}

  public void keyReleased(KeyEvent e) {}

  public void addNotify() {
    super.addNotify();
    listenKeys(getContentPane());
  }

  private void listenKeys(Container c) {
    for (Component k : c.getComponents()) {
      if (k instanceof JTextField) {
        k.removeKeyListener(this);
        k.addKeyListener(this);
      } else if (k instanceof Container) listenKeys((Container) k);
    }
  }
}
