/*
 * Shows a modal calendar and returns the day chosen: getDate sets month and clears pick, and
 * showMonth rebuilds the grid. The blocking setVisible(true) call returns only once
 * actionPerformed hides the dialog after a day is pressed, or once the user closes it.
 */
package util;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A month calendar: getDate shows the month of the date given (this month if it is no yyyyMMdd
 * date), < and > turn the month, and a day pressed is returned as yyyyMMdd (null if closed).
 */
public class HelpDateLoc extends JDialog implements ActionListener {
  LocalDate month;
  String pick;
  JLabel title = new JLabel("", JLabel.CENTER);
  JButton prev = new JButton("<"), next = new JButton(">");
  JPanel days = new JPanel(new GridLayout(0, 7));

  public HelpDateLoc(JFrame frame) {
    super(frame, "日期", true);
    JPanel top = new JPanel(new BorderLayout());
    top.add(prev, "West");
    top.add(title, "Center");
    top.add(next, "East");
    prev.addActionListener(this);
    next.addActionListener(this);
    getContentPane().add(top, "North");
    getContentPane().add(days, "Center");
  }

  String getDate(String date) {
    try {
      month = LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE).withDayOfMonth(1);
    } catch (Exception e) {
      month = LocalDate.now().withDayOfMonth(1);
    }
    // Cleared on every call, so closing the dialog without a pick returns null rather than the
    // previous pick.
    pick = null;
    showMonth();
    setLocationRelativeTo(getOwner());
    setVisible(true);
    return pick;
  }

  void showMonth() {
    title.setText(month.getYear() + "/" + month.getMonthValue());
    days.removeAll();
    for (int i = 0; i < 7; i++) days.add(new JLabel("日一二三四五六".substring(i, i + 1), JLabel.CENTER));
    // Sunday gives 7 % 7 = 0 blanks, which matches the Sunday-first header; a month that starts on
    // a Wednesday (value 3) gets three blank cells.
    for (int i = month.getDayOfWeek().getValue() % 7; i > 0; i--) days.add(new JLabel());
    for (int d = 1; d <= month.lengthOfMonth(); d++) {
      JButton b = new JButton("" + d);
      b.addActionListener(this);
      days.add(b);
    }
    // pack resizes the dialog to fit the new number of week rows.
    pack();
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == prev || e.getSource() == next) {
      month = month.plusMonths(e.getSource() == prev ? -1 : 1);
      showMonth();
      return;
    }
    // The day is parsed back from the button label; pressing 5 yields the shown year and month
    // followed by 05.
    pick = month.withDayOfMonth(Integer.parseInt(((JButton) e.getSource()).getText()))
        .format(DateTimeFormatter.BASIC_ISO_DATE);
    setVisible(false);
  }
}
