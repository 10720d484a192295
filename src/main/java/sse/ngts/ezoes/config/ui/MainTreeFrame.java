/*
 * Runs a Swing window that edits a list of operator configurations: a tree backed by
 * OperatorTreeModel on the left and a form of link and database fields on the right. Selecting or
 * double-clicking a node copies its UserInfo into the form through setValue. Saving reads the form
 * back through setUserValue, which validates each field, and then writes the whole list with
 * saveUserListToFile. The shared editingNode field, together with whether txtOperCod is enabled,
 * marks three modes: idle, adding (null node, fields enabled) and editing an existing operator.
 * Exiting, or launching the external program, first runs check over every operator in the model.
 */
package sse.ngts.ezoes.config.ui;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

import sse.ngts.ezoes.config.Version;
import sse.ngts.ezoes.config.bean.LinkPair;
import sse.ngts.ezoes.config.bean.UserInfo;
import sse.ngts.ezoes.config.cfg.CsIpConverter;
import sse.ngts.ezoes.config.configuration.BusinessConstant;
import sse.ngts.ezoes.config.configuration.Configuration;
import sse.ngts.ezoes.config.configuration.SystemConfiguration;
import sse.ngts.ezoes.config.configuration.TechConstant;
import sse.ngts.ezoes.config.diagnosis.DiagnosisFactory;
import sse.ngts.ezoes.config.diagnosis.DiagnosisJob;
import sse.ngts.ezoes.config.exception.ConfigurationException;
import sse.ngts.ezoes.config.util.UIUtil;

/**
 * 主程序窗体
 */
public class MainTreeFrame extends JFrame {
	/**
	 * Shared by every instance; errors from launching the external program, opening the manual and
	 * checking the configuration are logged here before a dialog is shown.
	 */
	private static Logger log = Logger.getLogger("MainTreeFrame");

	/** Creates new form MainTreeFrame */
	public MainTreeFrame() {
		// Must run before the centering below, because pack at the end of initComponents is what
		// gives the frame its width and height.
		initComponents();

		// 按屏幕大小自动调整窗口位置
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the packed frame on the primary screen; for example, a 1920x1080 screen and a
		// 700x690 frame give a location of (610, 195).
		this.setLocation((dim.width - this.getWidth()) / 2, (dim.height - this
				.getHeight()) / 2);
	}

