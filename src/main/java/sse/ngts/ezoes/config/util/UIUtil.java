/*
 * Shows blocking error messages: alertNewFrame builds a WarningFrame, makes it visible and then
 * waits in confirmed until the user presses the button or the close box. The frame widens itself
 * to fit the message text, centers itself on the screen, stays on top and uses the icon from
 * getIconImage. The confirmed flag is the only state shared between the Swing event handlers that
 * set it and the waiting thread that polls it.
 */
package sse.ngts.ezoes.config.util;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class UIUtil {

    private static final int MESSAGE_BOX_WORDS_PER_LINE = 60;

    public static void alertNewFrame(String strMsg) {
        String strTitle = "错误提示";

        WarningFrame wf = new WarningFrame(strTitle, strMsg);
        wf.setVisible(true);
        // The caller does not get control back until the frame has been confirmed and disposed.
        wf.confirmed();
    }

    public static Image getIconImage() {
        // The relative path is resolved against the process's working directory, not the class
        // path.
        return java.awt.Toolkit.getDefaultToolkit().getImage(
                "./misc/xicon.gif");
    }

    static class WarningFrame extends JFrame {

        private static final long serialVersionUID = 1837193435683119129L;

        public WarningFrame(String strTitle, String msg) {
            super();
            // A fixed program name is appended to the given title.
            this.title = strTitle
                    + " [新一代交易系统集中报盘程序配置工具]";
            // A null message becomes empty text so that stringWidth below always gets a string.
            this.msg = msg == null ? "" : msg;
            // lblMsg already exists here because field initializers run before the constructor
            // body; the width is measured in pixels with the label's font.
            int w = lblMsg.getFontMetrics(lblMsg.getFont()).stringWidth(
                    this.msg);
            // Widens the frame past its 400 pixel default only when the text needs it: a 500 pixel
            // message gives width 520.
            if (w > width - 20)
                width = w + 20;
            try {
                this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                jbInit();
                this.addWindowListener(new java.awt.event.WindowAdapter() {

                    public void windowClosing(WindowEvent e) {
                        confirmed = true;
                    }
                });
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        private void jbInit() throws Exception {
            contentPane = (JPanel) this.getContentPane();
            contentPane.setLayout(gbLayout);

            Dimension screenSize = java.awt.Toolkit.getDefaultToolkit()
                    .getScreenSize();
            // Width must be final before this point; on a 1920 by 1080 screen with width 400 this
            // gives x = 960 - 200 = 760 and y = 540 - 60 = 480, half the 120 pixel height above
            // center.
            int x = (int) screenSize.getWidth() / 2 - width / 2;
            int y = (int) screenSize.getHeight() / 2 - 60;
            this.setLocation(x, y);

            Dimension size = new Dimension(width, 120);
            this.setSize(size);
            this.setTitle(title);
            lblMsg.setHorizontalAlignment(SwingConstants.CENTER);
            lblMsg.setHorizontalTextPosition(SwingConstants.CENTER);
            lblMsg.setText(msg);
            btnCnfm.setText("确定");
            btnCnfm.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    confirmed = true;
                }
            });

            this.setMaximumSize(size);

            this.setResizable(false);

            this.setIconImage(UIUtil.getIconImage());
            jPanelNorth.add(lblMsg, new GridBagConstraints(0, 0, 1, 1, 0.0,
                    0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 0), 0, 0));
            jPanelSouth.add(btnCnfm, new GridBagConstraints(0, 0, 1, 1, 0.0,
                    0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 0), 0, 0));
            // A weighty of 1.0 gives the message panel all spare height, while the button panel
            // stays anchored at the bottom.
            contentPane.add(jPanelNorth, new GridBagConstraints(0, 0, 1, 1, 0.0,
                    1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(5, 5, 5, 5), 0, 0));
            contentPane.add(jPanelSouth, new GridBagConstraints(0, 1, 1, 1, 0.0,
                    0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE,
                    new Insets(0, 5, 5, 5), 0, 0));
            this.setAlwaysOnTop(true);
        }

        /** Blocks until the frame is confirmed or closed, then disposes it. */
        public void confirmed() {
            // An interrupt is swallowed and the loop keeps waiting, so only the button or the
            // close box ends it.
            while (!confirmed) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                }
            }
            this.dispose();
        }

        private String title;
        private String msg;
        private JPanel contentPane;
        private JLabel lblMsg = new JLabel();
        private JButton btnCnfm = new JButton();
        private GridBagLayout gbLayout = new GridBagLayout();
        private JPanel jPanelNorth = new JPanel();
        private JPanel jPanelSouth = new JPanel();
        private int width = 400;
        /**
         * volatile lets the waiting thread see the value written by the Swing event handlers.
         */
        private volatile boolean confirmed = false;
    }

    private static final String CLICK_ENTER_ON_JBUTTON = "ClickEnterOnJButton";
}
