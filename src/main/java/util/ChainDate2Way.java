package util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A date field (yyyyMMdd): its caption opens the month calendar, whose pick is written to
 * dateField; showField shows the date's weekday (on a pick, on Enter and through ProcMove).
 */
public class ChainDate2Way extends MouseAdapter implements ActionListener {
  HelpDateLoc help;
  JTextField dateField, showField;

  public ChainDate2Way(JTextField field, JLabel label, HelpDateLoc help, JTextField dateField, JTextField showField,
      JFrame frame) {
    this.help = help;
    this.dateField = dateField;
    this.showField = showField;
    field.addActionListener(this);
    label.addMouseListener(this);
  }

  void showDate() {
    try {
      LocalDate d = LocalDate.parse(dateField.getText().trim(), DateTimeFormatter.BASIC_ISO_DATE);
      showField.setText("星期" + "日一二三四五六".charAt(d.getDayOfWeek().getValue() % 7));
    } catch (Exception e) {
      showField.setText("");
    }
  }

  public void actionPerformed(ActionEvent e) {
    showDate();
  }

  public void mouseClicked(MouseEvent e) {
    String s = help.getDate(dateField.getText().trim());
    if (s != null) dateField.setText(s);
    showDate();
  }
}
