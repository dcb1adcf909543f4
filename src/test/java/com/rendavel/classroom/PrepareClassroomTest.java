/*
 * Checks that the classroom service, looked up from the router by its path, starts the prepare
 * room activity and passes the four numbers given to openClassRoom as intent extras. The test
 * signs in against the stub server, starts the app's screens and serves the recording package
 * before it opens a host activity. It then reads the intent of the activity that was started.
 */
package com.rendavel.classroom;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.base.TestBaseApp;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.service.ClassRoomService;
import com.rendavel.classroom.newroom.ClassRoomPrepareActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The prepare room (entry type 6) entered through the classroom service, as a closed prepare room
 * enters itself again: it gets the kid, course (its section), prepare status and room.
 */
@RunWith(RobolectricTestRunner.class)
public class PrepareClassroomTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void serviceEntersThePrepareRoomWithItsIds() throws Exception {
        ServedScreen.startSignedIn(stub);
        TestBaseApp.startScreens(stub.app);
        // Reuses the recorded classroom test's setup, which grants audio and camera and serves the
        // package list.
        RecordClassroomEntryTest.serveRecordingPackage(stub);
        FragmentActivity host = ServedScreen.open(FragmentActivity.class);
        ((ClassRoomService) ARouter.getInstance().build("/classroom/service/classroom").navigation()).openClassRoom(host, 42, 9, 1, 701);

        // The arguments 42, 9, 1 and 701 map in order to kid, secId, prepareStatus and roomId;
        // each lookup defaults to 0, so a missing extra fails its assertion instead of throwing.
        Intent room = ServedScreen.started().getIntent();
        assertEquals(ClassRoomPrepareActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(42, room.getLongExtra("kid", 0));
        assertEquals(9, room.getLongExtra("secId", 0));
        assertEquals(1, room.getIntExtra("prepareStatus", 0));
        assertEquals(701, room.getLongExtra("roomId", 0));
    }
}
