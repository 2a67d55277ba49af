/*
 * Shows a modal host, user and password prompt prefilled from tea.properties. On OK it accepts the
 * login only if user and password equal the values DBSingleton already holds. On a match it passes
 * the host to DBSingleton and asks for the shared connection; a mismatch, a failed connection or
 * Cancel hides the dialog with succeeded false. Callers construct it and call show2, which blocks
 * while the modal dialog is visible, then read succeeded.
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

public class PasswordDialog2 extends JDialog implements ActionListener {

    public javax.swing.JTextField tfHost, tfUser;
    public javax.swing.JPasswordField pfPwd;
    private javax.swing.JButton btOK, btCancel;
    public boolean cancel;

    /**
     * Read through succeeded after show2 returns. It is true only for a matching login whose
     * connection attempt gave a non-null result.
     */
    private boolean m_succeeded = false;

    private JTextField m_loginNameBox;
    private JPasswordField m_passwordBox;
    private String m_loginName, m_password,m_host;
    private int m_errCounter = 0;

    public PasswordDialog2(JFrame parent) {
        super(parent, "請輸入帳號密碼", true);

        Container container = getContentPane();
        container.setLayout(new FlowLayout());

        JPanel host_pannel = new JPanel();
        host_pannel.add(new Label(" 主機："));
        host_pannel.add(tfHost = new JTextField(16));

        JPanel name_pannel  = new JPanel();
        name_pannel.add(new Label(" 帳號："));
        name_pannel.add(tfUser  = new JTextField(16));

        JPanel pwd_pannel   = new JPanel();
        pwd_pannel.add(new Label(" 密碼："));
        pwd_pannel.add(pfPwd = new JPasswordField(16));

        JPanel btn_pannel   = new JPanel();
        btn_pannel.add(btOK     = new JButton(" 確定"));
        btn_pannel.add(btCancel = new JButton(" 取消"));
        btOK.addActionListener(this);
        btCancel.addActionListener(this);
        this.getRootPane().setDefaultButton(btOK);

        new EditKeyReturn(tfUser);
        new EditKeyReturn(pfPwd);
        new EditKeyReturn(tfHost);
        container.add(host_pannel);
        container.add(name_pannel);
        container.add(pwd_pannel);
        container.add(btn_pannel);
        loadProperties();
        this.setSize(300, 200);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btOK) {

            char[] password = pfPwd.getPassword();
            String s = new String(password);
            // the login is checked against the database account DBSingleton connects with
            if (tfUser.getText().equals(DBSingleton.getUser()) && s.equals(DBSingleton.getPswd())) {
                m_host = tfHost.getText();
                m_loginName = tfUser.getText();
                m_password = s;
                // Only the host is changed here; mode and directory stay as DBSingleton holds
                // them, and in mode "1" the file URL does not use the host at all.
                DBSingleton.setHost(m_host);
                if ( DBSingleton.getDBConnect()==null ){
                    m_succeeded = false;
                    setVisible(false);
                }else{
                    m_succeeded = true;
                    setVisible(false);
                }
            } else {
                // A wrong login closes the dialog instead of letting the user try again, and
                // m_host and the other values keep their earlier contents.
                m_succeeded = false;
                setVisible(false);
            }
        }if (e.getSource() == btCancel) {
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
        // The file is read from the working directory. A missing or unreadable file only prints
        // the message and leaves the fields unfilled.
        InputStream  in = new FileInputStream("tea.properties");
        props.load(in);
        tfHost.setText(props.getProperty("tea.host"));
        tfUser.setText(props.getProperty("tea.user"));
        pfPwd.setText(props.getProperty("tea.pwd"));
        in.close();

    }catch(Exception e) {
            System.out.println(e.getMessage());
    }

  }
}
