/*
 * Writes a two-operator SystemConfiguration.ini to a temporary folder before each test, opens a
 * MainTreeFrame on it and drives the frame through its own controls: add, modify, cancel, delete,
 * import, JDBC setup, tests, check and help. Fields are reached by name through Modals.field, and
 * Swing work runs on the event thread through Modals.edt. Results are checked both in the widgets
 * and by reading the file back through SystemConfiguration. Every operator points at one shared
 * in-memory H2 database, so the operator test drops the tables it creates.
 */
package sse.ngts.ezoes.config.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sse.ngts.ezoes.config.ui.Modals.edt;

import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.AbstractButton;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sse.ngts.ezoes.config.bean.UserInfo;
import sse.ngts.ezoes.config.cfg.CsIpConverter;
import sse.ngts.ezoes.config.configuration.Configuration;
import sse.ngts.ezoes.config.configuration.SystemConfiguration;
import sse.ngts.ezoes.config.configuration.TechConstant;

/**
 * The main window's jobs, driven through its own buttons as a user drives them; every modal
 * dialog is answered by Modals.
 */
public class MainTreeFrameTest {

    /**
     * A named in-memory H2 database that lives as long as the JVM; oper writes it as every
     * operator's jdbc.url.
     */
    static final String URL = "jdbc:h2:mem:opers;DB_CLOSE_DELAY=-1";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    File ini;
    MainTreeFrame frame;

    /**
     * tables is split on single spaces into the send, confirm and receive tables, so it must hold
     * three names. The IPs come in local/CS pairs and are written as GwipN for the CS IP and
     * LocalIPN for the local one; one pair gives GwipCounts = 1 with Gwip1 and LocalIP1.
     */
    static String oper(int n, String code, String tables, String... localAndCsIps) {
        String[] t = tables.split(" ");
        StringBuilder sb = new StringBuilder("[oper" + n + "]\nOperCode = " + code
                + "\nGwipCounts = " + localAndCsIps.length / 2 + "\n");
        for (int i = 0; i < localAndCsIps.length; i += 2) {
            sb.append("Gwip").append(i / 2 + 1).append(" = ").append(localAndCsIps[i + 1]).append('\n');
            sb.append("LocalIP").append(i / 2 + 1).append(" = ").append(localAndCsIps[i]).append('\n');
        }
        // Each section names the H2 driver and user sa, has no password line and ends with a blank
        // line.
        return sb + "WanRetry = 3\nWanTimeOut = 10\nSendTable = " + t[0] + "\nConfirmTable = " + t[1]
                + "\nReceiveTable = " + t[2] + "\njdbc.driver = org.h2.Driver\njdbc.url = " + URL
                + "\nDbUser = sa\n\n";
    }

    static File write(File f, String text) throws Exception {
        // Written in the default charset, which is the one file() reads it back with.
        Files.write(f.toPath(), text.getBytes(Charset.defaultCharset()));
        return f;
    }

    @Before
    public void open() throws Exception {
        // This header counts two operators. Several tests later rewrite the file without
        // OperatorCounts and with gaps in the section numbers.
        ini = write(tmp.newFile("SystemConfiguration.ini"), "[System]\nOperatorCounts = 2\n\n"
                + oper(1, "12345000001", "ordwth ordwth2 cjhb", "127.0.0.1", "127.0.0.1")
                + oper(2, "54321000001", "t1 t2 t3", "127.0.0.1", "127.0.0.1"));
        open(ini);
    }

    void open(File f) throws Exception {
        // The path is set before the frame is built, which makes the new frame load f. Reopening
        // replaces frame, and the old window is left for disposeAll.
        Configuration.getInstance().setSysConfigFile(f.getPath());
        frame = edt(() -> new MainTreeFrame());
    }

    @After
    public void close() throws Exception {
        Modals.disposeAll();
    }

    Object get(String name) throws Exception {
        return Modals.field(frame, name);
    }

    String text(String field) throws Exception {
        return ((JTextComponent) get(field)).getText();
    }

    /**
     * Names and values come in pairs, and each text is set on the event thread with one call per
     * field.
     */
    void set(String... fieldValues) throws Exception {
        for (int i = 0; i < fieldValues.length; i += 2) {
            final JTextComponent f = (JTextComponent) get(fieldValues[i]);
            final String v = fieldValues[i + 1];
            edt(() -> {
                f.setText(v);
                return null;
            });
        }
    }

