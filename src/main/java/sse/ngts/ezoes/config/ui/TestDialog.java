/*
 * Shows a modal progress dialog that receives diagnosis events through callback, appends each one
 * to a list drawn by the inner renderer, and tracks failures. Failed events add their username to
 * failedList once. Task-start and job-finished events put their message in the top label. The
 * job-finished event sets isFinished, hands failedList to the parent MainTreeFrame and enables the
 * close button. closeDialog is reached from both the button and the close box, and disposes the
 * dialog only after that flag is set.
 */
package sse.ngts.ezoes.config.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JList;
import javax.swing.LayoutStyle;

import sse.ngts.ezoes.config.diagnosis.DiagnosisEvent;
import sse.ngts.ezoes.config.diagnosis.IDiagnosisCallback;

/**
 * Modal dialog that lists diagnosis events as they arrive. It can only be closed after a finished
 * (TYPE_JOB_FINISHED) event.
 */
public class TestDialog extends javax.swing.JDialog implements
        IDiagnosisCallback {

    public TestDialog(java.awt.Frame parent) {
        // The true flag makes the dialog modal, so while it is shown the parent gets no input
        // until it is disposed.
        super(parent, true);
        initComponents();
        // The dialog borrows the parent's window icons; parent must be non-null, since it is
        // dereferenced here and in the centering below.
        setIconImages(parent.getIconImages());

        // This fixed size replaces the one pack chose in initComponents, and it must come before
        // the centering below, which reads getWidth and getHeight.
        setSize(500, 400);
        setResizable(false);

        java.awt.Point loc = parent.getLocation();
        // Centers on the parent: a parent at (100, 50) sized 800 by 600 gives x = 100 + (800 -
        // 500) / 2 = 250 and y = 50 + (600 - 400) / 2 = 150.
        int x = loc.x + (parent.getWidth() - this.getWidth()) / 2;
        int y = loc.y + (parent.getHeight() - this.getHeight()) / 2;
        setLocation(x, y);

        // With DO_NOTHING_ON_CLOSE set in initComponents, this listener is the only response to
        // the close box, so closing is refused until the job finishes.
        this.addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });
    }

    private void initComponents() {

        lblOperCod = new javax.swing.JLabel();
        lblProcessing = new javax.swing.JLabel();
        listPanel = new javax.swing.JScrollPane();
        listResult = new javax.swing.JList();
        btnClose = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // getBundle with this name loads the TestDialogResource class, which supplies the title
        // and button text keys read here.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle(TestDialog.class.getName() + "Resource");
        setTitle(bundle.getString("Form.title"));
        setName("Form");

        lblOperCod.setText("");
        lblOperCod.setName("lblOperCod");

        lblProcessing.setText("");
        lblProcessing.setName("lblProcessing");

        listPanel.setName("listPanel");

        // A DefaultListModel is installed so callback can cast getModel back to it and append
        // events.
        listResult.setModel(new javax.swing.DefaultListModel());
        listResult.setName("listResult");
        listPanel.setViewportView(listResult);
        listResult.setCellRenderer(new SimpleListCellRenderer());

        btnClose.setText(bundle.getString("btnClose.text"));
        btnClose.setName("btnClose");
        btnClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });
        // The button stays disabled until the job-finished event arrives.
        btnClose.setEnabled(false);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(btnClose, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE))
                .addComponent(listPanel, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(lblOperCod)
                        .addGap(44, 44, 44)
                        .addComponent(lblProcessing, GroupLayout.DEFAULT_SIZE, 286, Short.MAX_VALUE)
                        .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(lblProcessing)
                                .addComponent(lblOperCod))
                        .addGap(10, 10, 10)
                        .addComponent(listPanel, GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btnClose)));
        pack();
    }


    private void btnCloseActionPerformed(java.awt.event.ActionEvent evt) {
        closeDialog();
    }

    private void closeDialog() {
        // Before the finished event this does nothing, so neither the button nor the close box can
        // dismiss the dialog mid-run.
        if (isFinished)
            dispose();
    }

    /**
     * Every event is appended to the list. TYPE_FAIL records its username, TYPE_TASK_STARTED
     * updates the label, and TYPE_JOB_FINISHED completes the test. Other types are only listed.
     */
    @Override
    public void callback(DiagnosisEvent event) {
        // The cast holds because initComponents installs a DefaultListModel; the raw JList type is
        // what makes it unchecked.
        @SuppressWarnings("unchecked")
        DefaultListModel<DiagnosisEvent> model = (DefaultListModel<DiagnosisEvent>) listResult
                .getModel();
        model.addElement(event);

        switch (event.getType()) {
        case DiagnosisEvent.TYPE_FAIL: {
            // Null usernames are skipped and repeats are kept out, so each failed user appears
            // once, in order of first failure.
            if (event.getUsername() != null
                    && !failedList.contains(event.getUsername())) {
                failedList.add(event.getUsername());
            }
        }
            break;

        case DiagnosisEvent.TYPE_TASK_STARTED: {
            lblOperCod.setText(event.getMessage());
        }
            break;

        case DiagnosisEvent.TYPE_JOB_FINISHED: {
            lblOperCod.setText(event.getMessage());

            isFinished = true;
            // The parent must be a MainTreeFrame, or this cast throws ClassCastException before
            // the close button is enabled.
            MainTreeFrame mf = (MainTreeFrame) getParent();
            mf.testFinished(failedList);

            btnClose.setEnabled(true);
        }
            break;
        }
    }

    /**
     * Set only by the job-finished event and never cleared; closeDialog checks it.
     */
    private boolean isFinished = false;
    private java.util.List<String> failedList = new ArrayList<String>();

    private javax.swing.JButton btnClose;
    private javax.swing.JLabel lblOperCod;
    private javax.swing.JLabel lblProcessing;
    private javax.swing.JScrollPane listPanel;
    private javax.swing.JList listResult;


    /**
     * Shows each event as its toString text and paints failed (TYPE_FAIL) events red.
     */
    private class SimpleListCellRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {
            // The superclass call resets text, foreground and background for each cell from the
            // list and selection state, so the red set below applies only to the current failed
            // cell and does not carry over to later cells.
            super.getListCellRendererComponent(list, value, index, isSelected,
                    cellHasFocus);

            if (value instanceof DiagnosisEvent) {
                DiagnosisEvent de = (DiagnosisEvent) value;
                // failed events are shown in red
                if (de.getType() == DiagnosisEvent.TYPE_FAIL) {
                    setForeground(Color.RED);
                }
            }

            return this;
        }
    }
}
