import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import util.PrintPreview;

class Ekk4007$8 implements ActionListener {

    final Ekk4007 this$0;

    Ekk4007$8(Ekk4007 ekk4007) {
        this.this$0 = ekk4007;
    }

    public void actionPerformed(ActionEvent actionevent) {
        this$0.setCursor(Cursor.getPredefinedCursor(3));
        // The wait cursor covers only building the preview; the third argument here is 1.
        PrintPreview printpreview = new PrintPreview(this$0, this$0.m_title.getText() + " preview", 1, this$0.m_paper);
        this$0.setCursor(Cursor.getPredefinedCursor(0));
    }
}
