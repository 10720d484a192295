/*
 * Runs the link and data source diagnosis tasks end to end through a real DiagnosisJob and checks
 * the exact messages the callback receives, by their position in the event list. run records each
 * event as "type message" and waits on a latch that the job-finished event releases; user builds
 * the UserInfo that each task reads. The link test uses loopback addresses only. The data source
 * test uses an in-memory H2 database whose tables the test creates itself.
 */
package sse.ngts.ezoes.config.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import sse.ngts.ezoes.config.bean.LinkPair;
import sse.ngts.ezoes.config.bean.UserInfo;

public class DiagnosisTest {

    /** Runs the tasks as the program does, through a DiagnosisJob, and returns "type message" lines. */
    static List<String> run(IDiagnosisTask... tasks) throws InterruptedException {
        final List<String> events = new ArrayList<String>();
        final CountDownLatch done = new CountDownLatch(1);
        DiagnosisJob job = new DiagnosisJob(new IDiagnosisCallback() {
            public void callback(DiagnosisEvent evt) {
                events.add(evt.getType() + " " + evt.getMessage());
                // The finished event is added too, so it is always the last entry of the returned
                // list.
                if (evt.getType() == DiagnosisEvent.TYPE_JOB_FINISHED) {
                    done.countDown();
                }
            }
        });
        for (IDiagnosisTask task : tasks) {
            job.addTask(task);
        }
        job.start();
        // Fails instead of hanging if no finished event arrives within 60 seconds.
        assertTrue("the job finishes", done.await(60, TimeUnit.SECONDS));
        return events;
    }

    /**
     * The strings after the driver are taken in pairs, local IP then CS IP, so four strings give
     * two link pairs. An odd count throws ArrayIndexOutOfBoundsException at the missing CS IP.
     */
    static UserInfo user(String url, String driver, String... localAndCsIps) {
        UserInfo ui = new UserInfo();
        ui.setPbu("12345");
        ui.setOperCode("000001");
        ui.setJdbcDriver(driver);
        ui.setJdbcUrl(url);
        ui.setDbUserName("sa");
        // These three table names are the ones the data source test creates or leaves out.
        ui.setRequestTable("ordwth");
        ui.setOrderConfirmTable("ordwth2");
        ui.setTradeConfirmTable("cjhb");
        for (int i = 0; i < localAndCsIps.length; i += 2) {
            LinkPair lp = new LinkPair();
            lp.setLocalIP(localAndCsIps[i]);
            lp.setCsIP(localAndCsIps[i + 1]);
            ui.addLnkPair(lp);
        }
        return ui;
    }

    @Test
    public void linkTestProbesFromALocalIpAndRefusesOneNotOnThisMachine() throws Exception {
        List<String> events = run(DiagnosisFactory.createCSDiagnosisTask(
                user("", "", "127.0.0.1", "127.0.0.1", "192.0.2.77", "127.0.0.1")));
        // Only chosen positions are checked: the first pair's success at index 2, the second
        // pair's refusal at index 4 because its local IP is not on this host, and the finish at
        // index 5.
        assertEquals("0 链路: 本地IP 127.0.0.1, CSIP 127.0.0.1 连接成功", events.get(2));
        assertEquals("1 本机网卡未发现本地IP 192.0.2.77", events.get(4));
        assertEquals("3 测试完成", events.get(5));

        // With no pairs at all, the no-links message is the second event.
        events = run(DiagnosisFactory.createCSDiagnosisTask(user("", "")));
        assertEquals("1 没有发现需要测试的链路", events.get(1));
    }

    @Test
    public void dataSourceTestCountsTheRowsOfTheThreeTables() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive for the JVM, so tables created
        // through con are visible to the task's own connection.
        String url = "jdbc:h2:mem:diag;DB_CLOSE_DELAY=-1";
        Connection con = DriverManager.getConnection(url, "sa", "");
        Statement st = con.createStatement();
        st.execute("create table ordwth (id int)");
        st.execute("create table ordwth2 (id int)");
        st.execute("insert into ordwth values (1), (2), (3)");
        st.execute("insert into ordwth2 values (1)");
        // Without cjhb, the third count fails while the other two report 3 and 1 rows.
        try {
            List<String> events = run(DiagnosisFactory.createDBDiagnosisTask(user(url, "org.h2.Driver")));
            assertEquals("0 连接数据库成功", events.get(1));
            assertEquals("0 委托发送表有3条记录", events.get(2));
            assertEquals("0 委托确认表有1条记录", events.get(3));
            assertTrue(events.get(4), events.get(4).startsWith("1 查询成交确认表失败, "));

            st.execute("create table cjhb (id int)");
            events = run(DiagnosisFactory.createDBDiagnosisTask(user(url, "org.h2.Driver")));
            assertEquals("0 成交确认表有0条记录", events.get(4));

            // A driver class that is not on the test classpath stops the task at its first
            // message.
            events = run(DiagnosisFactory.createDBDiagnosisTask(user(url, "com.sybase.jdbc3.jdbc.SybDriver")));
            assertEquals("1 未找到合适的JDBC Driver com.sybase.jdbc3.jdbc.SybDriver", events.get(1));

            UserInfo empty = user(url, "org.h2.Driver");
            // A blank table name is rejected at the second event, and the run holds three events
            // in all.
            empty.setTradeConfirmTable(" ");
            events = run(DiagnosisFactory.createDBDiagnosisTask(empty));
            assertEquals("1 未填写成交确认表", events.get(1));
            assertEquals(3, events.size());
        } finally {
            con.close();
        }
    }
}
