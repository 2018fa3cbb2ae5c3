/*
 * Starts StubServer, lists MainActivity's opening playlist with AppTest's helpers and prints each
 * row, with unit titles prefixed "# ".
 */
package admin.office2016;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** The README's start command, not part of the test run: prints the rows listed at start. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        StubServer.start();
        for (String row : AppTest.rows(AppTest.startListed())) {
            System.out.println(row);
        }
    }
}
