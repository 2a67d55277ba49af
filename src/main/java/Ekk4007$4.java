import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.TableModel;

class Ekk4007$4 implements ActionListener {

    final Ekk4007 this$0;

    Ekk4007$4(Ekk4007 ekk4007) {
        this.this$0 = ekk4007;
    }

    /**
     * Deletes from the last row to the first, so indexes not yet visited stay valid after each
     * removal.
     */
    public void actionPerformed(ActionEvent actionevent) {
        TableModel tablemodel = this$0.m_table.getModel();
        int i = this$0.m_table.getRowCount();
        i--;
        while(i >= 0) {
            this$0.m_data.delStudent(i);
            i--;
        }
    }
}
