/*
 * Shows a modal login dialog whose host, database, user and password fields are prefilled from
 * ekk.properties. On OK it pushes those values into DBSingleton and tries to open the shared
 * connection. A caller constructs it and calls show2, which blocks until the modal dialog hides,
 * then reads succeeded and the getters. Both OK and Cancel hide the dialog, and there is no retry
 * loop here, so trying again means showing it again.
 */
package ass;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import util.EditKeyReturn;

public class PasswordDialog extends JDialog implements ActionListener {

    public javax.swing.JTextField tfHost, tfFdir, tfUser;
    public javax.swing.JPasswordField pfPwd;
    private javax.swing.JButton btOK, btCancel;
    public boolean cancel;

    /**
     * True only after OK was pressed and DBSingleton returned a non-null connection; Cancel or a
     * failed attempt sets it back to false.
     */
    private boolean m_succeeded = false;

    private JTextField m_loginNameBox;
    private JPasswordField m_passwordBox;
    /**
     * These are set only when OK is pressed, so the getters return null before that.
     */
    private String m_loginName, m_password,m_host;
    private int m_errCounter = 0;

    public PasswordDialog(JFrame parent){
        super(parent, "請輸入帳號密碼", true);

        Container container = getContentPane();
        container.setLayout(new FlowLayout());

        JPanel host_pannel = new JPanel();
        host_pannel.add(new Label("  主機："));
        host_pannel.add(tfHost  = new JTextField(16));

        JPanel fdir_pannel  = new JPanel();
        fdir_pannel.add(new Label("資料庫："));
        fdir_pannel.add(tfFdir  = new JTextField(16));

        JPanel name_pannel  = new JPanel();
        name_pannel.add(new Label("  帳號："));
        name_pannel.add(tfUser  = new JTextField(16));

        JPanel pwd_pannel   = new JPanel();
        pwd_pannel.add(new Label("  密碼："));
        pwd_pannel.add(pfPwd = new JPasswordField(16));

        JPanel btn_pannel   = new JPanel();
        btn_pannel.add(btOK     = new JButton(" 確定"));
        btn_pannel.add(btCancel = new JButton(" 取消"));
        btOK.addActionListener(this);
        btCancel.addActionListener(this);
        // Makes Enter activate OK, so the dialog can be submitted from the keyboard.
        this.getRootPane().setDefaultButton(btOK);

        new EditKeyReturn(tfUser);
        new EditKeyReturn(pfPwd);
        new EditKeyReturn(tfHost);
        new EditKeyReturn(tfFdir);
        container.add(host_pannel);
        container.add(fdir_pannel);
        container.add(name_pannel);
        container.add(pwd_pannel);
        container.add(btn_pannel);
        // Runs after all the fields exist, since it writes into them.
        loadProperties();
        this.setSize(300, 300);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btOK) {
            char[] password = pfPwd.getPassword();
            String s = new String(password);
                m_host = tfHost.getText();
                m_loginName = tfUser.getText();
                m_password = s;
                // an empty host means embedded mode, otherwise connect to the server
                if (m_host.trim().equals("")) DBSingleton.setSsmode("1");
                   else {
                       DBSingleton.setSsmode("0");
                       DBSingleton.setHost(m_host);
                   }
                // A blank database field leaves DBSingleton's previous directory in place, because
                // setFdir ignores blank input.
                DBSingleton.setFdir(tfFdir.getText());
                DBSingleton.setUser(tfUser.getText());
                DBSingleton.setPswd(s);
                // If a connection is already cached from an earlier login, it is returned
                // unchanged, and the values set above are not used for it.
                if ( DBSingleton.getDBConnect()==null ){
                    m_succeeded = false;
                    setVisible(false);
                }else{
                    m_succeeded = true;
                    setVisible(false);
                }
        } else if (e.getSource() == btCancel) {
            m_succeeded = false;
            setVisible(false);
        }
    }
    public void show2(){
        setVisible(true);
    }
    public boolean succeeded() {
        return m_succeeded;
    }
    public String getHost() {
        return m_host;
    }
    public String getLoginName() {
        return m_loginName;
    }
    public String getPassword() {
        return m_password;
    }
    void loadProperties() {
      try {
        Properties props = new Properties();
        // The file is read from the process working directory. A missing or unreadable file only
        // prints the message and leaves the fields unfilled.
        InputStream  in = new FileInputStream("ekk.properties");
        props.load(in);
        tfHost.setText(props.getProperty("ekk.host"));
        tfFdir.setText(props.getProperty("ekk.fdir"));
        tfUser.setText(props.getProperty("ekk.user"));
        pfPwd.setText(props.getProperty("ekk.pwd"));
        in.close();
      }catch(Exception e) {
            System.out.println(e.getMessage());
      }
    }
}
