/*
 * Provides a modal dialog in which the user picks a database type and enters a host, a port and a
 * database or service name. It converts between those fields and a JDBC driver class plus URL. On
 * OK, getJdbcDriver and getJdbcUrl build both strings from the selected type and hand them to the
 * parent MainTreeFrame's setJdbc. The reverse path, this class's setJdbc, selects the type
 * matching a driver name and splits a URL into the three fields with that type's pattern. The
 * combo box index is the shared key: the DB_TYPE_ constants, driver names, URL templates and
 * patterns all switch on it.
 */
package sse.ngts.ezoes.config.ui;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

public class JdbcDialog extends JDialog {

    //DB类型
    private static final int DB_TYPE_SQL2K = 0;
    /**
     * Each value is a position in the cbxDbType item list built in initComponents, so reordering
     * those items requires renumbering these constants.
     */
    private static final int DB_TYPE_SQL7 = 1;
    private static final int DB_TYPE_ORACLE = 2;
    private static final int DB_TYPE_SYBASE = 3;
    private static final int DB_TYPE_DB2 = 4;

    //驱动类
    private static final String DRIVER_SQL2K = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
    private static final String DRIVER_SQL7 = "net.sourceforge.jtds.jdbc.Driver";
    private static final String DRIVER_ORACLE = "oracle.jdbc.driver.OracleDriver";
    private static final String DRIVER_SYBASE = "com.sybase.jdbc3.jdbc.SybDriver";
    private static final String DRIVER_DB2 = "com.ibm.db2.jcc.DB2Driver";

    /**
     * Each pattern mirrors the URL template of the same type in getJdbcUrl. It captures the host
     * as group 1, the port digits as group 2 and the database or service name as group 3.
     */
    private static final Pattern URL_PTN_SQL2K = Pattern.compile("jdbc:sqlserver://(.+):(\\d+);databaseName=(.+)");
    private static final Pattern URL_PTN_SQL7 = Pattern.compile("jdbc:jtds:sqlserver://(.+):(\\d+)/(.+);TDS=7.0");
    private static final Pattern URL_PTN_ORACLE = Pattern.compile("jdbc:oracle:thin:@(.+):(\\d+):(.+)");
    private static final Pattern URL_PTN_SYBASE = Pattern.compile("jdbc:sybase:Tds:(.+):(\\d+)/(.+)");
    private static final Pattern URL_PTN_DB2 = Pattern.compile("jdbc:db2://(.+):(\\d+)/(.+)");