    /** Clicks a button or menu item of the frame, answers its dialogs and returns what they showed. */
    List<Object> click(String button, Modals.Answer... answers) throws Exception {
        return Modals.click(frame, button, answers);
    }

    OperatorTreeModel model() throws Exception {
        return (OperatorTreeModel) get("treeModel");
    }

    /**
     * Selects the operator through the tree's selection path, as a click on its row would, so the
     * form shows that operator.
     */
    void select(final String user) throws Exception {
        final OperatorTreeNode node = model().findOperatorNode(user);
        final JTree tree = (JTree) get("operTree");
        edt(() -> {
            tree.setSelectionPath(new TreePath(node.getPath()));
            return null;
        });
    }

    /**
     * Builds a new SystemConfiguration from disk, so it sees only what was saved, not what the
     * frame holds.
     */
    List<UserInfo> usersInFile() throws Exception {
        return new SystemConfiguration(ini.getPath()).getAllUsersInFile(false);
    }

    String file() throws Exception {
        // Returns the raw text with the line separators the frame wrote, which is why some checks
        // replace \n with the platform separator.
        return new String(Files.readAllBytes(ini.toPath()), Charset.defaultCharset());
    }

    static final Modals.Answer OK = Modals.option(JOptionPane.OK_OPTION);

    @Test
    public void selectingAnOperatorShowsItAndTheTreeExpandsAndCollapses() throws Exception {
        select("54321000001");
        assertEquals("54321000001", text("txtOperCod"));
        assertEquals("t2", text("txtOrdwth2"));
        JTree tree = (JTree) get("operTree");
        // Collapsed, the tree shows the root and the two operators.
        assertEquals(3, tree.getRowCount());
        click("btnExpand");
        // Fully expanded, each operator accounts for 13 rows: 1 + 2 * 13 = 27.
        assertEquals(1 + 2 * (1 + 1 + 3 + 1 + 3 + 1 + 3), (int) edt(() -> tree.getRowCount()));
        assertTrue(edt(() -> tree.isExpanded(1)));
        click("btnCollapse");
        assertEquals(3, (int) edt(() -> tree.getRowCount()));
        assertFalse(edt(() -> tree.isExpanded(1)));
    }

    @Test
    public void addWritesANewOperatorAndRefusesBadInput() throws Exception {
        String[] fields = {"txtOperCod", "11111000001", "txtLnkLclIp1", "127.0.0.1", "txtLnkCsIp1", "127.000.0.2",
                "txtWanTimeout", "15", "txtWanTry", "3", "txtDriver", "org.h2.Driver", "txtUrl", URL,
                "txtDbUsername", "sa", "txtOrdwth", "a1", "txtOrdwth2", "a2", "txtCjhb", "a3"};
        click("btnAdd");
        set(fields);
        assertEquals(Arrays.asList("文件保存成功"), click("btnSave", OK));
        List<UserInfo> users = usersInFile();
        assertEquals(3, users.size());
        assertEquals("11111000001", users.get(2).getUserName());
        assertEquals("127.0.0.2", users.get(2).getLinkPair(0).getCsIP());
        assertEquals(15, users.get(2).getWanTimeout());
        assertTrue(file().contains("OperatorCounts = 3"));

        click("btnAdd");
        set("txtOperCod", "1111100000", "txtLnkLclIp1", "127.0.0.1", "txtLnkCsIp1", "127.0.0.2",
                "txtWanTimeout", "15", "txtWanTry", "3", "txtDriver", "org.h2.Driver", "txtUrl", URL,
                "txtDbUsername", "sa", "txtOrdwth", "b1", "txtOrdwth2", "b2", "txtCjhb", "b3");
        // Each step fixes the previous fault and adds a new one: a 10-digit code, a code already
        // in the file, an octet of 256, then a blank user. None of these saves writes to the file.
        assertEquals(Arrays.asList("操作员代码长度必须为11位"), click("btnSave", OK));
        set("txtOperCod", "11111000001");
        assertEquals(Arrays.asList("操作员 11111000001 已经存在！"), click("btnSave", OK));
        set("txtOperCod", "22222000001", "txtLnkCsIp1", "127.0.0.256");
        assertEquals(Arrays.asList("请输入正确的CS IP"), click("btnSave", OK));
        set("txtLnkCsIp1", "127.0.0.2", "txtDbUsername", " ");
        assertEquals(Arrays.asList("数据库用户名不能为空"), click("btnSave", OK));
        assertEquals(3, usersInFile().size());

        // This file has no OperatorCounts and uses sections oper1 and oper5. fields is reused
        // because its code is not in this file, and the save keeps the second operator and adds
        // the new one as the third.
        open(write(ini, "[System]\n" + oper(1, "12345000001", "a b c", "127.0.0.1", "127.0.0.1")
                + oper(5, "54321000001", "d e f", "127.0.0.1", "127.0.0.1")));
        click("btnAdd");
        set(fields);
        click("btnSave", OK);
        assertEquals("54321000001", usersInFile().get(1).getUserName());
        assertEquals(3, usersInFile().size());
    }

