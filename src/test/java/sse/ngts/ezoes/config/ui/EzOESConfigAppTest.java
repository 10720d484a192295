/*
 * Starts the tool through EzOESConfigApp.main, then checks what lands on disk, which window stays
 * showing and what the modal dialogs showed. Without a market, okBtn on the selection window
 * either creates SystemConfiguration.ini in a chosen folder or, with modBtn selected, opens an
 * existing file, appending a [System] section when the file has none. The market test works in the
 * working folder and checks how the Configuration singleton maps a market code to a config folder
 * and a program name.
 */
package sse.ngts.ezoes.config.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static sse.ngts.ezoes.config.ui.Modals.edt;

import java.awt.Frame;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sse.ngts.ezoes.config.EzOESConfigApp;
import sse.ngts.ezoes.config.configuration.Configuration;

/**
 * The start of the tool as a user starts it: EzOESConfigApp.main without a market (the
 * selection window, then a new or an existing file) and with one.
 */
public class EzOESConfigAppTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static final Modals.Answer OK = Modals.option(JOptionPane.OK_OPTION);

    @After
    public void close() throws Exception {
        // Each test leaves windows open, so they are disposed after each one to keep showing()
        // from finding frames from an earlier test.
        Modals.disposeAll();
    }

    static <T extends Frame> T showing(Class<T> type) {
        // Frame.getFrames also returns hidden and disposed frames, hence the isShowing check; null
        // means no frame of that type is showing.
        for (Frame f : Frame.getFrames()) {
            if (type.isInstance(f) && f.isShowing()) {
                return type.cast(f);
            }
        }
        return null;
    }

    static SelectionFrame start() throws Exception {
        // Clears the frames of any earlier start, so the lookup below finds the new selection
        // window.
        Modals.disposeAll();
        EzOESConfigApp.main(new String[0]);
        SelectionFrame sf = showing(SelectionFrame.class);
        assertNotNull("the selection window shows", sf);
        return sf;
    }

    static String read(File f) throws Exception {
        // Turns the platform line separator into \n so expected text can be written one way.
        return new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8").replace(System.lineSeparator(), "\n");
    }

    @Test
    public void newFileIsMadeInAFolderThatHasNone() throws Exception {
        File dir = tmp.newFolder();
        SelectionFrame sf = start();
        // The first click in an empty folder creates the file, opens the main window and hides the
        // selection window.
        assertEquals(Arrays.asList("新建操作员配置文件"), Modals.click(sf, "okBtn", Modals.choose(dir)));
        assertEquals("[System]\nOperatorCounts = 0\n", read(new File(dir, "SystemConfiguration.ini")));
        assertNotNull(showing(MainTreeFrame.class));
        assertFalse(sf.isShowing());

        sf = start();
        // A second start in the same folder is refused. The refusal is the second thing shown, and
        // the selection window stays open for another choice.
        List<Object> shown = Modals.click(sf, "okBtn", Modals.choose(dir), OK);
        assertEquals("操作员配置文件已经存在，请选择其它目录新建", shown.get(1));
        assertTrue(sf.isShowing());
    }

    @Test
    public void anExistingFileMustStartWithSystem() throws Exception {
        // bad has an operator section before [System]; none has no section at all.
        File bad = MainTreeFrameTest.write(tmp.newFile("bad.ini"),
                MainTreeFrameTest.oper(1, "12345000001", "a b c", "127.0.0.1", "127.0.0.1") + "[System]\n");
        File none = MainTreeFrameTest.write(tmp.newFile("none.ini"), "; no section yet\n");
        final SelectionFrame sf = start();
        // modBtn is selected on the event thread so that okBtn opens an existing file instead of
        // creating one.
        edt(() -> {
            ((AbstractButton) Modals.field(sf, "modBtn")).setSelected(true);
            return null;
        });
        List<Object> shown = Modals.click(sf, "okBtn", Modals.choose(bad), OK);
        assertEquals("配置文件的第一部分不是[System]", shown.get(1));
        assertTrue(sf.isShowing());

        Modals.click(sf, "okBtn", Modals.choose(none));
        // The existing text is kept, and the section is appended after it.
        assertEquals("; no section yet\n[System]\nOperatorCounts = 0\n", read(none));
        assertFalse(sf.isShowing());
        // Accepting the file also records its absolute path as the current configuration file.
        assertEquals(none.getAbsolutePath(), Configuration.getInstance().getSysConfigFile());
    }

    /** Run in the folder of the trading program, which the tests' working folder stands in for. */
    @Test
    public void aMarketOpensItsOwnFileAndOffersTheLaunch() throws Exception {
        Configuration cfg = Configuration.getInstance();
        // The path is relative, so it resolves against the working folder; deleting it first makes
        // main create it afresh.
        File file = new File("cfgA", "SystemConfiguration.ini");
        file.getParentFile().mkdirs();
        file.delete();
        // Configuration is a singleton that other tests set a file path on, so the path is cleared
        // here and the market alone decides it.
        cfg.setSysConfigFile(null);
        try {
            Modals.disposeAll();
            EzOESConfigApp.main(new String[] {"ASHR"});
            assertEquals("[System]\nOperatorCounts = 0\n", read(file));
            MainTreeFrame mf = showing(MainTreeFrame.class);
            // With a market, the launch button is shown. Because no EzOES_ASHR.exe is present,
            // clicking it shows only the not-installed message.
            assertTrue(((AbstractButton) Modals.field(mf, "btnOK")).isVisible());
            List<Object> shown = Modals.click(mf, "btnOK", OK);
            assertEquals(Arrays.asList("未安装EzOES应用程序EzOES_ASHR.exe"), shown);

            assertEquals("./cfgA/SystemConfiguration.ini", cfg.getSysConfigFile());
            // ASHR maps to cfgA and BSHR to cfgB. An unknown market such as XSHG leaves both the
            // path and the program name as they were.
            cfg.setMarket("BSHR");
            assertEquals("./cfgB/SystemConfiguration.ini", cfg.getSysConfigFile());
            assertEquals("EzOES_BSHR.exe", cfg.getEzOESApp());
            cfg.setMarket("XSHG");
            assertEquals("./cfgB/SystemConfiguration.ini", cfg.getSysConfigFile());
            assertEquals("EzOES_BSHR.exe", cfg.getEzOESApp());
        } finally {
            // Resets the market so the singleton carries none into later tests.
            cfg.setMarket(null);
        }
    }
}
