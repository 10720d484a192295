/*
 * Builds the form from the given UserInfo, centres it over the parent and waits for OK or Cancel.
 * OK writes the typed password onto that same UserInfo object, so the tasks built from it
 * afterwards carry the password. It then closes the form and passes a new TestDialog to a
 * DiagnosisJob as its callback. Any action other than 2 queues only the data source task, not just
 * the value 1. Cancel closes the form, leaves the user as it was and starts no test.
 */
package sse.ngts.ezoes.config.ui;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import sse.ngts.ezoes.config.bean.UserInfo;
import sse.ngts.ezoes.config.diagnosis.DiagnosisFactory;
import sse.ngts.ezoes.config.diagnosis.DiagnosisJob;

/**
 * Modal dialog that asks for the database password of the operator in the form, then runs the
 * test: the data source alone for action 1, the links and the data source for action 2.
 */
public class PasswdInputDialog extends JDialog {

    //测试类型：1 测试数据源，2 测试链路和数据源
    private static final int ACTION_TEST_ALL = 2;

    /**
     * This is the caller's object itself, not a copy, so a password stored on OK is visible to the
     * caller afterwards.
     */
    private UserInfo user;
    /**
     * Read only in btnOKActionPerformed, where it is compared with ACTION_TEST_ALL; it does not
     * change the form.
     */
    private int action;

    /**
     * The parent must not be null, because its icon, location and size are read here.
     */
    public PasswdInputDialog(Frame parent, UserInfo user, int action) {
        super(parent, true);
        this.user = user;
        this.action = action;
        // initComponents ends with pack(), so getWidth() and getHeight() below already hold the
        // packed size. resourceMap is declared last, but its initializer runs before this
        // constructor body, so it is ready here.
        initComponents();
        setIconImage(parent.getIconImage());

        //定位
        Point loc = parent.getLocation();
        // Centres on the parent. A parent at x 100 that is 800 wide, with a dialog 400 wide, gives
        // x = 100 + (800 - 400) / 2 = 300. A dialog wider than its parent gets a negative offset
        // and overhangs both sides equally.
        int x =  loc.x + ((parent.getWidth() - getWidth()) / 2);
        int y =  loc.y + ((parent.getHeight() - getHeight()) / 2);
        setLocation(x, y);
        // Focus goes to the only editable field, so the password can be typed at once.
        txtPassword.grabFocus();
    }