    @Test
    public void modifyAddsAndRemovesLinksAndCancelDropsTheEdit() throws Exception {
        select("12345000001");
        click("btnMod");
        set("txtLnkLclIp2", "127.0.0.1", "txtLnkCsIp2", "127.0.0.3");
        // Filling the second link row adds a link, and the operator's first child then reads as
        // two links.
        click("btnSave", OK);
        UserInfo u = usersInFile().get(0);
        assertEquals(2, u.getLnkPairNum());
        assertEquals("127.0.0.3", u.getLinkPair(1).getCsIP());
        assertEquals("2条链路", model().findOperatorNode("12345000001").getChildAt(0).toString());

        select("12345000001");
        click("btnMod");
        set("txtLnkLclIp1", "", "txtLnkCsIp1", "");
        // Blanking link 1 drops it and renumbers the remaining link to Gwip1, leaving no second
        // keys.
        click("btnSave", OK);
        String text = file();
        assertTrue(text.contains("Gwip1 = 127.0.0.3"));
        assertFalse(text.contains("Gwip2"));
        assertFalse(text.contains("LocalIP2"));
        // With a single link again, that child node has three children.
        assertEquals(3, model().findOperatorNode("12345000001").getChildAt(0).getChildCount());

        select("12345000001");
        final JTree tree = (JTree) get("operTree");
        // A double click on row 1, the first operator's row under the root, enters editing without
        // the Mod button, as the enabled field then shows.
        edt(() -> {
            java.awt.Rectangle r = tree.getRowBounds(1);
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0,
                    r.x + 5, r.y + 5, 2, false, MouseEvent.BUTTON1));
            return null;
        });
        assertTrue(((JTextComponent) get("txtOrdwth")).isEnabled());
        set("txtOrdwth", "changed");
        // Cancel restores the saved value, disables Save and writes nothing.
        click("btnCancel");
        assertEquals("ordwth", text("txtOrdwth"));
        assertFalse(((AbstractButton) get("btnSave")).isEnabled());
        assertFalse(file().contains("changed"));

        // With sections oper1 and oper3, modifying the second operator must update its own section
        // despite the gap.
        open(write(ini, "[System]\n" + oper(1, "12345000001", "a b c", "127.0.0.1", "127.0.0.1")
                + oper(3, "54321000001", "d e f", "127.0.0.1", "127.0.0.1")));
        select("54321000001");
        click("btnMod");
        set("txtOrdwth", "changed");
        click("btnSave", OK);
        assertEquals("changed", usersInFile().get(1).getRequestTable());
    }

    @Test
    public void deleteRenumbersTheRest() throws Exception {
        select("12345000001");
        // Answering No to the confirmation leaves both operators in the file.
        List<Object> shown = click("btnDel", Modals.option(JOptionPane.NO_OPTION));
        assertEquals(2, usersInFile().size());

        shown = click("btnDel", Modals.option(JOptionPane.YES_OPTION), OK);
        assertEquals("12345000001被成功删除", shown.get(1));
        String text = file();
        assertTrue(text.contains("OperatorCounts = 1"));
        // The remaining operator is renumbered to oper1, no oper2 section is left, and the file
        // uses platform line separators.
        assertTrue(text.contains("[oper1]\nOperCode = 54321000001".replace("\n", System.lineSeparator())));
        assertFalse(text.contains("[oper2]"));
    }

    @Test
    public void jdbcDialogBuildsTheUrlAndSplitsItBack() throws Exception {
        click("btnAdd");
        // From host, port and database name, the dialog fills in a default driver and builds the
        // URL as shown, with databaseName after the port.
        click("btnSetJdbc", Modals.fill("btnOK", "txtDbHost", "db1", "txtPort", "1521", "txtDbName", "orders"));
        assertEquals("com.microsoft.sqlserver.jdbc.SQLServerDriver", text("txtDriver"));
        assertEquals("jdbc:sqlserver://db1:1521;databaseName=orders", text("txtUrl"));

        set("txtDriver", "oracle.jdbc.driver.OracleDriver", "txtUrl", "jdbc:oracle:thin:@db2:1521:svc");
        // Opening the dialog on an existing URL for another driver and pressing OK unchanged keeps
        // that URL, and only one entry is shown.
        List<Object> shown = click("btnSetJdbc", Modals.fill("btnOK"));
        assertEquals(Arrays.asList("配置JDBC"), shown);
        assertEquals("jdbc:oracle:thin:@db2:1521:svc", text("txtUrl"));

        // A blank port makes OK report incomplete input; closing with btnCls afterwards leaves the
        // URL untouched.
        shown = click("btnSetJdbc", Modals.fill("btnOK", "txtPort", " "), OK, Modals.fill("btnCls"));
        assertEquals("请输入完整信息", shown.get(1));
        assertEquals("jdbc:oracle:thin:@db2:1521:svc", text("txtUrl"));
    }

    @Test
    public void operatorTestMarksAPassedOperatorOnly() throws Exception {
        Connection con = DriverManager.getConnection(URL, "sa", "");
        Statement st = con.createStatement();
        // Only the first operator's three tables exist, so the second operator's query fails.
        for (String table : "ordwth ordwth2 cjhb".split(" ")) {
            st.execute("create table " + table + " (id int)");
        }
        try {
            select("54321000001");
            // The password is left empty to match H2's sa user, and Modals.testResults answers the
            // result dialog.
            List<Object> shown = click("btnTest", Modals.fill("btnOK", "txtPassword", ""), Modals.testResults());
            assertTrue(shown.toString(), shown.get(1).toString().contains("查询委托发送表失败"));
            // A failed test leaves the node label unchanged, while a passed one gets a marker
            // appended.
            assertEquals("2. 54321000001", model().findOperatorNode("54321000001").toString());

            select("12345000001");
            shown = click("btnTest", Modals.fill("btnOK", "txtPassword", ""), Modals.testResults());
            assertTrue(shown.toString(), shown.get(1).toString().contains("连接成功"));
            assertEquals("1. 12345000001(已测试)", model().findOperatorNode("12345000001").toString());

            // The data-source-only test shows no link lines.
            shown = click("btnTestDb", Modals.fill("btnOK", "txtPassword", ""), Modals.testResults());
            assertFalse(shown.toString(), shown.get(1).toString().contains("链路"));
            assertTrue(shown.toString(), shown.get(1).toString().contains("成交确认表有0条记录"));

            // Cancelling the password dialog makes the frame show a single message and run no
            // test.
            shown = click("btnTestDb", Modals.fill("btnCancel"));
            assertEquals(Arrays.asList("请输入密码"), shown);
        } finally {
            // Dropping everything leaves the shared database empty for the other tests.
            st.execute("drop all objects");
            con.close();
        }
    }

    @Test
    public void importAddsTheOldOperatorsWithTheirCsIpsMapped() throws Exception {
        File old = write(new File(tmp.newFolder(), "SystemConfiguration.ini"), "[System]\nOperatorCounts = 2\n\n"
                + oper(1, "54321000001", "t1 t2 t3", "127.0.0.1", "127.0.0.1")
                + oper(2, "66666000001", "o1 o2 o3", "127.0.0.1", "10.1.1.1", "127.0.0.1", "10.1.1.2"));
        CsIpConverter.getInstance().load(new ByteArrayInputStream("10.1.1.1 = 127.0.0.9\n".getBytes("ISO-8859-1")));
        try {
            // Answering No skips the operator that already exists, so only 66666000001 is
            // imported.
            List<Object> shown = click("mniImport", Modals.choose(old), Modals.option(JOptionPane.NO_OPTION), OK);
            assertEquals("操作员 54321000001 已经存在，是否需要导入？", shown.get(1));
            assertEquals("成功导入 1 个操作员", shown.get(2));
        } finally {
            CsIpConverter.getInstance().load(new ByteArrayInputStream(new byte[0]));
        }
        List<UserInfo> users = usersInFile();
        assertEquals(3, users.size());
        assertEquals("66666000001", users.get(2).getUserName());
        assertEquals("127.0.0.9", users.get(2).getLinkPair(0).getCsIP());
        assertEquals("10.1.1.2", users.get(2).getLinkPair(1).getCsIP());
        assertTrue(file().contains("OperatorCounts = 3"));
    }

    /** check() runs before exit and before the launch of the trading program. */
    @Test
    public void checkRefusesDuplicatesEmptyDataSourcesAndSharedTables() throws Exception {
        // The file written by open passes without any message.
        assertEquals(Arrays.asList(true), check());

        open(write(ini, "[System]\n" + oper(1, "12345000001", "a b c", "127.0.0.1", "127.0.0.1")
                + oper(2, "12345000001", "d e f", "127.0.0.1", "127.0.0.1")));
        // The same operator code appears twice.
        assertEquals(Arrays.asList("操作员12345000001重复", false), check(OK));

        open(write(ini, "[System]\n" + oper(1, "12345000001", "a b c", "127.0.0.1", "127.0.0.1")
                .replace("DbUser = sa", "DbUser =")));
        // An empty DbUser counts as a bad data source.
        assertEquals(Arrays.asList("操作员12345000001数据源配置错误", false), check(OK));

        open(write(ini, "[System]\n" + oper(1, "12345000001", "a b c", "127.0.0.1", "127.0.0.1")
                + oper(2, "54321000001", "d e c", "127.0.0.1", "127.0.0.1")));
        // Both operators use table c on the same database URL, and the later operator is named
        // first.
        assertEquals(Arrays.asList("操作员54321000001和12345000001数据表重复", false), check(OK));

        open(write(ini, "[System]\n" + oper(1, "12345000001", "a b c", "127.0.0.1", "127.0.0.1")
                + oper(2, "54321000001", "a b c", "127.0.0.1", "127.0.0.1").replace("opers;", "other;")));
        // The same table names on a different database URL do not clash.
        assertEquals(Arrays.asList(true), check());
    }

    /** What check() showed, then what it returned. */
    List<Object> check(Modals.Answer... answers) throws Exception {
        // check is private, so it is looked up and made accessible by reflection, then invoked on
        // the event thread.
        final Method check = MainTreeFrame.class.getDeclaredMethod("check");
        check.setAccessible(true);
        // The Modals instance is created before the call so it answers and records the dialogs
        // that check opens; the return value is appended last.
        Modals m = new Modals(answers);
        Object result = edt(() -> check.invoke(frame));
        List<Object> shown = new ArrayList<Object>(m.shown());
        shown.add(result);
        return shown;
    }

    /**
     * Writes an empty jar whose manifest carries VERSION and START, the two values the About
     * message shows.
     */
    static File jar(File dir, String name, String version, String start) throws Exception {
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        mf.getMainAttributes().putValue("VERSION", version);
        mf.getMainAttributes().putValue("START", start);
        File f = new File(dir, name);
        new JarOutputStream(new FileOutputStream(f), mf).close();
        return f;
    }

    @Test
    public void helpMenuShowsTheVersionsOfBothJars() throws Exception {
        assertEquals("帮助", ((JMenuBar) get("mainMenu")).getMenu(1).getText());
        File dir = tmp.newFolder();
        String classPath = System.getProperty("java.class.path");
        // Only these two jars are on java.class.path during the click; the original value is
        // restored afterwards.
        System.setProperty("java.class.path", jar(dir, "ezoescfg.jar", "1.2", "2026-12-01")
                + File.pathSeparator + jar(dir, "ezoes.jar", "3.4", "2026-11-02"));
        try {
            List<Object> shown = click("mniAbout", OK);
            assertEquals(Arrays.asList("配置工具版本: 1.2  日期: 2026-12-01\n报盘程序版本: 3.4  日期: 2026-11-02"), shown);
        } finally {
            System.setProperty("java.class.path", classPath);
        }
    }

    /** The viewer itself is another program: here only its absence, as on a machine without hh. */
    @Test
    public void manualWithoutAViewerIsAnError() throws Exception {
        // The test is skipped when any PATH folder holds an executable viewer, since only the
        // error path is checked.
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            Assume.assumeFalse(new File(dir, TechConstant.VIEWHELP_CMD).canExecute());
        }
        List<Object> shown = click("mniManual", OK);
        // Only the message prefix is checked, because the rest of the message varies.
        assertTrue(shown.toString(), shown.get(0).toString().startsWith("无法打开使用手册:"));
    }
}
