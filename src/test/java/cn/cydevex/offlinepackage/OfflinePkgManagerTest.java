/*
 * Runs OfflinePkgManager end to end against StubServerRule. The same zip, holding appinfo.json and
 * index.html, is served for two packages, but only lesson is listed with the zip's real md5. The
 * test waits until lesson is unpacked under files/ops/lesson/3 and quiz has no temporary folder
 * left. It then checks how getProjectInLane and getProject answer page URLs for the installed
 * package, the failed one and an unlisted one.
 */
package cn.cydevex.offlinepackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obvalia.account.Account;
import com.obvalia.network.StubServerRule;
import com.obvalia.utils.AppInstanceHelper;
import com.obvalia.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Offline web packages: the server's package list, download and unzip, then the page served locally. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePkgManagerTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Hex text of an MD5 digest, used both for the page's md5 in appinfo.json and for the zip's
     * md5 in the list.
     */
    private static String md5(byte[] data) throws Exception {
        return StringUtil.toHex(MessageDigest.getInstance("MD5").digest(data));
    }

    private static String item(String name, String zipMd5) {
        // Each item is at latestversion 3, which matches the "<name>/3" install folders checked
        // below, and its full download path ends in pkg/<name>.zip.
        return "{\"projectid\":\"id-" + name + "\",\"name\":\"" + name + "\",\"latestversion\":3,\"upgradetype\":1,"
                + "\"fullurl\":\"https://m.service.example/pkg/" + name + ".zip\",\"fullmd5\":\"" + zipMd5 + "\"}";
    }

    /**
     * The project's root is the base that the remote answer for quiz is built on, as the final
     * assertion shows.
     */
    private static String project(String name) {
        return "{\"projectid\":\"id-" + name + "\",\"name\":\"" + name + "\",\"root\":\"https://m.service.example/h5\","
                + "\"downloadpolicy\":0}";
    }

    @Test
    public void listedPackageIsInstalledAndServedLocallyOnlyWhenItsMd5Matches() throws Exception {
        byte[] page = "<html>lesson</html>".getBytes(StandardCharsets.UTF_8);
        // appinfo.json describes index.html with its exact byte size and md5, taken from the same
        // page bytes that go into the zip.
        String appInfo = "{\"resources\":[{\"name\":\"index.html\",\"size\":" + page.length + ",\"md5\":\"" + md5(page) + "\"}]}";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the zip stream, so the archive is complete before its bytes
        // are read.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("appinfo.json"));
            zip.write(appInfo.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(page);
        }
        for (String name : new String[]{"lesson", "quiz"}) {
            // write creates the file at that path, and the zip bytes then replace its content, so
            // both packages are served the same archive.
            Files.write(stub.write("pkg/" + name + ".zip", "").toPath(), bytes.toByteArray());
        }
        // "quiz" is listed with an md5 its zip does not have.
        stub.write("klian/base/app/h5/package/list.json", "{\"ret\":1,\"data\":{\"ent\":{\"items\":["
                + item("lesson", md5(bytes.toByteArray())) + "," + item("quiz", "0000") + "]},"
                + "\"ext\":{\"projectinfos\":[" + project("lesson") + "," + project("quiz") + "]}}}");

        // The account, as the app's start-up makes it (nobody signed in).
        AppInstanceHelper.account = Account.getInstance(true);
        // init starts fetching the list and downloading in the background, hence the polling wait
        // below.
        OfflinePkgManager.init(false, "");
        File ops = new File(stub.app.getFilesDir(), "ops");
        File installed = new File(ops, "lesson/3/index.html");
        // The wait ends when lesson's page exists and quiz's 3_temp folder is gone.
        StubServerRule.idleUntil(() -> installed.exists() && !new File(ops, "quiz/3_temp").exists());
        assertEquals("<html>lesson</html>", new String(Files.readAllBytes(installed.toPath()), StandardCharsets.UTF_8));
        // quiz, whose listed md5 does not match its zip, has no installed version folder.
        assertFalse(new File(ops, "quiz/3").exists());

        StringBuilder answers = new StringBuilder();
        // Each callback appends one line, so both the order and the content of the answers are
        // checked as text.
        OfflinePkgManager.OPListener listener = new OfflinePkgManager.OPListener() {
            public void onUpdating(String project, int status, int progress) {
            }

            public void onAvailable(String project, String url) {
                answers.append("local ").append(url).append('\n');
            }

            public void onDowngrade(String project, String downloadUrl) {
                answers.append("remote ").append(downloadUrl).append('\n');
            }

            public void onProjectNotExist(String project, int errCode) {
                answers.append("none ").append(project).append('\n');
            }

            public void onUpdateFinish(String project, int errCode) {
                answers.append("finished ").append(project).append('\n');
            }
        };
        // A class page asks for "quiz", whose download failed its md5: nothing is left
        // downloading, so the list is asked for again and the page hears when that update ends.
        OfflinePkgManager.getProjectInLane("palfishoffline://quiz/index.html?classId=7", "", listener);
        // Only the finish line is expected; any onAvailable or onDowngrade call for quiz would
        // change the text, and the wait would not end.
        StubServerRule.idleUntil(() -> answers.toString().equals("finished quiz\n"));
        // Cleared so that only the three getProject answers are compared next.
        answers.setLength(0);
        // The query string does not appear in the local answer, which is the installed file's
        // absolute path.
        OfflinePkgManager.getProject("palfishoffline://lesson/index.html?x=1", listener);
        OfflinePkgManager.getProject("palfishoffline://quiz/index.html", listener);
        OfflinePkgManager.getProject("palfishoffline://other/index.html", listener);
        // The assertion runs with no wait, so all three answers must arrive during the calls, in
        // call order: lesson local, quiz remote at its project root plus the page path, and other
        // with no project.
        assertEquals("local " + installed.getAbsolutePath() + "\n"
                + "remote https://m.service.example/h5/quiz/index.html\n"
                + "none other\n", answers.toString());
    }
}