    /**
     * All twelve controls are created before any is configured, because the layout at the end
     * refers to every one of them.
     */
    private void initComponents() {

        lblOperCod = new JLabel();
        txtOperCod = new JTextField();
        lblDriver = new JLabel();
        txtDriver = new JTextField();
        lblUrl = new JLabel();
        txtUrl = new JTextField();
        lblUsername = new JLabel();
        txtUsername = new JTextField();
        lblPassword = new JLabel();
        txtPassword = new JPasswordField();
        btnOK = new JButton();
        btnCancel = new JButton();

        // Closing with the window button disposes the form just as Cancel does, so no password is
        // stored and no test runs.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setName("Form"); // NOI18N
        setResizable(false);

        lblOperCod.setText(resourceMap.getString("lblOperCod.text")); // NOI18N
        lblOperCod.setName("lblOperCod"); // NOI18N

        // The shown values come from the form and cannot be changed here.
        txtOperCod.setText(user.getUserName());
        txtOperCod.setName("txtOperCod"); // NOI18N
        txtOperCod.setEditable(false);

        lblDriver.setText(resourceMap.getString("lblDriver.text")); // NOI18N
        lblDriver.setName("lblDriver"); // NOI18N

        txtDriver.setText(user.getJdbcDriver());
        txtDriver.setName("txtDriver"); // NOI18N
        txtDriver.setEditable(false);

        lblUrl.setText(resourceMap.getString("lblUrl.text")); // NOI18N
        lblUrl.setName("lblUrl"); // NOI18N

        txtUrl.setText(user.getJdbcUrl());
        txtUrl.setName("txtUrl"); // NOI18N
        txtUrl.setEditable(false);

        lblUsername.setText(resourceMap.getString("lblUsername.text")); // NOI18N
        lblUsername.setName("lblUsername"); // NOI18N

        txtUsername.setText(user.getDbUserName());
        txtUsername.setName("txtUsername"); // NOI18N
        txtUsername.setEditable(false);

        lblPassword.setText(resourceMap.getString("lblPassword.text")); // NOI18N
        lblPassword.setName("lblPassword"); // NOI18N

        // The password field starts with the bundle's text rather than blank, so if nothing is
        // typed, OK stores that text.
        txtPassword.setText(resourceMap.getString("txtPassword.text")); // NOI18N
        txtPassword.setName("txtPassword"); // NOI18N

        btnOK.setText(resourceMap.getString("btnOK.text")); // NOI18N
        btnOK.setName("btnOK"); // NOI18N
        // Both listeners only forward to the private handlers below, and they run on the event
        // thread.
        btnOK.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        btnCancel.setText(resourceMap.getString("btnCancel.text")); // NOI18N
        btnCancel.setName("btnCancel"); // NOI18N
        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        // There are two columns: labels on the left, and fields on the right with a preferred
        // width of 260 that may grow. OK and Cancel sit in the field column with a stretchable gap
        // between them.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(21, 21, 21)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(lblOperCod)
                    .addComponent(lblDriver)
                    .addComponent(lblUrl)
                    .addComponent(lblUsername)
                    .addComponent(lblPassword))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(btnOK)
                        .addPreferredGap(ComponentPlacement.RELATED, 46, Short.MAX_VALUE)
                        .addComponent(btnCancel))
                    .addComponent(txtOperCod, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                    .addComponent(txtDriver, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                    .addComponent(txtUrl, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                    .addComponent(txtUsername, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                    .addComponent(txtPassword, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE))
                .addContainerGap(24, Short.MAX_VALUE))
        );
        // Gives the five value fields one common width, the largest of their preferred widths, so
        // their edges line up.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {txtOperCod, txtDriver, txtUrl, txtUsername, txtPassword});

        // Rows run top to bottom in the same order as the labels, and each label is centred on its
        // field. The buttons are placed an unrelated-size gap below the password row.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(txtOperCod, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblOperCod))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(txtDriver, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDriver))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(txtUrl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblUrl))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(txtUsername, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblUsername))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(txtPassword, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblPassword))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(btnCancel)
                    .addComponent(btnOK))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Sizes the dialog from the layout; the constructor's centring depends on this having run.
        pack();
    }

    /**
     * Disposes without reading the password field, so the UserInfo keeps whatever password it had
     * before.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * The password is kept on the user only, then the test runs as the link test does: the
     * TestDialog hands its failed names to MainTreeFrame.testFinished when the job is done.
     */
    private void btnOKActionPerformed(ActionEvent evt) {
        // getPassword returns a char array; an empty field stores an empty string.
        user.setDbPwd(new String(txtPassword.getPassword()));
        // The form is disposed before the test starts. getOwner still returns the parent frame
        // after that, and the frame becomes the owner of the result dialog; the cast holds because
        // the constructor only accepts a Frame.
        dispose();

        TestDialog dialog = new TestDialog((Frame) getOwner());
        DiagnosisJob job = new DiagnosisJob(dialog);
        // The link task is queued before the data source task, so for action 2 its events come
        // first. start is called before setVisible, so the job is already running when the result
        // dialog appears, even if that call blocks while the dialog is open.
        if (action == ACTION_TEST_ALL) {
            job.addTask(DiagnosisFactory.createCSDiagnosisTask(user));
        }
        job.addTask(DiagnosisFactory.createDBDiagnosisTask(user));
        job.start();
        dialog.setVisible(true);
    }

    private JButton btnCancel;
    private JButton btnOK;
    private JLabel lblDriver;
    private JLabel lblOperCod;
    private JLabel lblPassword;
    private JLabel lblUrl;
    private JLabel lblUsername;
    private JTextField txtDriver;
    private JTextField txtOperCod;
    private JPasswordField txtPassword;
    private JTextField txtUrl;
    private JTextField txtUsername;

    /**
     * Resolves to the PasswdInputDialogResource class in the same package.
     */
    ResourceBundle resourceMap = ResourceBundle.getBundle(PasswdInputDialog.class.getName() + "Resource");
}