	// <editor-fold defaultstate="collapsed"
	// desc=" Generated Code ">//GEN-BEGIN:initComponents
	private void initComponents() {

		mainPanel = new JPanel();
		treePanel = new JScrollPane();
		operTree = new JTree();
		editPanel = new JPanel();
		lblOperCod = new JLabel();
		txtOperCod = new JTextField();
		linkPanel = new JPanel();
		lblLnkEmpty = new JLabel();
		lblLnkLocalIp = new JLabel();
		lblLnkCsIp = new JLabel();
		lblLnk1 = new JLabel();
		txtLnkLclIp1 = new JTextField();
		txtLnkCsIp1 = new JTextField();
		lblLnk2 = new JLabel();
		txtLnkLclIp2 = new JTextField();
		txtLnkCsIp2 = new JTextField();
		lblLnk3 = new JLabel();
		txtLnkLclIp3 = new JTextField();
		txtLnkCsIp3 = new JTextField();
		txtLnkLclIp4 = new JTextField();
		txtLnkCsIp4 = new JTextField();
		lblLnk4 = new JLabel();
		lblWanTimeout = new JLabel();
		txtWanTimeout = new JTextField();
		lblWanTry = new JLabel();
		txtWanTry = new JTextField();
		btnTestLnk = new JButton();
		jdbcPanel = new JPanel();
		lblDriver = new JLabel();
		txtDriver = new JTextField();
		lblUrl = new JLabel();
		txtUrl = new JTextField();
		lblDbUsername = new JLabel();
		txtDbUsername = new JTextField();
		lblOrdwth = new JLabel();
		txtOrdwth = new JTextField();
		lblOrdwth2 = new JLabel();
		txtOrdwth2 = new JTextField();
		lblCjhb = new JLabel();
		txtCjhb = new JTextField();
		btnTestDb = new JButton();
		btnSave = new JButton();
		btnSetJdbc = new JButton();
		btnCancel = new JButton();
		btnTest = new JButton();
		btnsPanel = new JPanel();
		btnAdd = new JButton();
		btnCollapse = new JButton();
		btnExpand = new JButton();
		btnMod = new JButton();
		btnDel = new JButton();
		btnOK = new JButton();
		btnCls = new JButton();
		btnTestAll = new JButton();
		statusPanel = new JPanel();
		JSeparator statusPanelSeparator = new JSeparator();
		statusMessageLabel = new JLabel();
		statusAnimationLabel = new JLabel();
		progressBar = new JProgressBar();
		mainMenu = new JMenuBar();
		menuFile = new JMenu();
		menuHelp = new JMenu();
		mniImport = new JMenuItem();
		separator1 = new JSeparator();
		mniExit = new JMenuItem();
		mniManual = new JMenuItem();
		mniAbout = new JMenuItem();

		// The window is never closed by Swing itself, so every close request goes through
		// exitApplication and its confirmation and configuration check.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		// The title-bar close button, the Exit menu item and btnCls all end in the same
		// exitApplication call, so they behave identically.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				exitApplication();
			}
		});
		// resourceMap is an instance field initializer, and those run before the constructor body,
		// so the bundle is already loaded when this first lookup happens.
		setTitle(resourceMap.getString("Form.title")); // NOI18N
		// The minimum height equals the preferred height, so the frame can be widened but not made
		// shorter than its packed size.
		setMinimumSize(new java.awt.Dimension(600, 690));
		setPreferredSize(new java.awt.Dimension(700, 690));
		setName("Form"); // NOI18N

		mainPanel.setName("mainPanel"); // NOI18N

		treePanel.setName("treePanel"); // NOI18N

		// treeModel is also a field initializer, so the tree is bound to the same model instance
		// that the save, delete and import handlers later modify.
		operTree.setModel(treeModel);
		operTree.setName("operTree"); // NOI18N
		// Only mouse clicks are forwarded; operTreeMouseClicked acts on double left-clicks and
		// ignores the right button.
		operTree.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				operTreeMouseClicked(evt);
			}
		});
		// Selection changes refresh the form only in idle mode; operTreeValueChanged leaves the
		// form alone while an add or edit is in progress.
		operTree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
			public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
				operTreeValueChanged(evt);
			}
		});
		// Expansion needs no handling; only collapse is intercepted, so that the root can be
		// re-expanded and never hidden.
		operTree.addTreeExpansionListener(new javax.swing.event.TreeExpansionListener() {
			public void treeCollapsed(javax.swing.event.TreeExpansionEvent evt) {
				operTreeTreeCollapsed(evt);
			}

			public void treeExpanded(javax.swing.event.TreeExpansionEvent evt) {
			}
		});
		treePanel.setViewportView(operTree);

		editPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		editPanel.setName("editPanel"); // NOI18N

		lblOperCod.setText(resourceMap.getString("lblOperCod.text")); // NOI18N
		lblOperCod.setName("lblOperCod"); // NOI18N

		// Any initial text taken from the bundle here is cleared by the setValue(null) call near
		// the end of this method, so the form always starts empty.
		txtOperCod.setText(resourceMap.getString("txtOperCod.text")); // NOI18N
		txtOperCod.setName("txtOperCod"); // NOI18N
		txtOperCod.setToolTipText("前五位为PBU号，后六位统一为000001"); // NOI18N

		linkPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap
				.getString("linkPanel.border.title"))); // NOI18N
		linkPanel.setName("linkPanel"); // NOI18N

		lblLnkEmpty.setText(""); // NOI18N
		lblLnkEmpty.setName("lblLnkEmpty"); // NOI18N

		lblLnkLocalIp.setText(resourceMap.getString("lblLnkLocalIp.text")); // NOI18N
		lblLnkLocalIp.setName("lblLnkLocalIp"); // NOI18N

		lblLnkCsIp.setText(resourceMap.getString("lblLnkCsIp.text")); // NOI18N
		lblLnkCsIp.setName("lblLnkCsIp"); // NOI18N

		lblLnk1.setText(resourceMap.getString("lblLnk1.text")); // NOI18N
		lblLnk1.setName("lblLnk1"); // NOI18N

		// The bundle text for the first link row is likewise overwritten at startup; rows two to
		// four get no bundle text at all.
		txtLnkLclIp1.setText(resourceMap.getString("txtLnkLclIp1.text")); // NOI18N
		txtLnkLclIp1.setName("txtLnkLclIp1"); // NOI18N
		txtLnkLclIp1.setToolTipText("通往交易所的上行链路的本机网卡地址"); // NOI18N

		txtLnkCsIp1.setText(resourceMap.getString("txtLnkCsIp1.text")); // NOI18N
		txtLnkCsIp1.setName("txtLnkCsIp1"); // NOI18N
		txtLnkCsIp1.setToolTipText("通信服务器地址，请参考部署指引中的前置机和通信服务器的地址映射表填写");

		lblLnk2.setText(resourceMap.getString("lblLnk2.text")); // NOI18N
		lblLnk2.setName("lblLnk2"); // NOI18N

		txtLnkLclIp2.setName("txtLnkLclIp2"); // NOI18N
		txtLnkLclIp2.setToolTipText("通往交易所的上行链路的本机网卡地址"); // NOI18N

		txtLnkCsIp2.setName("txtLnkCsIp2"); // NOI18N
		txtLnkCsIp2.setToolTipText("通信服务器地址，请参考部署指引中的前置机和通信服务器的地址映射表填写");

		lblLnk3.setText(resourceMap.getString("lblLnk3.text")); // NOI18N
		lblLnk3.setName("lblLnk3"); // NOI18N

		txtLnkLclIp3.setName("txtLnkLclIp3"); // NOI18N
		txtLnkLclIp3.setToolTipText("通往交易所的上行链路的本机网卡地址"); // NOI18N

		txtLnkCsIp3.setName("txtLnkCsIp3"); // NOI18N
		txtLnkCsIp3.setToolTipText("通信服务器地址，请参考部署指引中的前置机和通信服务器的地址映射表填写");

		txtLnkLclIp4.setName("txtLnkLclIp4"); // NOI18N
		txtLnkLclIp4.setToolTipText("通往交易所的上行链路的本机网卡地址"); // NOI18N

		txtLnkCsIp4.setName("txtLnkCsIp4"); // NOI18N
		txtLnkCsIp4.setToolTipText("通信服务器地址，请参考部署指引中的前置机和通信服务器的地址映射表填写");

		lblLnk4.setText(resourceMap.getString("lblLnk4.text")); // NOI18N
		lblLnk4.setName("lblLnk4"); // NOI18N

		lblWanTimeout.setText(resourceMap.getString("lblWanTimeout.text")); // NOI18N
		lblWanTimeout.setName("lblWanTimeout"); // NOI18N

		txtWanTimeout.setText(resourceMap.getString("txtWanTimeout.text")); // NOI18N
		txtWanTimeout.setName("txtWanTimeout"); // NOI18N
		txtWanTimeout.setToolTipText("向交易所通信服务器登录时设置的网络超时时间，SDH、DDN线路，可以设置为15秒；卫星线路可以设置为30秒"); // NOI18N

		lblWanTry.setText(resourceMap.getString("lblWanTry.text")); // NOI18N
		lblWanTry.setName("lblWanTry"); // NOI18N

		txtWanTry.setText(resourceMap.getString("txtWanTry.text")); // NOI18N
		txtWanTry.setName("txtWanTry"); // NOI18N
		txtWanTry.setToolTipText("默认值为3");

		btnTestLnk.setText(resourceMap.getString("btnTestLnk.text")); // NOI18N
		btnTestLnk.setName("btnTestLnk"); // NOI18N
		btnTestLnk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnTestLnkActionPerformed(evt);
			}
		});

		// Lays out a header row followed by four link rows, each a label, a local-IP field and a
		// CS-IP field. The CS-IP column has a fixed 90-pixel width while the local-IP column
		// stretches. The WAN timeout and retry fields share one row, and the link test button sits
		// right-aligned below them.
		javax.swing.GroupLayout linkPanelLayout = new javax.swing.GroupLayout(linkPanel);
		linkPanel.setLayout(linkPanelLayout);
		linkPanelLayout.setHorizontalGroup(linkPanelLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				linkPanelLayout.createSequentialGroup().addComponent(lblLnkEmpty,
						javax.swing.GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(lblLnkLocalIp, javax.swing.GroupLayout.DEFAULT_SIZE,
								90, Short.MAX_VALUE).addPreferredGap(
								javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(
								lblLnkCsIp, javax.swing.GroupLayout.PREFERRED_SIZE, 90,
								javax.swing.GroupLayout.PREFERRED_SIZE)).addGroup(
				linkPanelLayout.createSequentialGroup().addComponent(lblLnk1).addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(
						txtLnkLclIp1, javax.swing.GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(txtLnkCsIp1, javax.swing.GroupLayout.PREFERRED_SIZE, 90,
								javax.swing.GroupLayout.PREFERRED_SIZE)).addGroup(
				linkPanelLayout.createSequentialGroup().addComponent(lblLnk2).addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(
						txtLnkLclIp2, javax.swing.GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(txtLnkCsIp2, javax.swing.GroupLayout.PREFERRED_SIZE, 90,
								javax.swing.GroupLayout.PREFERRED_SIZE)).addGroup(
				linkPanelLayout.createSequentialGroup().addComponent(lblLnk3).addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(
						txtLnkLclIp3, javax.swing.GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(txtLnkCsIp3, javax.swing.GroupLayout.PREFERRED_SIZE, 90,
								javax.swing.GroupLayout.PREFERRED_SIZE)).addGroup(
				javax.swing.GroupLayout.Alignment.TRAILING,
				linkPanelLayout.createSequentialGroup().addComponent(lblLnk4).addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(
						txtLnkLclIp4, javax.swing.GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(txtLnkCsIp4, javax.swing.GroupLayout.PREFERRED_SIZE, 90,
								javax.swing.GroupLayout.PREFERRED_SIZE)).addGroup(
				linkPanelLayout.createSequentialGroup().addComponent(lblWanTimeout)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(txtWanTimeout, javax.swing.GroupLayout.DEFAULT_SIZE, 40,
								Short.MAX_VALUE).addComponent(lblWanTry).addPreferredGap(
								javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(
								txtWanTry, javax.swing.GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)).addGroup(
				javax.swing.GroupLayout.Alignment.TRAILING,
				linkPanelLayout.createSequentialGroup().addContainerGap().addComponent(btnTestLnk)));
		// Stacks the same rows top to bottom, aligned on text baselines. A stretchable gap before
		// btnTestLnk pushes the button to the bottom of the panel.
		linkPanelLayout
				.setVerticalGroup(linkPanelLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								linkPanelLayout
										.createSequentialGroup()
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												linkPanelLayout.createParallelGroup(
														javax.swing.GroupLayout.Alignment.BASELINE).addComponent(
														lblLnkEmpty).addComponent(lblLnkLocalIp)
														.addComponent(lblLnkCsIp)).addGroup(
												linkPanelLayout.createParallelGroup(
														javax.swing.GroupLayout.Alignment.BASELINE).addComponent(
														lblLnk1).addComponent(txtLnkLclIp1,
														javax.swing.GroupLayout.PREFERRED_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(txtLnkCsIp1,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(
												linkPanelLayout.createParallelGroup(
														javax.swing.GroupLayout.Alignment.BASELINE).addComponent(
														lblLnk2).addComponent(txtLnkLclIp2,
														javax.swing.GroupLayout.PREFERRED_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(txtLnkCsIp2,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(
												linkPanelLayout.createParallelGroup(
														javax.swing.GroupLayout.Alignment.BASELINE).addComponent(
														lblLnk3).addComponent(txtLnkLclIp3,
														javax.swing.GroupLayout.PREFERRED_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(txtLnkCsIp3,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(
												linkPanelLayout.createParallelGroup(
														javax.swing.GroupLayout.Alignment.BASELINE).addComponent(
														txtLnkLclIp4,
														javax.swing.GroupLayout.PREFERRED_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(txtLnkCsIp4,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(lblLnk4)).addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(
												linkPanelLayout.createParallelGroup(
														javax.swing.GroupLayout.Alignment.BASELINE).addComponent(
														lblWanTimeout).addComponent(txtWanTimeout,
														javax.swing.GroupLayout.PREFERRED_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(lblWanTry).addComponent(
																txtWanTry,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED,
												javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(btnTestLnk).addContainerGap()));

		jdbcPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap
				.getString("jdbcPanel.border.title"))); // NOI18N
		jdbcPanel.setName("jdbcPanel"); // NOI18N

		lblDriver.setText(resourceMap.getString("lblDriver.text")); // NOI18N
		lblDriver.setName("lblDriver"); // NOI18N

		txtDriver.setText(resourceMap.getString("txtDriver.text")); // NOI18N
		txtDriver.setName("txtDriver"); // NOI18N

		lblUrl.setText(resourceMap.getString("lblUrl.text")); // NOI18N
		lblUrl.setName("lblUrl"); // NOI18N

		txtUrl.setText(resourceMap.getString("txtUrl.text")); // NOI18N
		txtUrl.setName("txtUrl"); // NOI18N

		btnSetJdbc.setText(resourceMap.getString("btnSetJdbc.text")); // NOI18N
		btnSetJdbc.setName("btnSetJdbc"); // NOI18N
		btnSetJdbc.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSetJdbcActionPerformed(evt);
			}
		});

		lblDbUsername.setText(resourceMap.getString("lblDbUsername.text")); // NOI18N
		lblDbUsername.setName("lblDbUsername"); // NOI18N

		txtDbUsername.setText(resourceMap.getString("txtDbUsername.text")); // NOI18N
		txtDbUsername.setName("txtDbUsername"); // NOI18N

		lblOrdwth.setText(resourceMap.getString("lblOrdwth.text")); // NOI18N
		lblOrdwth.setName("lblOrdwth"); // NOI18N

		txtOrdwth.setText(resourceMap.getString("txtOrdwth.text")); // NOI18N
		txtOrdwth.setName("txtOrdwth"); // NOI18N

		lblOrdwth2.setText(resourceMap.getString("lblOrdwth2.text")); // NOI18N
		lblOrdwth2.setName("lblOrdwth2"); // NOI18N

		txtOrdwth2.setText(resourceMap.getString("txtOrdwth2.text")); // NOI18N
		txtOrdwth2.setName("txtOrdwth2"); // NOI18N

		lblCjhb.setText(resourceMap.getString("lblCjhb.text")); // NOI18N
		lblCjhb.setName("lblCjhb"); // NOI18N

		txtCjhb.setText(resourceMap.getString("txtCjhb.text")); // NOI18N
		txtCjhb.setName("txtCjhb"); // NOI18N

		btnTestDb.setText(resourceMap.getString("btnTestDb.text")); // NOI18N
		btnTestDb.setName("btnTestDb"); // NOI18N
		btnTestDb.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnTestDbActionPerformed(evt);
			}
		});

		// Labels form one column and fields another; the two table labels sit in a non-resizable
		// group so both get the same width. btnSetJdbc sits between the URL and the user-name
		// rows, and btnTestDb sits at the bottom.
		javax.swing.GroupLayout jdbcPanelLayout = new javax.swing.GroupLayout(jdbcPanel);
		jdbcPanel.setLayout(jdbcPanelLayout);
		jdbcPanelLayout.setHorizontalGroup(jdbcPanelLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jdbcPanelLayout.createSequentialGroup().addGroup(
						jdbcPanelLayout.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING).addGroup(
								jdbcPanelLayout.createParallelGroup(
										javax.swing.GroupLayout.Alignment.TRAILING, false)
										.addComponent(lblOrdwth2,
												javax.swing.GroupLayout.Alignment.LEADING,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE).addComponent(lblOrdwth,
												javax.swing.GroupLayout.Alignment.LEADING,
												javax.swing.GroupLayout.DEFAULT_SIZE, 69,
												Short.MAX_VALUE)).addComponent(lblCjhb).addComponent(
								lblDriver).addComponent(lblUrl).addComponent(lblDbUsername))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(
								jdbcPanelLayout.createParallelGroup(
										javax.swing.GroupLayout.Alignment.LEADING).addComponent(
										txtUrl, javax.swing.GroupLayout.Alignment.TRAILING,
										javax.swing.GroupLayout.DEFAULT_SIZE, 149,
										Short.MAX_VALUE).addComponent(txtDbUsername,
										javax.swing.GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE).
										addComponent(txtOrdwth2,
												javax.swing.GroupLayout.DEFAULT_SIZE, 149,
												Short.MAX_VALUE).addComponent(txtOrdwth,
										javax.swing.GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE).
										addComponent(txtCjhb,
												javax.swing.GroupLayout.DEFAULT_SIZE, 149,
												Short.MAX_VALUE).addComponent(txtDriver,
										javax.swing.GroupLayout.Alignment.TRAILING,
										javax.swing.GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE))).addGroup(
						javax.swing.GroupLayout.Alignment.TRAILING,
						jdbcPanelLayout.createSequentialGroup().addContainerGap().addComponent(
								btnSetJdbc)).addGroup(
						javax.swing.GroupLayout.Alignment.TRAILING,
						jdbcPanelLayout.createSequentialGroup().addContainerGap().addComponent(
								btnTestDb)));
		jdbcPanelLayout.setVerticalGroup(jdbcPanelLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jdbcPanelLayout.createSequentialGroup().addGroup(
						jdbcPanelLayout.createParallelGroup(
								javax.swing.GroupLayout.Alignment.BASELINE).addComponent(
								lblDriver).addComponent(txtDriver,
								javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(
						jdbcPanelLayout.createParallelGroup(
								javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lblUrl)
								.addComponent(txtUrl, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.RELATED,
						javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(
						btnSetJdbc).addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(
						jdbcPanelLayout.createParallelGroup(
								javax.swing.GroupLayout.Alignment.BASELINE).addComponent(
								lblDbUsername).addComponent(txtDbUsername,
								javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(
						jdbcPanelLayout.createParallelGroup(
								javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lblOrdwth)
								.addComponent(txtOrdwth,
										javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(
						jdbcPanelLayout.createParallelGroup(
								javax.swing.GroupLayout.Alignment.BASELINE).addComponent(
								lblOrdwth2).addComponent(txtOrdwth2,
								javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(
						jdbcPanelLayout.createParallelGroup(
								javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lblCjhb)
								.addComponent(txtCjhb, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.RELATED,
						javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(
						btnTestDb).addContainerGap(
						javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		btnSave.setText(resourceMap.getString("btnSave.text")); // NOI18N
		btnSave.setName("btnSave"); // NOI18N
		btnSave.setToolTipText("保存当前PBU的修改到文件"); // NOI18N
		btnSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSaveActionPerformed(evt);
			}
		});

		btnCancel.setText(resourceMap.getString("btnCancel.text")); // NOI18N
		btnCancel.setName("btnCancel"); // NOI18N
		btnCancel.setToolTipText("取消当前PBU的修改"); // NOI18N
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});

		btnTest.setText(resourceMap.getString("btnTest.text")); // NOI18N
		btnTest.setName("btnTest"); // NOI18N
		btnTest.setToolTipText("测试链路和数据源设置"); // NOI18N
		btnTest.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnTestActionPerformed(evt);
			}
		});

		// Places the operator-code row at the top, then the link and JDBC panels at full width,
		// then the Save, Test and Cancel buttons with 18-pixel gaps between them.
		javax.swing.GroupLayout editPanelLayout = new javax.swing.GroupLayout(editPanel);
		editPanel.setLayout(editPanelLayout);
		editPanelLayout.setHorizontalGroup(editPanelLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				javax.swing.GroupLayout.Alignment.TRAILING,
				editPanelLayout.createSequentialGroup().addContainerGap().addGroup(
						editPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
								.addGroup(
										javax.swing.GroupLayout.Alignment.LEADING,
										editPanelLayout
												.createSequentialGroup()
												.addComponent(btnSave,
														javax.swing.GroupLayout.PREFERRED_SIZE, 74,
														javax.swing.GroupLayout.PREFERRED_SIZE)
 .addGap(18, 18,
														18).addComponent(btnTest).addGap(18, 18,
														18).addComponent(btnCancel,
														javax.swing.GroupLayout.PREFERRED_SIZE, 74,
														javax.swing.GroupLayout.PREFERRED_SIZE))
													.addGroup(
														javax.swing.GroupLayout.Alignment.LEADING,
														editPanelLayout.createSequentialGroup().addComponent(
																lblOperCod,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																68,
																javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(
																javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(
																txtOperCod,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																151,
																javax.swing.GroupLayout.PREFERRED_SIZE))
										.addComponent(jdbcPanel,
												javax.swing.GroupLayout.Alignment.LEADING,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE).addComponent(linkPanel,
												javax.swing.GroupLayout.Alignment.LEADING,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)).addContainerGap()));
		editPanelLayout.setVerticalGroup(editPanelLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				editPanelLayout.createSequentialGroup().addContainerGap().addGroup(
						editPanelLayout.createParallelGroup(
								javax.swing.GroupLayout.Alignment.BASELINE).addComponent(
								lblOperCod, javax.swing.GroupLayout.PREFERRED_SIZE, 29,
								javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(txtOperCod,
								javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(linkPanel,
						javax.swing.GroupLayout.PREFERRED_SIZE,
						javax.swing.GroupLayout.DEFAULT_SIZE,
						javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jdbcPanel,
						javax.swing.GroupLayout.PREFERRED_SIZE,
						javax.swing.GroupLayout.DEFAULT_SIZE,
						javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(
						editPanelLayout.createParallelGroup(
								javax.swing.GroupLayout.Alignment.BASELINE).addComponent(btnSave)
								.addComponent(btnTest).addComponent(btnCancel)).addContainerGap()));

		btnsPanel.setName("btnsPanel"); // NOI18N

		btnAdd.setText(resourceMap.getString("btnAdd.text")); // NOI18N
		btnAdd.setName("btnAdd"); // NOI18N
		btnAdd.setToolTipText("添加新的PBU"); // NOI18N
		btnAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnAddActionPerformed(evt);
			}
		});

		btnMod.setText(resourceMap.getString("btnMod.text")); // NOI18N
		btnMod.setName("btnMod"); // NOI18N
		btnMod.setToolTipText("修改当前PBU的配置，等同双击"); // NOI18N
		btnMod.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnModActionPerformed(evt);
			}
		});

		btnDel.setText(resourceMap.getString("btnDel.text")); // NOI18N
		btnDel.setName("btnDel"); // NOI18N
		btnDel.setToolTipText("删除当前PBU的所有配置信息"); // NOI18N
		btnDel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDelActionPerformed(evt);
			}
		});

		btnCollapse.setText(resourceMap.getString("btnCollapse.text")); // NOI18N
		btnCollapse.setName("btnCollapse"); // NOI18N
		btnCollapse.setToolTipText("收起所有展开的操作员"); // NOI18N
		btnCollapse.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCollapseActionPerformed(evt);
			}
		});

		btnExpand.setText(resourceMap.getString("btnExpand.text")); // NOI18N
		btnExpand.setName("btnExpand"); // NOI18N
		btnExpand.setToolTipText("展开所有的操作员信息"); // NOI18N
		btnExpand.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnExpandActionPerformed(evt);
			}
		});

		btnOK.setText(resourceMap.getString("btnOK.text")); // NOI18N
		btnOK.setName("btnOK"); // NOI18N
		btnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOKActionPerformed(evt);
			}
		});

		btnCls.setText(resourceMap.getString("btnCls.text")); // NOI18N
		btnCls.setName("btnCls"); // NOI18N
		btnCls.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnClsActionPerformed(evt);
			}
		});

		btnTestAll.setText(resourceMap.getString("btnTestAll.text")); // NOI18N
		btnTestAll.setName("btnTestAll"); // NOI18N
		btnTestAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnTestAllActionPerformed(evt);
			}
		});

		// Tree actions sit on the left and btnOK and btnCls on the right; the stretchable gap of
		// at least 90 pixels between the two groups absorbs any extra width.
		javax.swing.GroupLayout btnsPanelLayout = new javax.swing.GroupLayout(btnsPanel);
		btnsPanel.setLayout(btnsPanelLayout);
		btnsPanelLayout.setHorizontalGroup(btnsPanelLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				javax.swing.GroupLayout.Alignment.TRAILING,
				btnsPanelLayout.createSequentialGroup().addComponent(btnAdd).addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(btnMod)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(btnDel).addPreferredGap(
								javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(
								btnCollapse).addPreferredGap(
								javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(
								btnExpand).addPreferredGap(
								javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(
								btnTestAll).addPreferredGap(
								javax.swing.LayoutStyle.ComponentPlacement.RELATED, 90,
								Short.MAX_VALUE).addComponent(btnOK).addGap(18, 18, 18)
						.addComponent(btnCls).addGap(2, 2, 2)));
		btnsPanelLayout.setVerticalGroup(btnsPanelLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				btnsPanelLayout.createSequentialGroup().addGroup(
						btnsPanelLayout.createParallelGroup(
								javax.swing.GroupLayout.Alignment.BASELINE).addComponent(btnOK)
								.addComponent(btnCls).addComponent(btnAdd).addComponent(btnMod)
								.addComponent(btnDel).addComponent(btnCollapse)
								.addComponent(btnExpand).addComponent(btnTestAll)).addContainerGap(
						javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		statusPanel.setName("statusPanel"); // NOI18N

		statusPanelSeparator.setName("statusPanelSeparator"); // NOI18N

		statusMessageLabel.setName("statusMessageLabel"); // NOI18N

		statusAnimationLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		statusAnimationLabel.setName("statusAnimationLabel"); // NOI18N

		// A fixed string written after construction; it does not come from the resource bundle or
		// from Version.
		statusMessageLabel.setText("版本: 2009版");

		progressBar.setName("progressBar"); // NOI18N

		javax.swing.GroupLayout statusPanelLayout = new javax.swing.GroupLayout(statusPanel);
		statusPanel.setLayout(statusPanelLayout);
		statusPanelLayout.setHorizontalGroup(statusPanelLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addComponent(statusPanelSeparator,
				javax.swing.GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE).addGroup(
				statusPanelLayout.createSequentialGroup().addContainerGap().addComponent(
						statusMessageLabel).addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(
						statusAnimationLabel).addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.RELATED, 426, Short.MAX_VALUE).addComponent(
						progressBar, javax.swing.GroupLayout.PREFERRED_SIZE,
						javax.swing.GroupLayout.DEFAULT_SIZE,
						javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap()));
		statusPanelLayout.setVerticalGroup(statusPanelLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				statusPanelLayout.createSequentialGroup().addComponent(statusPanelSeparator,
						javax.swing.GroupLayout.PREFERRED_SIZE, 2,
						javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.RELATED,
						javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(
						statusPanelLayout.createParallelGroup(
								javax.swing.GroupLayout.Alignment.BASELINE).addComponent(
								statusMessageLabel).addComponent(statusAnimationLabel).addComponent(
								progressBar, javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(3, 3, 3)));

		// The tree takes all extra horizontal space while the edit panel keeps its preferred
		// width; the button row and the status bar span the full width below them.
		javax.swing.GroupLayout mainPanelLayout = new javax.swing.GroupLayout(mainPanel);
		mainPanel.setLayout(mainPanelLayout);
		mainPanelLayout.setHorizontalGroup(mainPanelLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addComponent(statusPanel,
				javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE,
				javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(
				mainPanelLayout.createSequentialGroup().addComponent(btnsPanel,
						javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE).addContainerGap()).addGroup(
				mainPanelLayout.createSequentialGroup().addComponent(treePanel,
						javax.swing.GroupLayout.DEFAULT_SIZE, 333, Short.MAX_VALUE).addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(editPanel,
						javax.swing.GroupLayout.PREFERRED_SIZE,
						javax.swing.GroupLayout.DEFAULT_SIZE,
						javax.swing.GroupLayout.PREFERRED_SIZE)));
		mainPanelLayout.setVerticalGroup(mainPanelLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				javax.swing.GroupLayout.Alignment.TRAILING,
				mainPanelLayout.createSequentialGroup().addGroup(
						mainPanelLayout.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING).addComponent(
								editPanel, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(
								treePanel, javax.swing.GroupLayout.Alignment.TRAILING,
								javax.swing.GroupLayout.DEFAULT_SIZE, 494, Short.MAX_VALUE)).addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(btnsPanel,
						javax.swing.GroupLayout.PREFERRED_SIZE,
						javax.swing.GroupLayout.DEFAULT_SIZE,
						javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(
						statusPanel, javax.swing.GroupLayout.PREFERRED_SIZE,
						javax.swing.GroupLayout.DEFAULT_SIZE,
						javax.swing.GroupLayout.PREFERRED_SIZE)));

		mainMenu.setName("mainMenu"); // NOI18N

		menuFile.setText(resourceMap.getString("menuFile.text")); // NOI18N
		menuFile.setName("menuFile"); // NOI18N

		mniImport.setText(resourceMap.getString("mniImport.text")); // NOI18N
		mniImport.setName("mniImport"); // NOI18N
		mniImport.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mniImportActionPerformed(evt);
			}
		});
		menuFile.add(mniImport);

		separator1.setName("separator1"); // NOI18N
		menuFile.add(separator1);

		mniExit.setText(resourceMap.getString("mniExit.text")); // NOI18N
		mniExit.setName("mniExit"); // NOI18N
		mniExit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mniExitActionPerformed(evt);
			}
		});
		menuFile.add(mniExit);

		mainMenu.add(menuFile);

		mniManual.setText(resourceMap.getString("mniManual.text")); // NOI18N
		mniManual.setName("mniManual"); // NOI18N
		mniManual.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mniManualActionPerformed(evt);
			}
		});
		menuHelp.add(mniManual);

		mniAbout.setText(resourceMap.getString("mniAbout.text")); // NOI18N
		mniAbout.setName("mniAbout"); // NOI18N
		mniAbout.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mniAboutActionPerformed(evt);
			}
		});
		menuHelp.add(mniAbout);

		menuHelp.setText(resourceMap.getString("menuHelp.text")); // NOI18N
		menuHelp.setName("menuHelp"); // NOI18N

		mainMenu.add(menuHelp);

		setJMenuBar(mainMenu);

		// The content pane holds only mainPanel, stretched in both directions.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(
				getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(
				mainPanel, javax.swing.GroupLayout.DEFAULT_SIZE,
				javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(
				mainPanel, javax.swing.GroupLayout.DEFAULT_SIZE,
				javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		// btnTestAll is hidden from the start. setEditEnable still toggles its enabled state, but
		// that has no visible effect while it stays hidden.
		btnTestAll.setVisible(false);
		// btnOK launches the external application, so it is shown only when the configuration
		// names an application path.
		if (Configuration.getInstance().getEzOESApp() == null) {
			btnOK.setVisible(false);
		}
		// Hidden for the whole run; nothing in this class makes it visible again.
		progressBar.setVisible(false);

		// Puts the frame in idle mode: fields disabled, tree actions enabled. setValue(null) then
		// clears the form and turns off the test, modify and delete buttons, because nothing is
		// selected yet.
		setEditEnable(false);
		setValue(null);

		// With single selection there is at most one selected path, which getSelectedNode relies
		// on.
		DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
		selectionModel.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
		operTree.setSelectionModel(selectionModel);
		setIconImage(UIUtil.getIconImage());

		// Sizes the frame to its preferred 700x690, which the constructor then relies on to center
		// the window.
		pack();
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Enters add mode. A null editingNode combined with enabled fields is how
	 * btnSaveActionPerformed recognizes an add rather than an edit.
	 */
	private void btnAddActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnAddActionPerformed
		editingNode = null;
		setValue(null);
		setEditEnable(true);
		// Must come after setValue(null), which turns the test buttons off; a new, empty operator
		// can be tested straight away.
		setTestBtnEnable(true);
		txtOperCod.grabFocus();
	}// GEN-LAST:event_btnAddActionPerformed

	/**
	 * Does nothing when no node is selected. The selected node may be any sub-node of an operator,
	 * and setValue later uses its type in setFocus to pick the field that receives focus.
	 */
	private void btnModActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnModActionPerformed
		editingNode = getSelectedNode();
		if (editingNode != null) {
			setEditEnable(true);
			setValue(editingNode.getUser());
		}
	}// GEN-LAST:event_btnModActionPerformed

	/**
	 * Deletes the operator that owns the selected node, after confirmation, and rewrites the file
	 * straight away. Nothing is undone if the write fails; the node stays removed from the tree.
	 */
	private void btnDelActionPerformed(// GEN-FIRST:event_btnDelActionPerformed
			ActionEvent evt) {
		editingNode = getSelectedNode();
		if (editingNode != null) {
			String msg = "确认删除操作员 " + editingNode.getUser().getUserName();
			int res = JOptionPane.showConfirmDialog(this, msg, "删除确认",
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			// Any answer other than Yes, including closing the dialog, cancels and clears
			// editingNode, so the frame returns to idle.
			if (res != JOptionPane.YES_OPTION) {
				editingNode = null;
				return;
			}
			// Resolves the owning operator node even when a link or table sub-node is selected, so
			// the whole operator subtree is removed.
			OperatorTreeNode otn = findOperatorNode(editingNode);
			if (otn != null) {
				otn.removeFromParent();
				// The tree node and the model's user list are updated separately; both must change
				// before saveUserListToFile writes the list.
				treeModel.deleted(editingNode.getUser());
				setValue(null);
				try {
					// The file is rewritten from the model's full list, so a delete is persisted
					// together with any other unsaved changes in the model.
					treeModel.saveUserListToFile();
					String CnfMsg = editingNode.getUser().getUserName()
							+ "被成功删除";
					JOptionPane.showMessageDialog(this, CnfMsg, "成功",
							JOptionPane.INFORMATION_MESSAGE);
				} catch (IOException ex) {
					String cfmMsg = "文件写入失败： " + ex.getMessage();
					JOptionPane.showMessageDialog(this, cfmMsg, "写入失败",
							JOptionPane.ERROR_MESSAGE);
				}
				editingNode = null;
			}
		}
	}// GEN-LAST:event_btnDelActionPerformed

	/**
	 * Handles both add and edit. For an edit, the form is first validated into a throwaway tmpUsr.
	 * Only if that passes, and the values differ from the stored user, is the live user
	 * overwritten. This keeps a failed validation from leaving the live user half-updated, because
	 * setUserValue writes fields one by one before it throws.
	 */
	private void btnSaveActionPerformed(// GEN-FIRST:event_btnSaveActionPerformed
			ActionEvent evt) {
		boolean isAdding = false;
		UserInfo user;
		UserInfo tmpUsr = null;
		if (editingNode == null) {
			isAdding = true;
			user = new UserInfo(-1);
		} else {
			user = editingNode.getUser();
			tmpUsr = new UserInfo(-1);
		}

		// This branch runs only for edits; tmpUsr is built with uptTree false, so the tree is not
		// touched during this trial read.
		if (tmpUsr != null) {
			try {
				setUserValue(tmpUsr, VALUE_TYPE_BOTH, false);
			} catch (ConfigurationException ce) {
				JOptionPane.showMessageDialog(this, ce.getMessage(), "内容错误",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			// 原用户没有变化，直接按取消处理
			if (tmpUsr.isDuplicate(user)) {
				setEditEnable(false);
				setValue(user);
				editingNode = null;
				return;
			}
			// A changed operator loses its tested mark; testFinished is what sets it again after a
			// successful test.
			editingNode.setTested(false);
		}

		// With uptTree true, updateLinks also adds or removes link-detail nodes under
		// editingNode's links node. When adding, editingNode is null, so only the user's link
		// pairs change.
		try {
			setUserValue(user, VALUE_TYPE_BOTH, true);
		} catch (ConfigurationException ce) {
			JOptionPane.showMessageDialog(this, ce.getMessage(), "内容错误",
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		if (isAdding) {
			// Duplicate names are checked only on add, after the form has validated; an edit
			// cannot rename an operator into a clash because this path is skipped.
			if (checkExistence(user)) {
				String msg = "操作员 " + user.getUserName() + " 已经存在！";
				JOptionPane.showMessageDialog(this, msg, "操作员重复",
						JOptionPane.WARNING_MESSAGE);
				return;
			}
			// editingNode is set to the new node only briefly; it is cleared again at the end of
			// this method.
			editingNode = treeModel.add(user);
			treeModel.nodeStructureChanged((TreeNode) treeModel.getRoot());
		} else {
			// For an edit, both the links node and its parent are refreshed, because updateLinks
			// may have added or removed children under the links node while other sub-nodes show
			// changed values.
			OperatorTreeNode otn = findLinksNode(editingNode);
			if (otn != null) {
				treeModel.nodeStructureChanged(otn);
				treeModel
						.nodeStructureChanged(otn.getParent());
			}
		}

		// The file write happens whether the operator was added or edited. A failed write is
		// reported, but the model keeps the change, and the form still returns to idle below.
		try {
			treeModel.saveUserListToFile();
			JOptionPane.showMessageDialog(this, "文件保存成功", "成功",
					JOptionPane.INFORMATION_MESSAGE);
		} catch (IOException ex) {
			String msg = "文件写入失败： " + ex.getMessage();
			JOptionPane.showMessageDialog(this, msg, "写入失败",
					JOptionPane.ERROR_MESSAGE);
		}
		// Returning to idle clears the form and editingNode even after a write error.
		setEditEnable(false);
		setValue(null);
		editingNode = null;
	}// GEN-LAST:event_btnSaveActionPerformed

	/**
	 * Tests the values as they stand in the form, saved or not, using a fresh UserInfo so the
	 * stored user is not touched.
	 */
	private void btnTestActionPerformed(// GEN-FIRST:event_btnTestActionPerformed
			ActionEvent evt) {
		UserInfo user = new UserInfo();
		try {
			setUserValue(user, VALUE_TYPE_BOTH, false);
		} catch (ConfigurationException ce) {
			JOptionPane.showMessageDialog(this, ce.getMessage(), "内容错误",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		int action = 2;
		// testList is reset to just this operator name; testFinished later uses it to decide which
		// tree node to mark as tested.
		testList.clear();
		testList.add(user.getUserName());
		(new PasswdInputDialog(this, user, action)).setVisible(true);
	}// GEN-LAST:event_btnTestActionPerformed

	/**
	 * Leaves edit mode without saving. The form is reloaded from the selected node, so any typed
	 * changes are dropped; the stored UserInfo was never modified during editing.
	 */
	private void btnCancelActionPerformed(// GEN-FIRST:event_btnCancelActionPerformed
			ActionEvent evt) {
		setEditEnable(false);
		editingNode = null;
		OperatorTreeNode sn = getSelectedNode();
		if (sn == null) {
			setValue(null);
		} else {
			setValue(sn.getUser());
		}
	}// GEN-LAST:event_btnCancelActionPerformed

	private void btnClsActionPerformed(// GEN-FIRST:event_btnClsActionPerformed
			ActionEvent evt) {
		exitApplication();
	}// GEN-LAST:event_btnClsActionPerformed

	/**
	 * Opens JdbcDialog pre-filled with the current driver and URL text; setJdbc is the method that
	 * writes values back into these two fields.
	 */
	private void btnSetJdbcActionPerformed(// GEN-FIRST:event_btnSetJdbcActionPerformed
			ActionEvent evt) {// GEN-HEADEREND:event_btnSetJdbcActionPerformed

		JdbcDialog dlg = new JdbcDialog(this);
		dlg.setJdbc(txtDriver.getText(), txtUrl.getText());
		dlg.setVisible(true);
	}// GEN-LAST:event_btnSetJdbcActionPerformed

	/**
	 * 进入EzOES.exe程序
	 * 
	 * @param evt
	 */
	private void btnOKActionPerformed(ActionEvent evt) {
		// check runs over every operator first; a duplicate name, a missing database field or a
		// shared table stops the launch with a dialog.
		try {
			if (!this.check()) {
				return;
			}
			String app = Configuration.getInstance().getEzOESApp();
			File appFile = new File(app);
			if (!appFile.exists() || !appFile.isFile()) {
				String msg = "未安装EzOES应用程序" + app;
				log.error(msg);
				JOptionPane.showMessageDialog(this, msg, "错误",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			log.info("Starting " + app);
			// The path comes from the configuration, and Runtime.exec splits the whole command
			// string on whitespace before cmd receives it.
			Process proc = Runtime.getRuntime().exec("cmd /c " + app);

			InputStreamReader isr = new InputStreamReader(proc.getInputStream());
			BufferedReader br = new BufferedReader(isr);
			// Blocks until the child process writes its first line or closes its output. Only that
			// first line is read and logged, and the process is not waited on.
			String res = br.readLine();
			br.close();
			isr.close();
			if (res != null && res.length() > 0) {
				log.info(res);
			}
			// The configuration tool exits right after starting the application, so the two never
			// run side by side from this frame.
			System.exit(TechConstant.EXIT_SUCCESS);
		} catch (IOException ex) {
			log.error("", ex);
			String msg = "文件读写错误:" + ex.getMessage();
			JOptionPane.showMessageDialog(this, msg, "文件读写错误",
					JOptionPane.ERROR_MESSAGE);
		} catch (ConfigurationException ex) {
			log.error("", ex);
			String msg = "配置文件错误:" + ex.getMessage();
			JOptionPane.showMessageDialog(this, msg, "配置文件错误",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Returns false, after showing a dialog, at the first problem found in list order. The
	 * problems are a repeated operator name, an empty JDBC driver, URL, database user or table
	 * name, or two operators sharing a table as decided by compareDbTable. Link fields are not
	 * checked here.
	 */
	private boolean check() throws ConfigurationException {
		List<UserInfo> users = treeModel.getAllUsers();
		HashMap<String, UserInfo> userMap = new HashMap<String, UserInfo>();
		UserInfo user = null;
		UserInfo user2 = null;

		for (int i = 0; i < users.size(); i++) {
			user = users.get(i);
			// userMap holds only the names already passed, so the second occurrence of a name is
			// the one reported.
			if (userMap.containsKey(user.getUserName())) {
				String msg = "操作员" + user.getUserName() + "重复";
				JOptionPane.showMessageDialog(this, msg, "操作员重复",
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			if (empty(user.getJdbcDriver()) || empty(user.getJdbcUrl())
					|| empty(user.getDbUserName())
					|| empty(user.getRequestTable())
					|| empty(user.getOrderConfirmTable())
					|| empty(user.getTradeConfirmTable())) {
				String msg = "操作员" + user.getUserName() + "数据源配置错误";
				JOptionPane.showMessageDialog(this, msg, "数据源错误",
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// Compares each operator with every earlier one; with three users the pairs are (1,0),
			// (2,0) and (2,1). Every earlier user has already passed the empty-field check, so
			// compareDbTable gets non-empty strings for both sides.
			for (int j = 0; j < i; j++) {
				user2 = users.get(j);
				if (compareDbTable(user, user2)) {
					String msg = "操作员" + user.getUserName() + "和"
							+ user2.getUserName() + "数据表重复";
					JOptionPane.showMessageDialog(this, msg, "数据表重复",
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			userMap.put(user.getUserName(), user);
		}

		return true;
	}

	/**
	 * 比较两个用户的数据源设置是否相同。
	 * 
	 * @param ua
	 * @param ub
	 * @return boolean
	 */
	public static boolean compareDbTable(UserInfo ua, UserInfo ub) {
		// True when driver and URL match exactly and at least one of the three table names is the
		// same. For example, the same URL and driver with different request tables but equal trade
		// confirmation tables still counts as a clash. Comparisons are case-sensitive and do not
		// trim.
		return ua.getJdbcUrl().equals(ub.getJdbcUrl())
				&& ua.getJdbcDriver().equals(ub.getJdbcDriver())
				&& (ua.getRequestTable().equals(ub.getRequestTable())
						|| ua.getOrderConfirmTable().equals(
								ub.getOrderConfirmTable()) || ua
						.getTradeConfirmTable().equals(
								ub.getTradeConfirmTable()));
	}

	/**
	 * Queues a communication-server task and a database task for every operator, in list order,
	 * then shows the dialog that DiagnosisJob reports to.
	 */
	private void btnTestAllActionPerformed(// GEN-FIRST:event_btnTestAllActionPerformed
			ActionEvent evt) {
		List<UserInfo> users = treeModel.getAllUsers();
		TestDialog dialog = new TestDialog(this);
		DiagnosisJob job = new DiagnosisJob(dialog);

		for (UserInfo user : users) {
			job.addTask(DiagnosisFactory.createCSDiagnosisTask(user));
			job.addTask(DiagnosisFactory.createDBDiagnosisTask(user));
		}
		job.start();
		dialog.setVisible(true);
	}// GEN-LAST:event_btnTestAllActionPerformed

	/**
	 * A double left-click starts editing the clicked node. If another operator is being edited
	 * with unsaved changes, the user is asked first.
	 */
	private void operTreeMouseClicked(MouseEvent evt) {// GEN-FIRST:event_operTreeMouseClicked
		if (evt.getButton() == MouseEvent.BUTTON1) {
			if (evt.getClickCount() == 2) {
				OperatorTreeNode sn = getSelectedNode();
				if (sn == null) {
					return;
				}

				if (editingNode != null) {
					String editingOperCod = editingNode.getUser()
							.getUserName();
					// A double-click on another sub-node of the operator already being edited only
					// moves focus to the matching field; the form is not reloaded, so typed values
					// stay.
					if (sn.getUser().getUserName().equals(editingOperCod)) {
						editingNode = sn;
						setFocus();
						return;
					}

					// Reads the current form to see whether anything changed. If the form does not
					// validate, the error is shown and the current edit stays open.
					UserInfo user = new UserInfo(-1);
					try {
						setUserValue(user, VALUE_TYPE_BOTH, false);
					} catch (ConfigurationException ce) {
						JOptionPane.showMessageDialog(this, ce.getMessage(),
								"内容错误", JOptionPane.ERROR_MESSAGE);
						return;
					}
					if (!user.isDuplicate(editingNode.getUser())) {
						String msg = "操作员" + editingOperCod
								+ "没有保存，是否要取消？";
						int res = JOptionPane.showConfirmDialog(this, msg, "确认",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE);
						// Only an explicit No keeps the current edit; Yes or closing the dialog
						// discards the typed values and switches to the clicked operator.
						if (res == JOptionPane.NO_OPTION) {
							return;
						}
					}
				}
				// editingNode is assigned before setValue, because setValue calls setFocus while
				// the fields are enabled, and setFocus reads editingNode's type.
				editingNode = sn;
				setEditEnable(true);
				setValue(sn.getUser());
			}
		} else if (evt.getButton() == MouseEvent.BUTTON3) {

		}
	}// GEN-LAST:event_operTreeMouseClicked

	/**
	 * Runs only in idle mode. In add mode editingNode is null but txtOperCod is enabled, so
	 * selecting a node does not overwrite what is being typed.
	 */
	private void operTreeValueChanged(TreeSelectionEvent evt) {// GEN-FIRST:event_operTreeValueChanged
		if (editingNode == null && !txtOperCod.isEnabled()) {
			OperatorTreeNode sn = getSelectedNode();
			if (sn == null) {
				setValue(null);
			} else {
				setValue(sn.getUser());
			}
		}
	}// GEN-LAST:event_operTreeValueChanged

	/**
	 * The root is the only path without a parent path; re-expanding it on collapse keeps the
	 * operator list always visible.
	 */
	private void operTreeTreeCollapsed(TreeExpansionEvent evt) {// GEN-FIRST:event_operTreeTreeCollapsed
		if (evt.getPath().getParentPath() == null) {
			operTree.expandPath(evt.getPath());
		}
	}// GEN-LAST:event_operTreeTreeCollapsed

	/**
	 * Reads only the operator code and the link section (VALUE_TYPE_LINK), so database fields may
	 * be empty. A single communication-server task then runs in its own dialog.
	 */
	private void btnTestLnkActionPerformed(// GEN-FIRST:event_btnTestLnkActionPerformed
			ActionEvent evt) {
		UserInfo user = new UserInfo();
		try {
			setUserValue(user, VALUE_TYPE_LINK, false);
		} catch (ConfigurationException ce) {
			JOptionPane.showMessageDialog(this, ce.getMessage(), "内容错误",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		TestDialog dialog = new TestDialog(this);
		DiagnosisJob job = new DiagnosisJob(dialog);
		job.addTask(DiagnosisFactory.createCSDiagnosisTask(user));
		job.start();
		dialog.setVisible(true);
	}// GEN-LAST:event_btnTestLnkActionPerformed

	/**
	 * Reads only the operator code and the database section. Unlike btnTestActionPerformed, this
	 * does not reset testList, so testFinished will not mark any node from this test.
	 */
	private void btnTestDbActionPerformed(// GEN-FIRST:event_btnTestDbActionPerformed
			ActionEvent evt) {
		UserInfo user = new UserInfo();
		try {
			setUserValue(user, VALUE_TYPE_DB, false);
		} catch (ConfigurationException ce) {
			JOptionPane.showMessageDialog(this, ce.getMessage(), "内容错误",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		int action = 1;
		(new PasswdInputDialog(this, user, action)).setVisible(true);
	}// GEN-LAST:event_btnTestDbActionPerformed

	private void btnCollapseActionPerformed(// GEN-FIRST:event_btnCollapseActionPerformed
			ActionEvent evt) {
		TreePath path;
		// Walks rows from the bottom up, because collapsing a path removes the rows below it and
		// would shift the indices of any row still to be visited. Rows with a path count of 1 are
		// the root, which stays open.
		for (int i = operTree.getRowCount() - 1; i > -1; i--) {
			path = operTree.getPathForRow(i);
			if (path != null && path.getPathCount() > 1) {
				operTree.collapsePath(path);
			}
		}
	}// GEN-LAST:event_btnCollapseActionPerformed

	private void btnExpandActionPerformed(// GEN-FIRST:event_btnExpandActionPerformed
			ActionEvent evt) {
		// getRowCount is read on every pass and grows as rows expand, so the loop also reaches
		// newly shown children and ends with every level open.
		for (int i = 0; i < operTree.getRowCount(); i++) {
			operTree.expandRow(i);
		}
	}// GEN-LAST:event_btnExpandActionPerformed

	private void mniExitActionPerformed(// GEN-FIRST:event_mniExitActionPerformed
			ActionEvent evt) {
		exitApplication();
	}// GEN-LAST:event_mniExitActionPerformed

	/**
	 * 操作手册
	 * 
	 * @param evt
	 */
	private void mniManualActionPerformed(// GEN-FIRST:event_mniManualActionPerformed
			ActionEvent evt) {
		try {
			// The manual lies beside the icon, relative to the working folder.
			Runtime.getRuntime().exec(TechConstant.VIEWHELP_CMD + " ./misc/manual.htm");
		} catch (IOException ex) {
			// A failure to start the viewer is logged and shown; success is not checked beyond
			// exec returning.
			log.error("", ex);
			String msg = "无法打开使用手册:" + ex.getMessage();
			JOptionPane.showMessageDialog(this, msg, "错误",
					JOptionPane.ERROR_MESSAGE);
		}
	}// GEN-LAST:event_mniManualActionPerformed

	/**
	 * 关于
	 * 
	 * @param evt
	 */
	private void mniAboutActionPerformed(// GEN-FIRST:event_mniAboutActionPerformed
			ActionEvent evt) {
		// Shows this tool's version and start attribute, plus the same two values for the external
		// program, all taken from Version.
		Version version = Version.instance();
		String msg = "配置工具版本: " + version.getVersionAttr() + "  日期: "
				+ version.getStartAttr() + "\n报盘程序版本: "
				+ version.getEzOESVersionAttr() + "  日期: "
				+ version.getEzOESStartAttr();
		JOptionPane.showMessageDialog(this, msg, mniAbout.getText(),
				JOptionPane.INFORMATION_MESSAGE);
	}// GEN-LAST:event_mniAboutActionPerformed

	/**
	 * 导入原有报盘程序的配置文件。
	 * 
	 * @param evt
	 */
	private void mniImportActionPerformed(// GEN-FIRST:event_mniImportActionPerformed
			ActionEvent evt) {
		// Lets the user pick one file, accepting only files literally named
		// SystemConfiguration.ini; directories are accepted so the chooser can navigate.
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setMultiSelectionEnabled(false);
		fc.setAcceptAllFileFilterUsed(false);
		fc.setDialogTitle("导入原报盘程序的配置文件");
		fc.setFileFilter(new FileFilter() {
			public boolean accept(File f) {
				if (f.isDirectory())
					return true;
				// The name match is exact and case-sensitive.
				if ("SystemConfiguration.ini".equals(f.getName()))
					return true;
				return false;
			}

			@Override
			public String getDescription() {
				return "SystemConfiguration.ini";
			}

		});
		int returnVal = fc.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			importSysCfgFile(file);
			// 保存文件
			try {
				// Runs whenever a file was approved, even if importSysCfgFile returned early on a
				// read error, so the current model is rewritten in either case.
				treeModel.saveUserListToFile();
			} catch (IOException ex) {
				String cfmMsg = "文件写入失败： " + ex.getMessage();
				JOptionPane.showMessageDialog(this, cfmMsg, "写入失败",
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}// GEN-LAST:event_mniImportActionPerformed

	/**
	 * Loads every user from the selected file and appends each one to the model after passing its
	 * link pairs through CsIpConverter. It reports how many were added and refreshes the tree.
	 * Read and parse errors are shown and end the import with nothing added.
	 */
	private void importSysCfgFile(File file) {
		SystemConfiguration sc = null;
		try {
			sc = new SystemConfiguration(file.getAbsolutePath());
		} catch (FileNotFoundException ex) {
			JOptionPane.showConfirmDialog(this, ex.getMessage());
			return;
		} catch (IOException ex) {
			JOptionPane.showConfirmDialog(this, ex.getMessage());
			return;
		}
		List<UserInfo> users;
		try {
			users = sc.getAllUsersInFile(true);
		} catch (ConfigurationException ex) {
			JOptionPane.showConfirmDialog(this, ex.getMessage());
			return;
		}
		int count = 0;

		for (UserInfo user : users) {
			// Only an explicit No skips a clashing operator; Yes or closing the dialog imports it,
			// so the model can then hold two operators with the same name until check rejects
			// them.
			if (checkExistence(user)) {
				String msg = "操作员 " + user.getUserName() + " 已经存在，是否需要导入？";
				int res = JOptionPane.showConfirmDialog(this, msg, "操作员重复",
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				if (res == JOptionPane.NO_OPTION) {
					continue;
				}
			}
			// Each link pair is converted in place by CsIpConverter before the user is added to
			// the model.
			for (LinkPair lp : user.getLinkPairLst()) {
				CsIpConverter.getInstance().convert(lp);
			}
			treeModel.add(user);
			count++;
		}
		String msg = "成功导入 " + count + " 个操作员";
		JOptionPane.showMessageDialog(this, msg, "导入结果",
				JOptionPane.WARNING_MESSAGE);
		// One structure refresh on the root after the loop shows all added operators at once.
		treeModel.nodeStructureChanged((TreeNode) treeModel.getRoot());
	}

	/**
	 * 检查操作员是否已经存在于配置内
	 * 
	 * @param user
	 * @return boolean
	 */
	private boolean checkExistence(UserInfo user) {
		// A linear scan by exact, case-sensitive operator name over the model's full list.
		List<UserInfo> users = this.treeModel.getAllUsers();
		for (UserInfo u : users) {
			if (u.getUserName().equals(user.getUserName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 退出应用程序
	 */
	private void exitApplication() {
		// Asks for confirmation, naming the operator if one is being edited, then runs check. A
		// failed check keeps the frame open so the problem can be fixed.
		String msg;
		if (editingNode != null) {
			msg = "正在编辑操作员 " + editingNode.getUser().getUserName()
					+ "是否要退出？";
		} else {
			msg = "请确认是否需要退出！";
		}
		int res = JOptionPane.showConfirmDialog(this, msg, "退出确认",
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		// Only an explicit No cancels; closing the dialog counts as going ahead.
		if (res == JOptionPane.NO_OPTION) {
			return;
		}

		// A ConfigurationException from check is logged and shown, but execution then falls
		// through to exit anyway.
		try {
			if (!this.check()) {
				return;
			}
		} catch (ConfigurationException ex) {
			log.error("", ex);
			msg = "配置文件错误:" + ex.getMessage();
			JOptionPane.showMessageDialog(this, msg, "配置文件错误",
					JOptionPane.ERROR_MESSAGE);
		}
		System.exit(TechConstant.EXIT_SUCCESS);
	}

	/**
	 * 是否是空串
	 * 
	 * @param str
	 * @return boolean
	 */
	private boolean empty(String str) {
		// A null string, or one made only of whitespace such as "  ", counts as empty.
		if (str == null) {
			return true;
		}
		return str.trim().length() == 0;
	}

	/**
	 * 寻找操作员链路节点
	 * 
	 * @param otn
	 *            如上层节点已经是操作员节点，则就是下一层。
	 * @return OperatorTreeNode
	 */
	private OperatorTreeNode findLinksNode(OperatorTreeNode otn) {
		// A NODE_TYPE_LINKS node is itself the links node. For any other node, the operator node's
		// first child is taken to be the links node.
		if (otn == null) {
			return null;
		}
		// 类型2为链路节点
		if (otn.getType() == OperatorTreeNode.NODE_TYPE_LINKS) {
			return otn;
		}
		OperatorTreeNode ocn = findOperatorNode(otn);
		if (ocn != null) {
			// The links node is taken to be child 0 of the operator node; updateLinks and the save
			// handler depend on this layout.
			return (OperatorTreeNode) ocn.getChildAt(0);
		}
		return null;
	}

	/**
	 * 寻找操作员节点
	 * 
	 * @param otn
	 *            如上层节点已经是操作员节点，则就是本身。
	 * @return OperatorTreeNode
	 */
	private OperatorTreeNode findOperatorNode(OperatorTreeNode otn) {
		// A NODE_TYPE_OPER_CODE node is itself the operator node. Any other node is resolved by
		// looking up its user's name in the model.
		if (otn == null) {
			return null;
		}
		// 类型1为操作员节点
		if (otn.getType() == OperatorTreeNode.NODE_TYPE_OPER_CODE) {
			return otn;
		}
		// Non-operator nodes are mapped through their user's name, so a sub-node of any operator
		// resolves to that operator's node in the model.
		return treeModel.findOperatorNode(otn.getUser()
				.getUserName());
	}

	/**
	 * 获取当前选择的节点对象
	 * 
	 * @return OperatorTreeNode
	 */
	private OperatorTreeNode getSelectedNode() {
		// Returns null when nothing is selected or the selected object is not an OperatorTreeNode.
		TreePath[] pathes = operTree.getSelectionPaths();
		if (pathes == null) {
			return null;
		}
		// Takes the last component of the last selection path; single selection makes this the
		// only selected node.
		Object[] objs = pathes[pathes.length - 1].getPath();
		Object obj = objs[objs.length - 1];
		if (obj instanceof OperatorTreeNode) {
			return (OperatorTreeNode) obj;
		}
		return null;
	}

	/**
	 * 根据编辑框内容设置User对象
	 * 
	 * @param user
	 * @param valueType
	 *            链路或数据库
	 * @throws ConfigurationException
	 *             配置错误透传
	 */
	private void setUserValue(UserInfo user, int valueType, boolean uptTree)
			throws ConfigurationException {
		// Reads form fields into user, checking the sections chosen by valueType and stopping at
		// the first bad field, which receives focus before the exception is thrown. Earlier fields
		// may already be written into user when it throws. uptTree picks how links are stored:
		// through updateLinks against the tree, or simply appended to user.
		String username = txtOperCod.getText().trim();
		// The trimmed operator code must be exactly 11 characters; its contents are not checked
		// further here.
		if (username.length() != 11) {
			txtOperCod.grabFocus();
			String msg = lblOperCod.getText() + "长度必须为11位";
			throw new ConfigurationException(msg);
		}
		// The first PBU_ID_LENGTH characters become the PBU and the rest become the operator code.
		user.setPbu(username.substring(0, BusinessConstant.PBU_ID_LENGTH));
		user.setOperCode(username.substring(BusinessConstant.PBU_ID_LENGTH));
		ArrayList<LinkPair> links = null;
		// Rows are read in order 1 to 4 and empty rows are skipped, so an empty row 2 with a
		// filled row 3 puts row 3's pair at index 1.
		if (valueType == VALUE_TYPE_LINK || valueType == VALUE_TYPE_BOTH) {
			links = new ArrayList<LinkPair>(4);
			LinkPair lp;
			lp = getLinkPair(txtLnkLclIp1, txtLnkCsIp1);
			if (lp != null) {
				links.add(lp);
			}
			lp = getLinkPair(txtLnkLclIp2, txtLnkCsIp2);
			if (lp != null) {
				links.add(lp);
			}
			lp = getLinkPair(txtLnkLclIp3, txtLnkCsIp3);
			if (lp != null) {
				links.add(lp);
			}
			lp = getLinkPair(txtLnkLclIp4, txtLnkCsIp4);
			if (lp != null) {
				links.add(lp);
			}
			// At least one link row is required whenever the link section is read.
			if (links.isEmpty()) {
				txtLnkLclIp1.grabFocus();
				throw new ConfigurationException("至少需要一条链接");
			}
			try {
				// The text is parsed without trimming, so " 15" fails as not an integer. Values
				// below 1 fail with the positive-integer message, which the NumberFormatException
				// handler does not catch.
				int i = Integer.parseInt(txtWanTimeout.getText());
				if (i < 1) {
					txtWanTimeout.grabFocus();
					String msg = lblWanTimeout.getText() + "必须为正整数";
					throw new ConfigurationException(msg);
				}
				user.setWanTimeout(i);
			} catch (NumberFormatException nfe) {
				txtWanTimeout.grabFocus();
				String msg = lblWanTimeout.getText() + "必须为整数";
				throw new ConfigurationException(msg);
			}
			try {
				int i = Integer.parseInt(txtWanTry.getText());
				if (i < 1) {
					txtWanTry.grabFocus();
					String msg = lblWanTry.getText() + "必须为正整数";
					throw new ConfigurationException(msg);
				}
				user.setWanRetry(i);
			} catch (NumberFormatException nfe) {
				txtWanTry.grabFocus();
				String msg = lblWanTry.getText() + "必须为整数";
				throw new ConfigurationException(msg);
			}
		}
		// Each database field must be non-empty after trimming, but the untrimmed text is what
		// gets stored.
		if (valueType == VALUE_TYPE_DB || valueType == VALUE_TYPE_BOTH) {
			if (empty(txtDriver.getText())) {
				txtDriver.grabFocus();
				String msg = lblDriver.getText() + "不能为空";
				throw new ConfigurationException(msg);
			}
			user.setJdbcDriver(txtDriver.getText());
			if (empty(txtUrl.getText())) {
				txtUrl.grabFocus();
				String msg = lblUrl.getText() + "不能为空";
				throw new ConfigurationException(msg);
			}
			user.setJdbcUrl(txtUrl.getText());
			if (empty(txtDbUsername.getText())) {
				txtDbUsername.grabFocus();
				String msg = lblDbUsername.getText() + "不能为空";
				throw new ConfigurationException(msg);
			}
			user.setDbUserName(txtDbUsername.getText());
			if (empty(txtOrdwth.getText())) {
				txtOrdwth.grabFocus();
				String msg = lblOrdwth.getText() + "不能为空";
				throw new ConfigurationException(msg);
			}
			user.setRequestTable(txtOrdwth.getText());
			if (empty(txtOrdwth2.getText())) {
				txtOrdwth2.grabFocus();
				String msg = lblOrdwth2.getText() + "不能为空";
				throw new ConfigurationException(msg);
			}
			user.setOrderConfirmTable(txtOrdwth2.getText());
			if (empty(txtCjhb.getText())) {
				txtCjhb.grabFocus();
				String msg = lblCjhb.getText() + "不能为空";
				throw new ConfigurationException(msg);
			}
			user.setTradeConfirmTable(txtCjhb.getText());
		}
		// links is non-null only when the link section was read, so a database-only read leaves
		// the user's link pairs as they were.
		if (links != null) {
			if (uptTree) {
				updateLinks(user, links);
			} else {
				for (LinkPair lp : links) {
					user.addLnkPair(lp);
				}
			}
		}

	}

	/**
	 * 更新Tree中的链路部分
	 * 
	 * @param user
	 * @param links
	 */
	private void updateLinks(UserInfo user, ArrayList<LinkPair> links) {
		// Makes user's link pairs match links. Extra pairs are dropped, missing ones are created,
		// and existing ones get new addresses, with the tree nodes under editingNode's links node
		// kept in step.
		if (user.getLnkPairNum() > links.size()) {
			// 删除多余的链路
			OperatorTreeNode otn = findLinksNode(editingNode);
			if (otn != null) {
				// Removes from the highest index down. The detail node for pair i sits at child i
				// + 2 of the links node, so two other children precede the detail nodes. For
				// example, 4 stored pairs and 2 new links remove child 5 with pair 3, then child 4
				// with pair 2.
				for (int i = user.getLnkPairNum() - 1; i >= links.size(); i--) {
					otn.remove(i + 2);
					user.removeLnkPair(i);
				}
			}
		}
		// Existing link pairs are overwritten in place, so their tree nodes stay attached and only
		// show new values. A missing slot gets a new LinkPair on the user and a new
		// NODE_TYPE_LINK_DETAIL child with index i appended to the links node.
		for (int i = 0; i < links.size(); i++) {
			// Existing pair objects are updated in place rather than replaced; the code expects
			// getLinkPair to return null for an index the user does not yet have.
			LinkPair lp1 = user.getLinkPair(i);
			if (lp1 == null) {
				lp1 = new LinkPair();
				user.addLnkPair(lp1);
				OperatorTreeNode otn = findLinksNode(editingNode);
				if (otn != null) {
					// 类型5为单条链路信息节点
					otn.add(new OperatorTreeNode(user, OperatorTreeNode.NODE_TYPE_LINK_DETAIL, i));
				}
			}
			LinkPair lp2 = links.get(i);
			lp1.setCsIP(lp2.getCsIP());
			lp1.setLocalIP(lp2.getLocalIP());
		}
	}

	/**
	 * 获取链路对象
	 * 
	 * @param txtLclIp
	 * @param txtCsIp
	 * @return LinkPair
	 * @throws ConfigurationException
	 */
	private LinkPair getLinkPair(JTextField txtLclIp, JTextField txtCsIp)
			throws ConfigurationException {
		// Returns null only when both fields are empty, so that row is skipped. One empty field
		// with the other filled fails the format check and throws, and the local IP is checked
		// first.
		if (empty(txtLclIp.getText()) && empty(txtCsIp.getText())) {
			return null;
		}

		String lclIp = formatIPAddress(txtLclIp.getText());
		String csIp = formatIPAddress(txtCsIp.getText());

		if (lclIp == null) {
			txtLclIp.grabFocus();
			throw new ConfigurationException("请输入正确的本地IP");
		}
		if (csIp == null) {
			txtCsIp.grabFocus();
			throw new ConfigurationException("请输入正确的CS IP");
		}
		LinkPair lp = new LinkPair();
		lp.setCsIP(csIp);
		lp.setLocalIP(lclIp);
		return lp;
	}

	/**
	 * Select which sections setUserValue reads: LINK covers link rows and the WAN values, DB
	 * covers the JDBC fields, and BOTH covers both.
	 */
	private static final int VALUE_TYPE_LINK = 1;
	private static final int VALUE_TYPE_DB = 2;
	private static final int VALUE_TYPE_BOTH = 3;

	/**
	 * 格式化IP地址
	 * 
	 * @param rawStr
	 *            未处理的字符串
	 * @return 格式化后的字符串；null字符串格式错误
	 */
	private String formatIPAddress(String rawStr) {
		// Returns null for null, for text that does not fully match four dot-separated groups of 1
		// to 3 digits, or for a group above 255. There is no trimming, so surrounding spaces fail
		// the match.
		if (rawStr == null) {
			return null;
		}
		Matcher matcher = PATTERN_IP_ADDRESS.matcher(rawStr);
		if (!matcher.matches()) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		int add;
		for (int i = 0; i < 4; i++) {
			add = Integer.parseInt(matcher.group(i + 1));
			if (!isValidIPSection(add)) {
				return null;
			}
			sb.append(add);
			if (i < 3) {
				sb.append('.');
			}
		}
		return sb.toString();
	}

	/**
	 * IP地址是否有效
	 * 
	 * @param add
	 * @return boolean
	 */
	private boolean isValidIPSection(int add) {
		// Sections with more than 3 digits never reach here, since the pattern allows at most 3,
		// so values range from 0 to 999 before this check.
		if (add < 0 || add > 255) {
			return false;
		}
		return true;
	}

	/**
	 * matches requires the whole string to fit, so extra characters before or after the four
	 * groups are rejected.
	 */
	private static final Pattern PATTERN_IP_ADDRESS = Pattern
			.compile("([0-9]{1,3})[.]([0-9]{1,3})[.]([0-9]{1,3})[.]([0-9]{1,3})");

	/**
	 * Switches between edit mode, where the fields, Save, Cancel and the JDBC dialog are active,
	 * and idle mode, where add, modify, delete, test-all and launch are active. The test buttons
	 * are handled separately by setTestBtnEnable.
	 */
	private void setEditEnable(boolean enable) {
		txtCjhb.setEnabled(enable);
		txtDbUsername.setEnabled(enable);
		txtDriver.setEnabled(enable);
		txtLnkCsIp1.setEnabled(enable);
		txtLnkCsIp2.setEnabled(enable);
		txtLnkCsIp3.setEnabled(enable);
		txtLnkCsIp4.setEnabled(enable);
		txtLnkLclIp1.setEnabled(enable);
		txtLnkLclIp2.setEnabled(enable);
		txtLnkLclIp3.setEnabled(enable);
		txtLnkLclIp4.setEnabled(enable);
		txtOperCod.setEnabled(enable);
		txtOrdwth.setEnabled(enable);
		txtOrdwth2.setEnabled(enable);
		txtUrl.setEnabled(enable);
		txtWanTimeout.setEnabled(enable);
		txtWanTry.setEnabled(enable);
		btnSave.setEnabled(enable);
		btnCancel.setEnabled(enable);
		btnSetJdbc.setEnabled(enable);
		// Modify and delete are enabled here on leaving edit mode, but setValue disables them
		// again when no operator is shown.
		btnAdd.setEnabled(!enable);
		btnMod.setEnabled(!enable);
		btnDel.setEnabled(!enable);
		btnTestAll.setEnabled(!enable);
		btnOK.setEnabled(!enable);
	}

	/**
	 * Covers the combined test and the link-only and database-only tests.
	 */
	private void setTestBtnEnable(boolean enable) {
		btnTest.setEnabled(enable);
		btnTestLnk.setEnabled(enable);
		btnTestDb.setEnabled(enable);
	}

	/**
	 * With null, clears every field and disables testing, modify and delete. With a user, fills
	 * the form, showing link rows only up to the number of pairs stored and blanking the rest. In
	 * edit mode it then moves focus; otherwise it enables modify and delete.
	 */
	private void setValue(UserInfo user) {
		if (user == null) {
			txtOperCod.setText(null);
			txtLnkLclIp1.setText(null);
			txtLnkCsIp1.setText(null);
			txtLnkLclIp2.setText(null);
			txtLnkCsIp2.setText(null);
			txtLnkLclIp3.setText(null);
			txtLnkCsIp3.setText(null);
			txtLnkLclIp4.setText(null);
			txtLnkCsIp4.setText(null);
			txtWanTimeout.setText(null);
			txtWanTry.setText(null);
			txtDriver.setText(null);
			txtUrl.setText(null);
			txtDbUsername.setText(null);
			txtOrdwth.setText(null);
			txtOrdwth2.setText(null);
			txtCjhb.setText(null);
			setTestBtnEnable(false);
			btnMod.setEnabled(false);
			btnDel.setEnabled(false);
		} else {
			txtOperCod.setText(user.getUserName());
			if (user.getLnkPairNum() > 0) {
				txtLnkLclIp1.setText(user.getLinkPair(0).getLocalIP());
				txtLnkCsIp1.setText(user.getLinkPair(0).getCsIP());
			} else {
				txtLnkLclIp1.setText(null);
				txtLnkCsIp1.setText(null);
			}

			if (user.getLnkPairNum() > 1) {
				txtLnkLclIp2.setText(user.getLinkPair(1).getLocalIP());
				txtLnkCsIp2.setText(user.getLinkPair(1).getCsIP());
			} else {
				txtLnkLclIp2.setText(null);
				txtLnkCsIp2.setText(null);
			}

			if (user.getLnkPairNum() > 2) {
				txtLnkLclIp3.setText(user.getLinkPair(2).getLocalIP());
				txtLnkCsIp3.setText(user.getLinkPair(2).getCsIP());
			} else {
				txtLnkLclIp3.setText(null);
				txtLnkCsIp3.setText(null);
			}

			if (user.getLnkPairNum() > 3) {
				txtLnkLclIp4.setText(user.getLinkPair(3).getLocalIP());
				txtLnkCsIp4.setText(user.getLinkPair(3).getCsIP());
			} else {
				txtLnkLclIp4.setText(null);
				txtLnkCsIp4.setText(null);
			}

			// WAN timeout and retries are written as decimal text, so a stored 0 shows as "0"
			// rather than an empty field.
			txtWanTimeout.setText("" + user.getWanTimeout());
			txtWanTry.setText("" + user.getWanRetry());
			txtDriver.setText(user.getJdbcDriver());
			txtUrl.setText(user.getJdbcUrl());
			txtDbUsername.setText(user.getDbUserName());
			txtOrdwth.setText(user.getRequestTable());
			txtOrdwth2.setText(user.getOrderConfirmTable());
			txtCjhb.setText(user.getTradeConfirmTable());
			setTestBtnEnable(true);
			// An enabled txtOperCod means edit or add mode; setFocus then picks the field that
			// matches editingNode's type.
			if (txtOperCod.isEnabled()) {
				setFocus();
			} else {
				btnMod.setEnabled(true);
				btnDel.setEnabled(true);
			}
		}
	}

	/**
	 * 按正在编辑节点的类型设置输入焦点
	 */
	private void setFocus() {
		// With no edited node, focus goes to the operator code. Otherwise the node type picks the
		// field. A NODE_TYPE_LINK_DETAIL node uses its link index, and indices beyond 3 leave focus
		// where it is.
		if (editingNode == null) {
			txtOperCod.grabFocus();
		} else {
			switch (editingNode.getType()) {
			case OperatorTreeNode.NODE_TYPE_LINKS:
				txtLnkLclIp1.grabFocus();
				break;
			case OperatorTreeNode.NODE_TYPE_LINK_TIMEOUT:
				txtWanTimeout.grabFocus();
				break;
			case OperatorTreeNode.NODE_TYPE_LINK_TRIES:
				txtWanTry.grabFocus();
				break;
			case OperatorTreeNode.NODE_TYPE_LINK_DETAIL:
				switch (editingNode.getLinkIndex()) {
				case 0:
					txtLnkLclIp1.grabFocus();
					break;
				case 1:
					txtLnkLclIp2.grabFocus();
					break;
				case 2:
					txtLnkLclIp3.grabFocus();
					break;
				case 3:
					txtLnkLclIp4.grabFocus();
					break;
				default:
					break;
				}
				break;
			case OperatorTreeNode.NODE_TYPE_JDBC:
			case OperatorTreeNode.NODE_TYPE_JDBC_DRIVER:
				txtDriver.grabFocus();
				break;
			case OperatorTreeNode.NODE_TYPE_JDBC_URL:
				txtUrl.grabFocus();
				break;
			case OperatorTreeNode.NODE_TYPE_DB_USERNAME:
				txtDbUsername.grabFocus();
				break;
			case OperatorTreeNode.NODE_TYPE_TABLES:
			case OperatorTreeNode.NODE_TYPE_TABLE_REQUEST:
				txtOrdwth.grabFocus();
				break;
			case OperatorTreeNode.NODE_TYPE_TABLE_RESPONSE:
				txtOrdwth2.grabFocus();
				break;
			case OperatorTreeNode.NODE_TYPE_TABLE_TRADE:
				txtCjhb.grabFocus();
				break;
			default:
				txtOperCod.grabFocus();
				break;
			}
		}
	}

	/**
	 * Overwrites only the driver and URL text. The edited UserInfo changes only when a later save
	 * or test reads the fields again.
	 */
	protected void setJdbc(String driver, String url) {
		this.txtDriver.setText(driver);
		this.txtUrl.setText(url);
	}

	// NetBeans原有变量
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JButton btnAdd;
	private JButton btnCancel;
	private JButton btnCls;
	private JButton btnCollapse;
	private JButton btnDel;
	private JButton btnExpand;
	private JButton btnMod;
	private JButton btnOK;
	private JButton btnSave;
	private JButton btnSetJdbc;
	private JButton btnTest;
	private JButton btnTestAll;
	private JButton btnTestDb;
	private JButton btnTestLnk;
	private JPanel btnsPanel;
	private JPanel editPanel;
	private JPanel jdbcPanel;
	private JLabel lblCjhb;
	private JLabel lblDbUsername;
	private JLabel lblDriver;
	private JLabel lblLnkEmpty;
	private JLabel lblLnkLocalIp;
	private JLabel lblLnkCsIp;
	private JLabel lblLnk1;
	private JLabel lblLnk2;
	private JLabel lblLnk3;
	private JLabel lblLnk4;
	private JLabel lblOperCod;
	private JLabel lblOrdwth;
	private JLabel lblOrdwth2;
	private JLabel lblUrl;
	private JLabel lblWanTimeout;
	private JLabel lblWanTry;
	private JPanel linkPanel;
	private JMenuBar mainMenu;
	private JPanel mainPanel;
	private JMenu menuFile;
	private JMenu menuHelp;
	private JMenuItem mniAbout;
	private JMenuItem mniExit;
	private JMenuItem mniImport;
	private JMenuItem mniManual;
	/**
	 * The single operator tree; its selection model is replaced in initComponents with single
	 * selection.
	 */
	private JTree operTree;
	private JProgressBar progressBar;
	private JSeparator separator1;
	private JLabel statusAnimationLabel;
	private JLabel statusMessageLabel;
	private JPanel statusPanel;
	private JScrollPane treePanel;

	private JTextField txtCjhb;
	private JTextField txtDbUsername;
	private JTextField txtDriver;
	private JTextField txtLnkCsIp1;
	private JTextField txtLnkCsIp2;
	private JTextField txtLnkCsIp3;
	private JTextField txtLnkCsIp4;
	private JTextField txtLnkLclIp1;
	private JTextField txtLnkLclIp2;
	private JTextField txtLnkLclIp3;
	private JTextField txtLnkLclIp4;
	/**
	 * Holds the combined PBU and operator code; its enabled state doubles as the flag that the
	 * form is in add or edit mode.
	 */
	private JTextField txtOperCod;
	private JTextField txtOrdwth;
	private JTextField txtOrdwth2;
	private JTextField txtUrl;
	private JTextField txtWanTimeout;
	private JTextField txtWanTry;

	// End of variables declaration//GEN-END:variables

	ResourceBundle resourceMap = ResourceBundle
			.getBundle(MainTreeFrame.class.getName() + "Resource");

	/**
	 * Created by a field initializer, so it exists before initComponents binds it to operTree;
	 * every handler reads and saves through this one instance.
	 */
	private OperatorTreeModel treeModel = new OperatorTreeModel();
	/**
	 * Null when idle or adding; otherwise the double-clicked or selected node, which may be a
	 * sub-node of the operator being edited.
	 */
	private OperatorTreeNode editingNode = null; // 正在编辑的节点
	/**
	 * Set by btnTestActionPerformed to the one operator under test and read by testFinished.
	 */
	private List<String> testList = new ArrayList<String>(); // 正在测试的名称列表

	/**
	 * Marks tree nodes after a test. Names in testList that are not in failedList become tested,
	 * and names in failedList become untested. For example, testList [A] with an empty failedList
	 * marks A as tested; with failedList [A], A is removed from testList and marked untested.
	 * testList is not cleared here.
	 */
	protected void testFinished(List<String> failedList) {
		// An empty testList means no combined test is pending, so results from link-only or
		// database-only tests change no node.
		if (testList.isEmpty()) {
			return;
		}

		// Removing failed names first ensures the next loop marks only the operators that passed.
		for (String failed : failedList) {
			testList.remove(failed); // 不在测试范围内
		}

		OperatorTreeNode node;
		for (String tested : testList) {
			node = treeModel.findOperatorNode(tested);
			if (node != null) {
				node.setTested(true);
				treeModel.nodeChanged(node);
			}
		}
		// Every failed name is marked untested, including names that were never in testList, as
		// long as the model has an operator node for it.
		for (String failed : failedList) {
			node = treeModel.findOperatorNode(failed);
			if (node != null) {
				node.setTested(false);
				treeModel.nodeChanged(node);
			}
		}
	}
}