    /** Creates new form jdbcDialog */
    public JdbcDialog(Frame parent) {
        // The dialog is modal. The parent must be non-null because its icon and bounds are read
        // below.
        super(parent, true);
        initComponents();
        setIconImage(parent.getIconImage());

        //定位
        Point loc = parent.getLocation();
        // Centers the dialog over the parent using the size set by pack in initComponents.
        // Example: a parent at (100, 100) sized 800x600 and a dialog of 300x200 give x = 100 + 250
        // = 350 and y = 100 + 200 = 300.
        int x =  loc.x + ((parent.getWidth() - getWidth()) / 2);
        int y =  loc.y + ((parent.getHeight() - getHeight()) / 2);
        setLocation(x, y);
        cbxDbType.grabFocus();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        lblDbType = new JLabel();
        cbxDbType = new JComboBox<String>();
        lblDbHost = new JLabel();
        txtDbHost = new JTextField();
        lblPort = new JLabel();
        txtPort = new JTextField();
        lblDbName = new JLabel();
        txtDbName = new JTextField();
        btnOK = new JButton();
        btnCls = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // resourceMap is already loaded here because field initializers run before the constructor
        // body calls initComponents.
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setName("Form"); // NOI18N
        setResizable(false);

        lblDbType.setText(resourceMap.getString("lblDbType.text")); // NOI18N
        lblDbType.setName("lblDbType"); // NOI18N

        // The item order must match the DB_TYPE_ index constants.
        cbxDbType.setModel(new DefaultComboBoxModel<String>(new String[] { "MS SQL Server", "MS SQL Server 7.0", "Oracle", "Sybase", "IBM DB2" }));
        cbxDbType.setName("cbxDbType"); // NOI18N
        cbxDbType.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                cbxDbTypeItemStateChanged(evt);
            }
        });

        lblDbHost.setText(resourceMap.getString("lblDbHost.text")); // NOI18N
        lblDbHost.setName("lblDbHost"); // NOI18N

        txtDbHost.setText(resourceMap.getString("txtDbHost.text")); // NOI18N
        txtDbHost.setName("txtDbHost"); // NOI18N
        txtDbHost.setToolTipText("填写数据库服务器IP");

        lblPort.setText(resourceMap.getString("lblPort.text")); // NOI18N
        lblPort.setName("lblPort"); // NOI18N

        txtPort.setText(resourceMap.getString("txtPort.text")); // NOI18N
        txtPort.setName("txtPort"); // NOI18N
        txtPort.setToolTipText("如不确认请咨询数据库管理员");

        lblDbName.setText(resourceMap.getString("lblDbName.text")); // NOI18N
        lblDbName.setName("lblDbName"); // NOI18N

        txtDbName.setText(resourceMap.getString("txtDbName.text")); // NOI18N
        txtDbName.setName("txtDbName"); // NOI18N

        btnOK.setText(resourceMap.getString("btnOK.text")); // NOI18N
        btnOK.setName("btnOK"); // NOI18N
        btnOK.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        btnCls.setText(resourceMap.getString("btnCls.text")); // NOI18N
        btnCls.setName("btnCls"); // NOI18N
        btnCls.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnClsActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Labels form one column and inputs another. The inputs stretch with the dialog width,
        // while the two buttons sit along the trailing edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(21, 21, 21)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(lblDbHost)
                    .addComponent(lblDbType, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblPort)
                    .addComponent(lblDbName))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(btnOK)
                        .addPreferredGap(ComponentPlacement.RELATED, 46, Short.MAX_VALUE)
                        .addComponent(btnCls))
                    .addComponent(txtDbName, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
                    .addComponent(txtPort, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
                    .addComponent(txtDbHost, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
                    .addComponent(cbxDbType, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(24, Short.MAX_VALUE))
        );
        // Forces the combo box and the three text fields to share one width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cbxDbType, txtDbHost, txtDbName, txtPort});

        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(cbxDbType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDbType))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(txtDbHost, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDbHost))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(txtPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblPort))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(txtDbName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDbName))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(btnCls)
                    .addComponent(btnOK))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pack gives the dialog the size that the constructor's centering relies on.
        pack();
    }

    private void btnClsActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void btnOKActionPerformed(ActionEvent evt) {
        // All three fields must contain non-blank text; otherwise a message is shown and the
        // dialog stays open.
        if (empty(txtDbHost.getText()) || empty(txtPort.getText()) || empty(txtDbName.getText())) {
            String msg = "请输入完整信息";
            JOptionPane.showMessageDialog(this, msg);
            return;
        }
        // The parent must be a MainTreeFrame, or this cast fails.
        MainTreeFrame frame = (MainTreeFrame) getParent();
        frame.setJdbc(getJdbcDriver(), getJdbcUrl());
        dispose();
    }

    private void cbxDbTypeItemStateChanged(ItemEvent evt) {
        // Only the Oracle type relabels the name field with the lblOraSvrId.text resource; every
        // other type uses the database name label.
        switch(cbxDbType.getSelectedIndex()) {
            case DB_TYPE_ORACLE:
                lblDbName.setText(resourceMap.getString("lblOraSvrId.text"));
                break;
            default:
                lblDbName.setText(resourceMap.getString("lblDbName.text"));
                break;
        }

        // The fields are cleared on every item event, including selection changes made by
        // setDbType, which is why setJdbc fills the fields only after setting the type. A combo
        // change fires both a deselect and a select event, so this runs twice per change with the
        // same result.
        txtDbHost.setText(null);
        txtPort.setText(null);
        txtDbName.setText(null);
    }

    /**
     * 判断指定字符串是否空（空或NULL）
     * @param str 待判断的字符串
     * @return 如果字符串为<code>null</code>或长度trim()后为0，返回<code>true</code>。
     */
    private boolean empty(String str) {
        // Example: null and a string of spaces are empty, while " a " is not.
        if (str == null) {
            return true;
        }
        return (str.trim().length() == 0);
    }

    private String getJdbcDriver()
    {
        switch(cbxDbType.getSelectedIndex()) {
            case DB_TYPE_SQL2K:
                return DRIVER_SQL2K;
            case DB_TYPE_SQL7:
                return DRIVER_SQL7;
            case DB_TYPE_ORACLE:
                return DRIVER_ORACLE;
            case DB_TYPE_SYBASE:
                return DRIVER_SYBASE;
            case DB_TYPE_DB2:
                return DRIVER_DB2;
            default:
                // Reached only when nothing is selected, that is, at index -1.
                return "";
        }
    }

    private String getJdbcUrl()
    {
        // Example for DB_TYPE_ORACLE with host h1, port 1521 and name S1:
        // jdbc:oracle:thin:@h1:1521:S1. The other types differ only in prefix and separators.
        switch(cbxDbType.getSelectedIndex()) {
            case DB_TYPE_SQL2K:
                return "jdbc:sqlserver://" + txtDbHost.getText() + ":" + txtPort.getText() + ";databaseName=" + txtDbName.getText();
            case DB_TYPE_SQL7:
                return "jdbc:jtds:sqlserver://" + txtDbHost.getText() + ":" + txtPort.getText() + "/" + txtDbName.getText() + ";TDS=7.0";
            case DB_TYPE_ORACLE:
                return "jdbc:oracle:thin:@" + txtDbHost.getText() + ":" + txtPort.getText() + ":" + txtDbName.getText();
            case DB_TYPE_SYBASE:
                return "jdbc:sybase:Tds:" + txtDbHost.getText() + ":" + txtPort.getText()  + "/" + txtDbName.getText();
            case DB_TYPE_DB2:
                return "jdbc:db2://" + txtDbHost.getText() + ":" + txtPort.getText() + "/" + txtDbName.getText();
            default:
                return "";
        }
    }

    protected void setJdbc(String driver, String url)
    {
        // The type is set first because changing the selection clears the text fields through the
        // item listener.
        setDbType(driver);

        // An unknown driver leaves the selection, and so the pattern, unchanged. A URL that does
        // not fully match leaves the fields as they were, which is cleared if the type changed.
        Pattern ptn = getUrlPattern();
        if(ptn == null)	{
            return;
        }
        Matcher matcher = ptn.matcher(url);
        if(!matcher.matches()) {
            return;
        }
        txtDbHost.setText(matcher.group(1));
        txtPort.setText(matcher.group(2));
        txtDbName.setText(matcher.group(3));
    }
	
    private void setDbType(String driver) {
        // A null or unrecognized driver keeps the current selection. Names are matched exactly,
        // case included.
        if(driver == null) {
            return;
        }
        if(DRIVER_SQL2K.equals(driver)) {
        	cbxDbType.setSelectedIndex(DB_TYPE_SQL2K);
        }
        else if(DRIVER_SQL7.equals(driver)) {
            cbxDbType.setSelectedIndex(DB_TYPE_SQL7);
        }
        else if(DRIVER_ORACLE.equals(driver)) {
            cbxDbType.setSelectedIndex(DB_TYPE_ORACLE);
        }
        else if(DRIVER_SYBASE.equals(driver)) {
            cbxDbType.setSelectedIndex(DB_TYPE_SYBASE);
        }
        else if(DRIVER_DB2.equals(driver)) {
            cbxDbType.setSelectedIndex(DB_TYPE_DB2);
        }
    }

    private Pattern getUrlPattern()
    {
        // Returns null only when no item is selected; setJdbc then leaves the fields untouched.
        switch(cbxDbType.getSelectedIndex()) {
            case DB_TYPE_SQL2K:
                return URL_PTN_SQL2K;
            case DB_TYPE_SQL7:
                return URL_PTN_SQL7;
            case DB_TYPE_ORACLE:
                return URL_PTN_ORACLE;
            case DB_TYPE_SYBASE:
                return URL_PTN_SYBASE;
            case DB_TYPE_DB2:
                return URL_PTN_DB2;
            default:
                return null;
        }
    }


    private JButton btnCls;
    private JButton btnOK;
    private JComboBox cbxDbType;
    private JLabel lblDbHost;
    private JLabel lblDbName;
    private JLabel lblDbType;
    private JLabel lblPort;
    private JTextField txtDbHost;
    private JTextField txtDbName;
    private JTextField txtPort;

    /**
     * Loads the bundle named after this class plus Resource, which resolves to JdbcDialogResource.
     * A missing bundle makes construction fail with MissingResourceException.
     */
    ResourceBundle resourceMap = ResourceBundle.getBundle(JdbcDialog.class.getName() + "Resource");
}
