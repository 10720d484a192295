/*
 * Shows the first window of the configuration tool, where the user chooses between creating a new
 * operator configuration file and editing an existing one. OK routes to handleNew or handleUpdate.
 * Each opens a file chooser, stores the chosen SystemConfiguration.ini path in the shared
 * Configuration singleton, prepares or checks the file, then opens MainTreeFrame and disposes this
 * window. An IOException along the way is logged and shown in an error dialog, and this window
 * stays open for another attempt.
 */
package sse.ngts.ezoes.config.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

import sse.ngts.ezoes.config.configuration.Configuration;
import sse.ngts.ezoes.config.configuration.ConfigurationParty;
import sse.ngts.ezoes.config.configuration.SystemConfiguration;
import sse.ngts.ezoes.config.util.UIUtil;

public class SelectionFrame extends JFrame {

    private static Logger log = org.apache.log4j.Logger.getLogger("SelectionFrame");

    private JPanel selPanel = null;
    private JPanel btnPanel = null;

    /**
     * Grouping the radio buttons lets only one be selected, and newBtn starts selected, so
     * okBtnAction's else branch always means the edit choice.
     */
    private ButtonGroup btnGroup = null;
    private JRadioButton newBtn = null;
    private JRadioButton modBtn = null;
    private JButton okBtn = null;
    private JButton cancelBtn = null;

