package util;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A form's status line: shows whether the form is adding (新增) or changing (修改).
 */
public class StatusBar1 extends JPanel {
  JLabel typePane = new JLabel("新增");

  public StatusBar1() {
    super(new FlowLayout(FlowLayout.LEFT));
    add(typePane);
  }

  public void setTypePane(String mode) {
    typePane.setText(mode);
  }
}
