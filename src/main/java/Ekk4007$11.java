import java.awt.Cursor;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;

class Ekk4007$11 implements Runnable {

    final Ekk4007 this$0;

    Ekk4007$11(Ekk4007 ekk4007) {
        this.this$0 = ekk4007;
    }

    /**
     * Runs the date-range retrieval with a wait cursor. Any failure goes to a dialog, and the
     * cursor, title and table are always reset afterwards.
     */
    public void run() {
        int i = 0;
        SimpleDateFormat simpledateformat = new SimpleDateFormat("MM/dd/yyyy");
        String s = simpledateformat.format(this$0.m_data.m_date);
        int j = 0;
        this$0.setCursor(Cursor.getPredefinedCursor(3));
        try {
            try {
                j = Integer.parseInt(this$0.m_dateField3.t.getText());
            }
            catch(Exception _ex) {
                // Non-numeric text in the third date field gives 0.
                j = 0;
            }
            this$0.m_data.retrieveData(this$0.m_dateField1.t.getText(), this$0.m_dateField2.t.getText(), this$0.m_dateField3.getText(), this$0.m_dateField4.getText());
        }
        catch(Exception exception) {
            JOptionPane.showMessageDialog(this$0, "Error retrieving data:\n" + exception.getMessage(), "Error", 0);
        }
        this$0.setCursor(Cursor.getPredefinedCursor(0));
        this$0.m_title.setText(this$0.m_data.getTitle());
        this$0.m_table.tableChanged(new TableModelEvent(this$0.m_data));
    }
}
