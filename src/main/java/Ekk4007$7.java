import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Ekk4007$7 implements ActionListener {

    final Ekk4007 this$0;

    Ekk4007$7(Ekk4007 ekk4007) {
        this.this$0 = ekk4007;
    }

    public void actionPerformed(ActionEvent actionevent) {
        // Menu action that calls printData with no arguments.
        this$0.printData();
    }
}
