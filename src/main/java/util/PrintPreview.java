/*
 * Renders every page that a Printable produces into an image and shows them stacked in a scrolling
 * window, which opens at once.
 */
package util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows a report's pages in a window: print is asked for page 0, 1, ... until NO_SUCH_PAGE, each
 * page drawn into an image of the paper's size.
 */
public class PrintPreview extends JFrame {

  public PrintPreview(Printable target, String title, int orientation, Paper paper) {
    super(title);
    PageFormat pf = new PageFormat();
    pf.setPaper(paper);
    // getWidth and getHeight below follow this orientation, so a landscape page gets a wide image
    // at one pixel per point.
    pf.setOrientation(orientation);
    JPanel pages = new JPanel(new GridLayout(0, 1, 10, 10));
    try {
      for (int i = 0; ; i++) {
        BufferedImage img = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(),
            BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.black);
        // The page index counts up from 0; the image drawn for the call that returns NO_SUCH_PAGE
        // is dropped.
        int r = target.print(g, pf, i);
        g.dispose();
        if (r == Printable.NO_SUCH_PAGE) break;
        JLabel page = new JLabel(new ImageIcon(img));
        page.setBorder(BorderFactory.createLineBorder(Color.gray));
        pages.add(page);
      }
    } catch (Exception e) {
      // An exception ends the loop, but the pages already drawn are still shown.
      System.out.println("|" + e.getMessage());
    }
    getContentPane().add(new JScrollPane(pages));
    setSize(700, 800);
    setVisible(true);
  }
}
