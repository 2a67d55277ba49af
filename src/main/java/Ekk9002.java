/*
 * A standalone window whose upper pane holds editable SQL text and whose lower pane shows results.
 * actionPerformed dispatches on the clicked button to open, save, execute or dispose, and open and
 * save both go through the one shared file chooser. execute reads the upper pane at the moment of
 * the click, so unsaved edits are what runs.
 */
import ass.DBSingleton;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Scanner;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

//檔名:Ekk9002.java  SQL檔案查詢更新
/**
 * Opens a SQL file into an editable pane and runs its statements, separated by ';', on the
 * DBSingleton connection: the rows of each query and the count of each update go to the result
 * area, and so does the error of a faulty statement.
 */
class Ekk9002 extends JFrame implements ActionListener {
      /**
       * One chooser serves both dialogs, so a save starts in the folder of the last open, and the
       * reverse.
       */
      final JFileChooser myFileChooser = new JFileChooser("c://java");
      JTextArea txtaa1, txtaa2;
      JButton btOpen, btRun, btSave, btCancel;
      public String mtit = "SQL檔案查詢更新" + this.getClass().getName();

      public static void main(String args[]) {
            new Ekk9002();
      }

      Ekk9002() {
            this.setTitle(mtit);
            JPanel p1 = new JPanel(new GridLayout(2, 1));
            p1.add(new JScrollPane(txtaa1 = new JTextArea(10, 40)));
            p1.add(new JScrollPane(txtaa2 = new JTextArea(10, 40)));
            // Results are read-only; only the upper pane is edited or saved.
            txtaa2.setEditable(false);
            JPanel p2 = new JPanel();
            p2.add(btOpen = new JButton("開啟檔案"));
            p2.add(btRun = new JButton("執行"));
            p2.add(btSave = new JButton("儲存檔案"));
            p2.add(btCancel = new JButton("取消"));
            btOpen.addActionListener(this);
            btRun.addActionListener(this);
            btSave.addActionListener(this);
            btCancel.addActionListener(this);
            getContentPane().add(p1, BorderLayout.CENTER);
            getContentPane().add(p2, BorderLayout.SOUTH);
            addWindowListener(new WindowAdapter() {
                  public void windowClosing(WindowEvent e) {
                        dispose();
                  }
            });
            setSize(600, 500);
            setVisible(true);
      }

      public void actionPerformed(ActionEvent e) {
            if (e.getSource() == btCancel)
                  dispose();
            else if (e.getSource() == btOpen)
                  open();
            else if (e.getSource() == btSave)
                  save();
            else if (e.getSource() == btRun)
                  execute();
      }

      public void open() {
            // A cancelled dialog returns without touching the pane.
            if (myFileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
            try {
                  BufferedReader ins = new BufferedReader(new FileReader(myFileChooser.getSelectedFile()));
                  // read replaces the whole pane text with the file content.
                  txtaa1.read(ins, null);
                  ins.close();
            } catch (IOException e1) {
                  System.out.println("|Can not open." + e1);
            }
      }

      public void save() {
            if (myFileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;
            try {
                  FileWriter out = new FileWriter(myFileChooser.getSelectedFile());
                  // The pane text is written as is, replacing any existing content of the chosen
                  // file.
                  txtaa1.write(out);
                  out.close();
            } catch (IOException e1) {
                  System.out.println("|Can not access file." + e1);
            }
      }

      private void execute() {
            txtaa2.setText("");
            Connection con = DBSingleton.getReConnect();
            Scanner scan2 = new Scanner(txtaa1.getText());
            //以分號分隔每一道SQL
            scan2.useDelimiter("[;]");
            while (scan2.hasNext()) {
                  String sql = scan2.next().trim();
                  // Blank pieces are skipped, such as the text after a final ';'; for example,
                  // select 1; ; runs one statement.
                  if (sql.isEmpty()) continue;
                  txtaa2.append(sql + "\n");
                  try {
                        Statement statement = con.createStatement();
                        // execute returns true when the statement yields a result set; otherwise
                        // the count of changed rows is shown, so an UPDATE touching three rows
                        // prints 共3筆.
                        if (statement.execute(sql)) {
                              ResultSet rs = statement.getResultSet();
                              ResultSetMetaData md = rs.getMetaData();
                              int n = 0;
                              // JDBC columns are numbered from 1, and a tab goes before every
                              // label but the first.
                              for (int i = 1; i <= md.getColumnCount(); i++)
                                    txtaa2.append((i > 1 ? "\t" : "") + md.getColumnLabel(i));
                              txtaa2.append("\n");
                              while (rs.next()) {
                                    for (int i = 1; i <= md.getColumnCount(); i++)
                                          txtaa2.append((i > 1 ? "\t" : "") + rs.getString(i));
                                    txtaa2.append("\n");
                                    n++;
                              }
                              txtaa2.append("共" + n + "筆\n");
                        } else
                              txtaa2.append("共" + statement.getUpdateCount() + "筆\n");
                        // Closing the statement also closes its result set.
                        statement.close();
                  } catch (SQLException e) {
                        // The error is shown and the loop moves on, so later statements still run.
                        txtaa2.append("|" + e.getMessage() + "\n");
                  }
            }
      }
}
