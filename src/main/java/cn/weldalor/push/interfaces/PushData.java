/*
 * Carries a Push.Talk protobuf message through a Parcel as its serialized bytes. writeToParcel
 * writes the byte count and then the bytes, and CREATOR reads them back in the same order and
 * parses them.
 */
package cn.weldalor.push.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvalia.protobuf.InvalidProtocolBufferException;

import jalsalix.Push;

public class PushData implements Parcelable {
    Push.Talk talk;

    public PushData(Push.Talk talk) {
        this.talk = talk;
    }

    public Push.Talk getTalk() {
        return talk;
    }

    /**
     * Everything marshalled in this method should be unmarshalled in
     * the corresponding Creator.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        byte[] content = talk.toByteArray();
        out.writeInt(content.length);
        out.writeByteArray(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PushData> CREATOR = new Creator<PushData>() {
        @Override
        public PushData createFromParcel(Parcel source) {
            int length = source.readInt();
            // The array is sized from the leading count. readByteArray requires the array stored
            // in the parcel to have the same length.
            byte[] value = new byte[length];
            source.readByteArray(value);
            try {
                // If the bytes do not parse, the result wraps a null talk, so callers of getTalk
                // must handle null.
                Push.Talk data = Push.Talk.parseFrom(value);
                return new PushData(data);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            return new PushData(null);
        }

        @Override
        public PushData[] newArray(int size) {
            return new PushData[size];
        }
    };
}
