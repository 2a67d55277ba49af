import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import util.PrintPreview;

class Ekk4007$9 implements ActionListener {

    final Ekk4007 this$0;

    Ekk4007$9(Ekk4007 ekk4007) {
        this.this$0 = ekk4007;
    }

    public void actionPerformed(ActionEvent actionevent) {
        this$0.setCursor(Cursor.getPredefinedCursor(3));
        // The same as the other preview action, except the third argument is 0.
        PrintPreview printpreview = new PrintPreview(this$0, this$0.m_title.getText() + " preview", 0, this$0.m_paper);
        this$0.setCursor(Cursor.getPredefinedCursor(0));
    }
}
