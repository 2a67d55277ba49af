import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Ekk4007$10 implements ActionListener {

    final Ekk4007 this$0;

    Ekk4007$10(Ekk4007 ekk4007) {
        this.this$0 = ekk4007;
    }

    public void actionPerformed(ActionEvent actionevent) {
        // Ends the whole JVM, not just this frame.
        System.exit(0);
    }
}
