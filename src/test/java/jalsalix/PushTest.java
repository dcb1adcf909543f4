/*
 * Round-trips the push protocol's Talk message. A business Talk with a gzipped JSON payload is
 * serialized, parsed back with its fields and payload intact, and rejected when cut to half its
 * length. A SYN Talk's text form must match an exact string and merge back into an equal message.
 */
package jalsalix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.obvalia.protobuf.ByteString;
import com.obvalia.protobuf.InvalidProtocolBufferException;
import com.obvalia.protobuf.TextFormat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

/** A business push as the push thread receives it: gzipped payload in a Talk, bytes parsed back. */
public class PushTest {
    @Test
    public void businessTalkRoundTrip() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        // Closing the gzip stream in try-with-resources writes its trailer before the bytes are
        // taken; without it the payload would not inflate back.
        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
            out.write("{\"msg\":\"hi\"}".getBytes(StandardCharsets.UTF_8));
        }
        // Datatype 3 and ziptype 1 are checked only to survive the round trip.
        byte[] bytes = Push.Talk.newBuilder().setType(Push.Talk.ProType.BUSSINESS).setMsgid(9001L)
                .setDatatype(3).setZiptype(1).setBussdata(ByteString.copyFrom(zipped.toByteArray()))
                .build().toByteArray();

        Push.Talk talk = Push.Talk.parseFrom(bytes);
        assertEquals(Push.Talk.ProType.BUSSINESS, talk.getType());
        assertEquals(9001L, talk.getMsgid());
        assertEquals(3, talk.getDatatype());
        assertEquals(1, talk.getZiptype());
        // Inflates the bussdata bytes back to the original UTF-8 JSON.
        byte[] payload = new GZIPInputStream(new ByteArrayInputStream(talk.getBussdata().toByteArray())).readAllBytes();
        assertArrayEquals("{\"msg\":\"hi\"}".getBytes(StandardCharsets.UTF_8), payload);

        try {
            // The test requires that cutting the message at half its length makes parseFrom throw
            // rather than return a partial Talk.
            Push.Talk.parseFrom(Arrays.copyOf(bytes, bytes.length / 2));
            fail("truncated talk parsed");
        } catch (InvalidProtocolBufferException expected) {
        }
    }

    /** The push thread logs each Talk: printed, and read back, through the protocol's descriptor. */
    @Test
    public void talkPrintsAndParsesAsText() throws Exception {
        Push.Talk syn = Push.Talk.newBuilder().setType(Push.Talk.ProType.SYN).setAppid("app")
                .setInstallid("i-1").setMsgid(5L).build();
        // Unset fields are left out of the text form; strings print quoted and the enum by name.
        assertEquals("type: SYN\nmsgid: 5\nappid: \"app\"\ninstallid: \"i-1\"\n", syn.toString());

        Push.Talk.Builder read = Push.Talk.newBuilder();
        // Parsing the printed text back into an equal message shows the text form keeps every
        // field set here.
        TextFormat.merge(syn.toString(), read);
        assertEquals(syn, read.build());
    }
}
