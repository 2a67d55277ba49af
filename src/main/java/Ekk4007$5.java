import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.TableModel;

class Ekk4007$5 implements ActionListener {

    final Ekk4007 this$0;

    Ekk4007$5(Ekk4007 ekk4007) {
        this.this$0 = ekk4007;
    }

    public void actionPerformed(ActionEvent actionevent) {
        TableModel tablemodel = this$0.m_table.getModel();
        int i = this$0.m_table.getRowCount();
        i--;
        while(i >= 0) {
            // Visits selected rows from the bottom up, passing each index to printData(int).
            if(this$0.m_table.isRowSelected(i)) {
                System.out.println("i=" + i);
                this$0.printData(i);
            }
            i--;
        }
    }
}
