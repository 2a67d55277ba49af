package util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * Enter in the field moves the focus to the next component. The key is not consumed, so a
 * dialog's default button still gets it.
 */
public class EditKeyReturn extends KeyAdapter {

  public EditKeyReturn(JTextField f) {
    f.addKeyListener(this);
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
      e.getComponent().transferFocus();
  }
}