    private void initComponents() {
        newBtn = new JRadioButton("新建操作员配置文件");
        newBtn.setSelected(true);
        modBtn = new JRadioButton("修改操作员配置文件");

        btnGroup = new ButtonGroup();
        btnGroup.add(newBtn);
        btnGroup.add(modBtn);

        selPanel = new JPanel();
        TitledBorder border = new TitledBorder("操作");
        selPanel.setBorder(border);

        selPanel.setLayout(new GridBagLayout());

        // The buttons occupy rows 0 and 1 of one column; weightx 1.0 with a WEST anchor and no
        // fill keeps both radio buttons left-aligned as the panel widens.
        selPanel.add(newBtn,
                     new GridBagConstraints(0,
                                            0,
                                            1,
                                            1,
                                            1.0,
                                            0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(5,
                                                       5,
                                                       5,
                                                       5),
                                            0,
                                            0));

        selPanel.add(modBtn,
                     new GridBagConstraints(0,
                                            1,
                                            1,
                                            1,
                                            1.0,
                                            0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(5,
                                                       5,
                                                       5,
                                                       5),
                                            0,
                                            0));

        // The listeners only delegate, so button behaviour lives in okBtnAction and
        // cancelBtnAction.
        okBtn = new JButton("确定");
        okBtn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    okBtnAction();
                }
            });
        cancelBtn = new JButton("取消");
        cancelBtn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    cancelBtnAction();
                }
            });

        btnPanel = new JPanel();
        btnPanel.setLayout(new GridBagLayout());

        // Columns 0 and 1 with zero weights and a CENTER anchor place OK and Cancel side by side
        // in the middle of the button panel.
        btnPanel.add(okBtn,
                     new GridBagConstraints(0,
                                            0,
                                            1,
                                            1,
                                            0.0,
                                            0.0,
                                            GridBagConstraints.CENTER,
                                            GridBagConstraints.NONE,
                                            new Insets(5,
                                                       5,
                                                       5,
                                                       5),
                                            0,
                                            0));

        btnPanel.add(cancelBtn,
                     new GridBagConstraints(1,
                                            0,
                                            1,
                                            1,
                                            0.0,
                                            0.0,
                                            GridBagConstraints.CENTER,
                                            GridBagConstraints.NONE,
                                            new Insets(5,
                                                       5,
                                                       5,
                                                       5),
                                            0,
                                            0));

        getContentPane().setLayout(new GridBagLayout());

        // Both rows have weighty 1.0, so extra height is split between the option panel, which
        // fills its cell, and the button panel, which is anchored SOUTH and stretched only
        // horizontally.
        getContentPane().add(selPanel,
                             new GridBagConstraints(0,
                                                    0,
                                                    1,
                                                    1,
                                                    1.0,
                                                    1.0,
                                                    GridBagConstraints.CENTER,
                                                    GridBagConstraints.BOTH,
                                                    new Insets(5,
                                                               5,
                                                               5,
                                                               5),
                                                    0,
                                                    0));

        getContentPane().add(btnPanel,
                             new GridBagConstraints(0,
                                                    1,
                                                    1,
                                                    1,
                                                    0.0,
                                                    1.0,
                                                    GridBagConstraints.SOUTH,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(5,
                                                               5,
                                                               5,
                                                               5),
                                                    0,
                                                    0));

        // Closing disposes only this frame instead of ending the JVM; the fixed 400 by 200 size is
        // what the constructor centers.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("上交所新一代交易系统 EzOES配置工具");
        this.setSize(400, 200);
        this.setResizable(false);
        this.setIconImage(UIUtil.getIconImage());
    }

    /**
     * Dispatches on the radio choice; the frame stays open until one branch succeeds.
     */
    private void okBtnAction() {
        if (newBtn.isSelected()) {
            handleNew();
        } else {
            handleUpdate();
        }
    }

    /**
     * Picks a directory, not a file; the filter accepts everything and its description only labels
     * the dialog. The target is the directory plus SystemConfiguration.ini, so dir becomes
     * dir/SystemConfiguration.ini. If a file already exists there, the choice is refused and
     * nothing is written.
     */
    private void handleNew() {
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setMultiSelectionEnabled(false);
        fc.setAcceptAllFileFilterUsed(false);
        fc.setDialogTitle("新建操作员配置文件");
        fc.setFileFilter(new FileFilter() {
                public boolean accept(File f) {
                    return true;
                }

                public String getDescription() {
                    return "SystemConfiguration.ini";
                }
            });

        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            File tf = new File(file.getPath() + File.separator + "SystemConfiguration.ini");
            if (tf.exists()) {
                JOptionPane.showMessageDialog(this,
                                              "操作员配置文件已经存在，请选择其它目录新建",
                                              "错误",
                                              JOptionPane.ERROR_MESSAGE);
            } else {
                // The path must be stored before createEmptyConfiguration, which reads it back
                // from Configuration instead of taking a parameter.
                Configuration.getInstance().setSysConfigFile(file.getPath() + File.separator + "SystemConfiguration.ini");
                try {
                    createEmptyConfiguration();
                    // The main frame opens only after the file is written, and this window is
                    // disposed last, so a write failure leaves the user here.
                    MainTreeFrame frame = new MainTreeFrame();
                    frame.setVisible(true);
                    this.dispose();
                } catch (IOException ex) {
                    log.error("Fail to create file: ", ex);
                    JOptionPane.showMessageDialog(this,
                                                  ex.getMessage(),
                                                  "错误",
                                                  JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * Picks an existing file. The filter lists directories for navigation plus files named
     * SystemConfiguration.ini in any letter case, and hides every other file.
     */
    private void handleUpdate() {
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setMultiSelectionEnabled(false);
        fc.setAcceptAllFileFilterUsed(false);
        fc.setDialogTitle("修改操作员配置文件");
        fc.setFileFilter(new FileFilter() {
                public boolean accept(File f) {
                    if (f.isDirectory()) {
                        return true;
                    }
                    if (f.isFile() && f.getName().equalsIgnoreCase("SystemConfiguration.ini")) {
                        return true;
                    }
                    return false;
                }

                public String getDescription() {
                    return "SystemConfiguration.ini";
                }
            });

        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            // The absolute path becomes the shared configuration path before
            // readFromConfiguration, which reads it back from Configuration.
            Configuration.getInstance().setSysConfigFile(file.getAbsolutePath());
            try {
                // If the check throws, for example because the first section is not [System], the
                // main frame is not opened and the message is shown in the error dialog.
                readFromConfiguration();
                MainTreeFrame frame = new MainTreeFrame();
                frame.setVisible(true);
                this.dispose();
            } catch (IOException ex) {
                log.error("Fail to update file: ", ex);
                JOptionPane.showMessageDialog(this,
                                              ex.getMessage(),
                                              "错误",
                                              JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void cancelBtnAction() {
        dispose();
    }

    public SelectionFrame() {
        this.initComponents();

        // Centers using the size set in initComponents; on a 1920 by 1080 screen the 400 by 200
        // frame goes to (760, 440).
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation((dim.width - this.getWidth()) / 2,
                         (dim.height - this.getHeight()) / 2);
    }

    /**
     * Loads the chosen file. A file with no sections at all gets addSystemSection. A file whose
     * sections fail isSystemSectionAvailable is rejected with an IOException whose message is
     * meant for the user.
     */
    private void readFromConfiguration() throws IOException {
        SystemConfiguration sc = new SystemConfiguration(Configuration.getInstance().getSysConfigFile());
        if (sc.noSection()) {
            sc.addSystemSection();
        }
        else if (!sc.isSystemSectionAvailable()) {
            throw new IOException("配置文件的第一部分不是[System]");
        }
    }

    /**
     * Writes a minimal file holding a [System] section with OperatorCounts set to 0. FileWriter
     * with append false truncates any existing content and uses the platform default encoding, and
     * the finally block closes the writer even if write throws.
     */
    private void createEmptyConfiguration() throws IOException {
        ConfigurationParty party = new ConfigurationParty("[System]");
        party.addOrUpt("OperatorCounts", "0");
        String fileName = Configuration.getInstance().getSysConfigFile();
        FileWriter fw = new FileWriter(fileName, false);
        try {
            fw.write(party.getPartyAsString());
            fw.flush();
        } finally {
            fw.close();
        }
    }

}
