/*
 * Defines one protocol buffer message type, Talk, with fourteen fields, along with its enum
 * ProType and its mutable Builder. When the class loads, the static block builds the file
 * descriptor from an embedded serialized form. The same step fills the shared static descriptor
 * and field accessor table that Talk, Builder and ProType read for reflection. Incoming bytes go
 * through PARSER into the private parsing constructor, and outgoing bytes come from
 * getSerializedSize followed by writeTo. Builder setters record each field's value and a presence
 * bit, and buildPartial or build copies both into a new Talk.
 */
package jalsalix;

import com.obvalia.protobuf.AbstractMessage;
import com.obvalia.protobuf.AbstractParser;
import com.obvalia.protobuf.ByteString;
import com.obvalia.protobuf.CodedInputStream;
import com.obvalia.protobuf.CodedOutputStream;
import com.obvalia.protobuf.Descriptors;
import com.obvalia.protobuf.ExtensionRegistry;
import com.obvalia.protobuf.ExtensionRegistryLite;
import com.obvalia.protobuf.GeneratedMessage;
import com.obvalia.protobuf.Internal;
import com.obvalia.protobuf.InvalidProtocolBufferException;
import com.obvalia.protobuf.Message;
import com.obvalia.protobuf.MessageOrBuilder;
import com.obvalia.protobuf.Parser;
import com.obvalia.protobuf.ProtocolMessageEnum;
import com.obvalia.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.Objects;

/**
 * Holds only static descriptor state and helpers; the private constructor below keeps it from
 * being instantiated.
 */
public final class Push {

    /**
     * Assigned only from the assigner callback in the static block, so getDescriptor and
     * everything that reads descriptor depend on that block having run.
     */
    private static com.obvalia.protobuf.Descriptors.FileDescriptor
            fileDescriptor;

    static {
        // The serialized descriptor is split across string literals. Its field numbers and wire
        // types must agree with the tag cases in the parsing constructor, with getSerializedSize
        // and writeTo, and with the accessor name list in the assigner, so a change to one must be
        // made in all of them.
        String[] descriptorData = {"\n\npush.proto\022\010jalsalix\"\205\003\n\004Talk\022$\n\004type\030" +
                "\001 \002(\0162\026.jalsalix.Talk.ProType\022\020\n\010clienti" +
                "d\030\002 \001(\t\022\r\n\005msgid\030\003 \001(\006\022\020\n\010ackmsgid\030\004 \001(\006" +
                "\022\r\n\004auth\030\351\007 \001(\t\022\016\n\005appid\030\352\007 \001(\t\022\022\n\tinsta" +
                "llid\030\353\007 \001(\t\022\023\n\nclienttype\030\354\007 \001(\t\022\022\n\tclie" +
                "ntver\030\355\007 \001(\t\022\020\n\007nettype\030\356\007 \001(\t\022\020\n\007ziptyp" +
                "e\030\334\013 \001(\005\022\021\n\010datatype\030\335\013 \001(\005\022\021\n\010bussdata\030" +
                "\336\013 \001(\014\022\020\n\007extdata\030\320\017 \001(\014\"l\n\007ProType\022\007\n\003S" +
                "YN\020\001\022\n\n\006SYNACK\020\002\022\t\n\005RESET\020\003\022\013\n\007REROUTE\020\004" +
                "\022\t\n\005HEART\020\005\022\007\n\003ACK\020\006\022\r\n\tBUSSINESS\020\007\022\007\n\003E",
                "RR\020d\022\010\n\004ECHO\020e"};
        // The builder calls this back with the finished root descriptor, and it is the only place
        // the three static fields get their values.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                Push.fileDescriptor = root;
                // Index 0 is taken as Talk's message descriptor; ProType.getDescriptorForType then
                // reads enum index 0 from this same descriptor.
                Push.descriptor = (Descriptors.Descriptor) Push.getDescriptor().getMessageTypes()
                        .get(0);
                // There is one name per field, fourteen in all, and they must keep the
                // descriptor's field order, because the table pairs names and fields by position.
                Push.fieldAccessorTable = new GeneratedMessage
                        .FieldAccessorTable(Push.descriptor,
                        new String[]{"Type", "Clientid", "Msgid",
                                "Ackmsgid", "Auth", "Appid", "Installid",
                                "Clienttype", "Clientver", "Nettype",
                                "Ziptype", "Datatype", "Bussdata", "Extdata"});
                return null;
            }
        };
        // The empty array means this descriptor is built with no dependency files; building it
        // runs the assigner above.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[0], assigner);
    }

    /**
     * This field and the next have no initializer, and that matters: Java runs static initializers
     * in textual order, so writing "= null" here would wipe out the values the static block above
     * has already assigned.
     */
    private static Descriptors.Descriptor descriptor;
    private static GeneratedMessage.FieldAccessorTable fieldAccessorTable;

    private Push() {
    }

    /**
     * Returns the descriptor stored by the assigner during class initialization.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }

    // A string field holds a String, or the ByteString it was parsed as.
    private static String toText(Object ref) {
        // Decodes again on every call and never stores the result back, unlike Talk.getClientid,
        // which caches the decoded String.
        return ref instanceof String ? (String) ref : ((ByteString) ref).toStringUtf8();
    }

    /**
     * A String is encoded to UTF-8 on every call; a ByteString is returned as it is, with no copy.
     */
    private static ByteString toBytes(Object ref) {
        return ref instanceof String ? ByteString.copyFromUtf8((String) ref) : (ByteString) ref;
    }

    /**
     * A message that is not changed once built, apart from getters swapping a string field between
     * its String and ByteString forms. Presence of each field is tracked in bitField0 rather than
     * by comparing against defaults.
     */
    public static final class Talk extends GeneratedMessage
            implements TalkOrBuilder {
        /**
         * parsePartialFrom does not check that the required type field was present, so a Talk
         * returned from here can have hasType() false and isInitialized() false.
         */
        public static Parser<Talk> PARSER = new AbstractParser<Talk>() {
            @Override
            public Talk parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Talk(input, extensionRegistry);
            }
        };
        /**
         * Has every presence bit clear and every field at its default; mergeTalk recognises it by
         * identity and skips it.
         */
        private static final Talk DEFAULT_INSTANCE;
        private final UnknownFieldSet unknownFields;
        /**
         * Holds one presence bit per field in field order: 1 type, 2 clientid, 4 msgid, 8
         * ackmsgid, 16 auth, 32 appid, 64 installid, 128 clienttype, 256 clientver, 512 nettype,
         * 1024 ziptype, 2048 datatype, 4096 bussdata, 8192 extdata.
         */
        private int bitField0;
        private Talk.ProType type;
        /**
         * This and the other Object string fields hold either a String or a ByteString, and the
         * getters convert between the two on demand.
         */
        private Object clientid;
        private long msgid;
        private long ackmsgid;
        private Object auth;
        private Object appid;
        private Object installid;
        private Object clienttype;
        private Object clientver;
        private Object nettype;
        private int ziptype;
        private int datatype;
        private ByteString bussdata;
        private ByteString extdata;
        /**
         * Uses -1 for not yet computed, 0 for missing the required type, and 1 for complete.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Stays at -1 until the first getSerializedSize call and is never reset, which is sound
         * only because a built Talk's field values never change.
         */
        private int memoizedSerializedSize = -1;

        static {
            // Made through the boolean constructor, which leaves every field null, so initFields
            // must follow to set the defaults.
            DEFAULT_INSTANCE = new Talk(true);
            DEFAULT_INSTANCE.initFields();
        }

        /**
         * Only the unknown fields are taken from the builder here; buildPartial assigns every
         * other field and the presence bits right after this returns.
         */
        private Talk(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * The flag is not read; the constructor exists so the default instance can be made without
         * parsing or a builder.
         */
        private Talk(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static Talk getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Starts from the defaults, then overwrites each field whose tag is read and sets its
         * presence bit. A field that repeats keeps its last value.
         */
        private Talk(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.initFields();
            boolean done = false;
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            try {
                while (true) {
                    while (!done) {
                        int tag = input.readTag();
                        // Each tag is the field number shifted left by three, ORed with the wire
                        // type, so 0 means end of input and each case below is one field at one
                        // wire type.
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // 8 is 1<<3|0, which is field 1 as a varint enum.
                            case 8:
                                int rawValue = input.readEnum();
                                Talk.ProType value = Talk.ProType.forNumber(rawValue);
                                // A number that is not in ProType, for example 9, is kept as
                                // unknown varint field 1. That keeps hasType false while still
                                // letting writeTo emit it again through the unknown fields.
                                if (value == null) {
                                    unknownFieldsBuilder.mergeVarintField(1, rawValue);
                                    break;
                                } else {
                                    this.bitField0 |= 1;
                                    this.type = value;
                                    break;
                                }
                            // 18 is 2<<3|2, a length-delimited field. The raw bytes are stored
                            // without UTF-8 decoding, which waits until getClientid is called.
                            case 18:
                                this.bitField0 |= 2;
                                this.clientid = input.readBytes();
                                break;
                            // 25 is 3<<3|1, a fixed 8-byte field, and 33 below is the same for
                            // field 4.
                            case 25:
                                this.bitField0 |= 4;
                                this.msgid = input.readFixed64();
                                break;
                            case 33:
                                this.bitField0 |= 8;
                                this.ackmsgid = input.readFixed64();
                                break;
                            // 8010 is 1001<<3|2, and the next five cases go up by 8 for fields
                            // 1002 to 1006.
                            case 8010:
                                this.bitField0 |= 16;
                                this.auth = input.readBytes();
                                break;
                            case 8018:
                                this.bitField0 |= 32;
                                this.appid = input.readBytes();
                                break;
                            case 8026:
                                this.bitField0 |= 64;
                                this.installid = input.readBytes();
                                break;
                            case 8034:
                                this.bitField0 |= 128;
                                this.clienttype = input.readBytes();
                                break;
                            case 8042:
                                this.bitField0 |= 256;
                                this.clientver = input.readBytes();
                                break;
                            case 8050:
                                this.bitField0 |= 512;
                                this.nettype = input.readBytes();
                                break;
                            // 12000 is 1500<<3|0, a varint, and 12008 is field 1501.
                            case 12000:
                                this.bitField0 |= 1024;
                                this.ziptype = input.readInt32();
                                break;
                            case 12008:
                                this.bitField0 |= 2048;
                                this.datatype = input.readInt32();
                                break;
                            // 12018 is 1502<<3|2, and 16002 below is 2000<<3|2, both read as raw
                            // bytes.
                            case 12018:
                                this.bitField0 |= 4096;
                                this.bussdata = input.readBytes();
                                break;
                            case 16002:
                                this.bitField0 |= 8192;
                                this.extdata = input.readBytes();
                                break;
                            // Any other tag is handed to parseUnknownField, which keeps it; a
                            // false return stops the loop.
                            default:
                                if (!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    }
                    // The outer loop never goes round a second time, because the method returns
                    // once the inner loop ends.
                    return;
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaching the partly filled message lets Builder.mergeFrom recover and merge
                // whatever was read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Any other I/O failure is wrapped so callers only ever see
                // InvalidProtocolBufferException, which carries the partial message too.
                throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
            } finally {
                // This runs on success and on failure alike, so even an unfinished message keeps
                // the unknown fields read before the error.
                this.unknownFields = unknownFieldsBuilder.build();
                this.makeExtensionsImmutable();
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(Talk prototype) {
            // The builder is seeded only with fields that are set in the prototype.
            return newBuilder().mergeTalk(prototype);
        }

        public static Talk parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        /**
         * These defaults must match those in the Builder constructors, since a builder and a
         * message that have both never had a field set have to read back the same values.
         */
        private void initFields() {
            this.type = Talk.ProType.SYN;
            this.clientid = "";
            this.msgid = 0L;
            this.ackmsgid = 0L;
            this.auth = "";
            this.appid = "";
            this.installid = "";
            this.clienttype = "";
            this.clientver = "";
            this.nettype = "";
            this.ziptype = 0;
            this.datatype = 0;
            this.bussdata = this.extdata = ByteString.EMPTY;
        }

        public boolean hasType() {
            // Reads the presence bit rather than the value, because an unset type still returns
            // SYN from getType.
            return (bitField0 & 1) == 1;
        }

        public ProType getType() {
            return type;
        }

        public boolean hasClientid() {
            return (bitField0 & 2) == 2;
        }

        /**
         * When the bytes are valid UTF-8, the decoded String replaces the stored ByteString so
         * later calls skip the decoding. When they are not, the bytes stay stored as they are, so
         * getClientidBytes and writeTo still return the original bytes.
         */
        public String getClientid() {
            Object ref = clientid;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();

                if (bs.isValidUtf8()) {
                    clientid = s;
                }
                return s;
            }
        }

        public boolean hasMsgid() {
            return (bitField0 & 4) == 4;
        }

        public long getMsgid() {
            return msgid;
        }

        public boolean hasAckmsgid() {
            return (bitField0 & 8) == 8;
        }

        public long getAckmsgid() {
            return ackmsgid;
        }

        public boolean hasAuth() {
            return (bitField0 & 16) == 16;
        }

        public boolean hasAppid() {
            return (bitField0 & 32) == 32;
        }

        public boolean hasInstallid() {
            return (bitField0 & 64) == 64;
        }

        public boolean hasClienttype() {
            return (bitField0 & 128) == 128;
        }

        public boolean hasClientver() {
            return (bitField0 & 256) == 256;
        }

        public boolean hasNettype() {
            return (bitField0 & 512) == 512;
        }

        public boolean hasZiptype() {
            return (bitField0 & 1024) == 1024;
        }

        public int getZiptype() {
            return ziptype;
        }

        public boolean hasDatatype() {
            return (bitField0 & 2048) == 2048;
        }

        public int getDatatype() {
            return datatype;
        }

        public boolean hasBussdata() {
            return (bitField0 & 4096) == 4096;
        }

        public ByteString getBussdata() {
            return bussdata;
        }

        public boolean hasExtdata() {
            return (bitField0 & 8192) == 8192;
        }

        public ByteString getExtdata() {
            return extdata;
        }

        /**
         * Swaps a stored String for its encoded ByteString so that size and write passes encode it
         * only once. getAuth still works after this, decoding through toText on each call. The
         * other *Bytes getters below follow the same pattern.
         */
        public ByteString getAuthBytes() {
            Object ref = this.auth;
            ByteString bs;
            if (ref instanceof String) {
                bs = ByteString.copyFromUtf8((String) ref);
                this.auth = bs;
                return bs;
            } else {
                return (ByteString) ref;
            }
        }

        public ByteString getAppidBytes() {
            Object ref = this.appid;
            ByteString bs;
            if (ref instanceof String) {
                bs = ByteString.copyFromUtf8((String) ref);
                this.appid = bs;
                return bs;
            } else {
                return (ByteString) ref;
            }
        }

        public ByteString getInstallidBytes() {
            Object ref = this.installid;
            ByteString bs;
            if (ref instanceof String) {
                bs = ByteString.copyFromUtf8((String) ref);
                this.installid = bs;
                return bs;
            } else {
                return (ByteString) ref;
            }
        }

        public ByteString getClienttypeBytes() {
            Object ref = this.clienttype;
            ByteString bs;
            if (ref instanceof String) {
                bs = ByteString.copyFromUtf8((String) ref);
                this.clienttype = bs;
                return bs;
            } else {
                return (ByteString) ref;
            }
        }

        public ByteString getClientverBytes() {
            Object ref = this.clientver;
            ByteString bs;
            if (ref instanceof String) {
                bs = ByteString.copyFromUtf8((String) ref);
                this.clientver = bs;
                return bs;
            } else {
                return (ByteString) ref;
            }
        }

        public ByteString getNettypeBytes() {
            Object ref = this.nettype;
            ByteString bs;
            if (ref instanceof String) {
                bs = ByteString.copyFromUtf8((String) ref);
                this.nettype = bs;
                return bs;
            } else {
                return (ByteString) ref;
            }
        }

        public ByteString getClientidBytes() {
            Object ref = this.clientid;
            ByteString bs;
            if (ref instanceof String) {
                bs = ByteString.copyFromUtf8((String) ref);
                this.clientid = bs;
                return bs;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Unlike getClientid, this and the other toText getters decode every time and store
         * nothing.
         */
        public String getAuth() {
            return Push.toText(auth);
        }

        public String getAppid() {
            return Push.toText(appid);
        }

        public String getInstallid() {
            return Push.toText(installid);
        }

        public String getClienttype() {
            return Push.toText(clienttype);
        }

        public String getClientver() {
            return Push.toText(clientver);
        }

        public String getNettype() {
            return Push.toText(nettype);
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            } else if (!this.hasType()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0 & 1) == 1) {
                    // This uses plain assignment instead of +=, since size is still 0 at this
                    // point.
                    size = CodedOutputStream.computeEnumSize(1, this.type.getNumber());
                }

                if ((this.bitField0 & 2) == 2) {
                    // Calling the *Bytes getter here also caches the ByteString form, which
                    // writeTo reuses for the same field.
                    size += CodedOutputStream.computeBytesSize(2, this.getClientidBytes());
                }

                if ((this.bitField0 & 4) == 4) {
                    size += CodedOutputStream.computeFixed64Size(3, this.msgid);
                }

                if ((this.bitField0 & 8) == 8) {
                    size += CodedOutputStream.computeFixed64Size(4, this.ackmsgid);
                }

                if ((this.bitField0 & 16) == 16) {
                    size += CodedOutputStream.computeBytesSize(1001, this.getAuthBytes());
                }

                if ((this.bitField0 & 32) == 32) {
                    size += CodedOutputStream.computeBytesSize(1002, this.getAppidBytes());
                }

                if ((this.bitField0 & 64) == 64) {
                    size += CodedOutputStream.computeBytesSize(1003, this.getInstallidBytes());
                }

                if ((this.bitField0 & 128) == 128) {
                    size += CodedOutputStream.computeBytesSize(1004, this.getClienttypeBytes());
                }

                if ((this.bitField0 & 256) == 256) {
                    size += CodedOutputStream.computeBytesSize(1005, this.getClientverBytes());
                }

                if ((this.bitField0 & 512) == 512) {
                    size += CodedOutputStream.computeBytesSize(1006, this.getNettypeBytes());
                }

                if ((this.bitField0 & 1024) == 1024) {
                    size += CodedOutputStream.computeInt32Size(1500, this.ziptype);
                }

                if ((this.bitField0 & 2048) == 2048) {
                    size += CodedOutputStream.computeInt32Size(1501, this.datatype);
                }

                if ((this.bitField0 & 4096) == 4096) {
                    size += CodedOutputStream.computeBytesSize(1502, this.bussdata);
                }

                if ((this.bitField0 & 8192) == 8192) {
                    size += CodedOutputStream.computeBytesSize(2000, this.extdata);
                }

                // This includes any unrecognised enum value kept by the parser, so it counts
                // toward the total even though hasType is false.
                size += this.getUnknownFields().getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // The call fills memoizedSerializedSize and converts the string fields to ByteString
            // before anything is written.
            this.getSerializedSize();
            // Fields are written in ascending field-number order, matching the order used in
            // getSerializedSize.
            if ((this.bitField0 & 1) == 1) {
                output.writeEnum(1, this.type.getNumber());
            }

            if ((this.bitField0 & 2) == 2) {
                output.writeBytes(2, this.getClientidBytes());
            }

            if ((this.bitField0 & 4) == 4) {
                output.writeFixed64(3, this.msgid);
            }

            if ((this.bitField0 & 8) == 8) {
                output.writeFixed64(4, this.ackmsgid);
            }

            if ((this.bitField0 & 16) == 16) {
                output.writeBytes(1001, this.getAuthBytes());
            }

            if ((this.bitField0 & 32) == 32) {
                output.writeBytes(1002, this.getAppidBytes());
            }

            if ((this.bitField0 & 64) == 64) {
                output.writeBytes(1003, this.getInstallidBytes());
            }

            if ((this.bitField0 & 128) == 128) {
                output.writeBytes(1004, this.getClienttypeBytes());
            }

            if ((this.bitField0 & 256) == 256) {
                output.writeBytes(1005, this.getClientverBytes());
            }

            if ((this.bitField0 & 512) == 512) {
                output.writeBytes(1006, this.getNettypeBytes());
            }

            if ((this.bitField0 & 1024) == 1024) {
                output.writeInt32(1500, this.ziptype);
            }

            if ((this.bitField0 & 2048) == 2048) {
                output.writeInt32(1501, this.datatype);
            }

            if ((this.bitField0 & 4096) == 4096) {
                output.writeBytes(1502, this.bussdata);
            }

            if ((this.bitField0 & 8192) == 8192) {
                output.writeBytes(2000, this.extdata);
            }

            // Unknown fields come last, so an enum value for field 1 that was not recognised is
            // re-emitted after all the known fields.
            this.getUnknownFields().writeTo(output);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            // Only fields with their presence bit set carry over into the new builder.
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(BuilderParent parent) {
            // Used for a builder nested under a parent builder; it has the same defaults as the
            // public constructor.
            return new Builder(parent);
        }

        @Override
        public Talk getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Parser<Talk> getParserForType() {
            return PARSER;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            // The shared static table is bound to the Talk and Builder classes on first use, so
            // reflective access needs the static block to have run.
            return Push.fieldAccessorTable.ensureFieldAccessorsInitialized(Talk.class, Builder.class);
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * The first constructor argument is not stored; getNumber returns only the second, the
         * wire number. Those numbers are not contiguous: ERR is 100 and ECHO is 101.
         */
        public enum ProType implements ProtocolMessageEnum {
            SYN(0, 1),
            SYNACK(1, 2),
            RESET(2, 3),
            REROUTE(3, 4),
            HEART(4, 5),
            ACK(5, 6),
            BUSSINESS(6, 7),
            ERR(7, 100),
            ECHO(8, 101);

            static {
                values();
                new Internal.EnumLiteMap<Talk.ProType>() {
                    @Override
                    public Talk.ProType findValueByNumber(int number) {
                        return Talk.ProType.forNumber(number);
                    }
                };
            }

            private final int number;

            ProType(int index, int value) {
                this.number = value;
            }

            /**
             * Returns null for any number that is not listed. The parser relies on that null to
             * send such values to the unknown fields instead of setting type.
             */
            public static ProType forNumber(int value) {
                switch (value) {
                    case 1:
                        return SYN;
                    case 2:
                        return SYNACK;
                    case 3:
                        return RESET;
                    case 4:
                        return REROUTE;
                    case 5:
                        return HEART;
                    case 6:
                        return ACK;
                    case 7:
                        return BUSSINESS;
                    case 100:
                        return ERR;
                    case 101:
                        return ECHO;
                    default:
                        return null;
                }
            }

            public static ProType valueOf(Descriptors.EnumValueDescriptor desc) {
                // Goes through the wire number, so a value descriptor from a different enum with a
                // matching number still resolves here.
                return forNumber(desc.getNumber());
            }

            @Override
            public final int getNumber() {
                return this.number;
            }

            @Override
            public final Descriptors.EnumValueDescriptor getValueDescriptor() {
                return getDescriptorForType().findValueByNumber(this.number);
            }

            @Override
            public final Descriptors.EnumDescriptor getDescriptorForType() {
                // Reads enum index 0 of Talk's descriptor, so it fails if it runs before the
                // static block has assigned descriptor.
                return Push.descriptor.getEnumTypes().get(0);
            }
        }

        /**
         * The mutable counterpart of Talk, with the same fields and the same bit layout in
         * bitField0. Every setter and clearer calls onChanged.
         */
        public static final class Builder extends GeneratedMessage.Builder<Builder> implements TalkOrBuilder {
            private int bitField0;
            private ProType type;
            private Object clientid;
            private long msgid;
            private long ackmsgid;
            private Object auth;
            private Object appid;
            private Object installid;
            private Object clienttype;
            private Object clientver;
            private Object nettype;
            private int ziptype;
            private int datatype;
            private ByteString bussdata;
            private ByteString extdata;

            private Builder() {
                // The numeric fields are left at Java's zero default, which matches initFields,
                // and every presence bit starts clear.
                this.type = ProType.SYN;
                this.clientid = "";
                this.auth = "";
                this.appid = "";
                this.installid = "";
                this.clienttype = "";
                this.clientver = "";
                this.nettype = "";
                this.bussdata = this.extdata = ByteString.EMPTY;
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                this.type = ProType.SYN;
                this.clientid = "";
                this.auth = "";
                this.appid = "";
                this.installid = "";
                this.clienttype = "";
                this.clientver = "";
                this.nettype = "";
                this.bussdata = this.extdata = ByteString.EMPTY;
                this.maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                }

            }

            @Override
            public Builder clone() {
                // Round-trips through buildPartial and mergeTalk, so only fields that are set
                // carry over. Unset fields come back as defaults, and onBuilt is also triggered on
                // this builder.
                return create().mergeTalk(this.buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return Push.descriptor;
            }

            @Override
            public Talk getDefaultInstanceForType() {
                return Talk.getDefaultInstance();
            }

            @Override
            public Talk build() {
                // Fails when type was never set. For example, newBuilder().setMsgid(5).build()
                // throws, while buildPartial would return the message.
                Talk result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            @Override
            public Talk buildPartial() {
                // Copies every value whether its field is set or not, and copies the presence bits
                // one for one, so the message's has-methods match the builder's. The String and
                // ByteString references are shared, not copied.
                Talk result = new Talk(this);
                int from_bitField0_ = this.bitField0;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.type = this.type;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.clientid = this.clientid;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                result.msgid = this.msgid;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }

                result.ackmsgid = this.ackmsgid;
                if ((from_bitField0_ & 16) == 16) {
                    to_bitField0_ |= 16;
                }

                result.auth = this.auth;
                if ((from_bitField0_ & 32) == 32) {
                    to_bitField0_ |= 32;
                }

                result.appid = this.appid;
                if ((from_bitField0_ & 64) == 64) {
                    to_bitField0_ |= 64;
                }

                result.installid = this.installid;
                if ((from_bitField0_ & 128) == 128) {
                    to_bitField0_ |= 128;
                }

                result.clienttype = this.clienttype;
                if ((from_bitField0_ & 256) == 256) {
                    to_bitField0_ |= 256;
                }

                result.clientver = this.clientver;
                if ((from_bitField0_ & 512) == 512) {
                    to_bitField0_ |= 512;
                }

                result.nettype = this.nettype;
                if ((from_bitField0_ & 1024) == 1024) {
                    to_bitField0_ |= 1024;
                }

                result.ziptype = this.ziptype;
                if ((from_bitField0_ & 2048) == 2048) {
                    to_bitField0_ |= 2048;
                }

                result.datatype = this.datatype;
                if ((from_bitField0_ & 4096) == 4096) {
                    to_bitField0_ |= 4096;
                }

                result.bussdata = this.bussdata;
                if ((from_bitField0_ & 8192) == 8192) {
                    to_bitField0_ |= 8192;
                }

                result.extdata = this.extdata;
                result.bitField0 = to_bitField0_;
                this.onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                // Parses a complete Talk, then merges it. On a parse error the catch recovers the
                // partial message, and the finally still merges it before the exception
                // propagates.
                Talk parsedMessage = null;

                try {
                    parsedMessage = Talk.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // keep the partially parsed message so it is still merged
                    parsedMessage = (Talk) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        this.mergeTalk(parsedMessage);
                    }

                }
                return this;
            }

            @Override
            public Builder mergeFrom(Message other) {
                // Any other message type is handed to the superclass's generic merge.
                if (other instanceof Talk) {
                    return this.mergeTalk((Talk) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeTalk(Talk other) {
                // The default instance is skipped by reference identity. For any other message,
                // only fields that are set overwrite this builder, so unset fields here keep their
                // values.
                if (other == Talk.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasType()) {
                        this.setType(other.getType());
                    }

                    if (other.hasClientid()) {
                        this.bitField0 |= 2;
                        // The stored representation, String or ByteString, is copied without
                        // conversion; the same goes for the other string fields below.
                        this.clientid = other.clientid;
                        this.onChanged();
                    }

                    if (other.hasMsgid()) {
                        this.setMsgid(other.getMsgid());
                    }

                    if (other.hasAckmsgid()) {
                        this.setAckmsgid(other.getAckmsgid());
                    }

                    if (other.hasAuth()) {
                        this.bitField0 |= 16;
                        this.auth = other.auth;
                        this.onChanged();
                    }

                    if (other.hasAppid()) {
                        this.bitField0 |= 32;
                        this.appid = other.appid;
                        this.onChanged();
                    }

                    if (other.hasInstallid()) {
                        this.bitField0 |= 64;
                        this.installid = other.installid;
                        this.onChanged();
                    }

                    if (other.hasClienttype()) {
                        this.bitField0 |= 128;
                        this.clienttype = other.clienttype;
                        this.onChanged();
                    }

                    if (other.hasClientver()) {
                        this.bitField0 |= 256;
                        this.clientver = other.clientver;
                        this.onChanged();
                    }

                    if (other.hasNettype()) {
                        this.bitField0 |= 512;
                        this.nettype = other.nettype;
                        this.onChanged();
                    }

                    if (other.hasZiptype()) {
                        this.setZiptype(other.getZiptype());
                    }

                    if (other.hasDatatype()) {
                        this.setDatatype(other.getDatatype());
                    }

                    if (other.hasBussdata()) {
                        this.setBussdata(other.getBussdata());
                    }

                    if (other.hasExtdata()) {
                        this.setExtdata(other.getExtdata());
                    }

                    // Unknown fields from other are merged in, including any enum value for field
                    // 1 that was not recognised.
                    this.mergeUnknownFields(other.getUnknownFields());
                    return this;
                }
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Push.fieldAccessorTable.ensureFieldAccessorsInitialized(Talk.class, Builder.class);
            }

            public Builder setType(ProType value) {
                // Null is rejected instead of being treated as clearing; unsetting the field is
                // the job of clearType.
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 1;
                    this.type = value;
                    this.onChanged();
                    return this;
                }
            }

            public Builder setMsgid(long value) {
                this.bitField0 |= 4;
                this.msgid = value;
                this.onChanged();
                return this;
            }

            public Builder setAckmsgid(long value) {
                this.bitField0 |= 8;
                this.ackmsgid = value;
                this.onChanged();
                return this;
            }

            public Builder setAppid(String value) {
                // A null value throws NullPointerException before any state changes, so a failed
                // call leaves the presence bit and value as they were.
                Objects.requireNonNull(value);
                this.bitField0 |= 32;
                this.appid = value;
                this.onChanged();
                return this;
            }

            public Builder setInstallid(String value) {
                Objects.requireNonNull(value);
                this.bitField0 |= 64;
                this.installid = value;
                this.onChanged();
                return this;
            }

            public Builder setClienttype(String value) {
                Objects.requireNonNull(value);
                this.bitField0 |= 128;
                this.clienttype = value;
                this.onChanged();
                return this;
            }

            public Builder setClientver(String value) {
                Objects.requireNonNull(value);
                this.bitField0 |= 256;
                this.clientver = value;
                this.onChanged();
                return this;
            }

            public Builder setNettype(String value) {
                Objects.requireNonNull(value);
                this.bitField0 |= 512;
                this.nettype = value;
                this.onChanged();
                return this;
            }

            public Builder setZiptype(int value) {
                this.bitField0 |= 1024;
                this.ziptype = value;
                this.onChanged();
                return this;
            }

            public Builder setDatatype(int value) {
                this.bitField0 |= 2048;
                this.datatype = value;
                this.onChanged();
                return this;
            }

            public Builder setBussdata(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0 |= 4096;
                this.bussdata = value;
                this.onChanged();
                return this;
            }

            public Builder setExtdata(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0 |= 8192;
                this.extdata = value;
                this.onChanged();
                return this;
            }

            public ProType getType() {
                return this.type;
            }

            public boolean hasType() {
                return (this.bitField0 & 1) == 1;
            }

            public Builder clearType() {
                // Clears the bit and puts back SYN, so getType reads SYN again while hasType
                // reports false.
                this.bitField0 &= ~1;
                this.type = ProType.SYN;
                this.onChanged();
                return this;
            }

            public String getClientid() {
                return Push.toText(this.clientid);
            }

            public ByteString getClientidBytes() {
                return Push.toBytes(this.clientid);
            }

            public boolean hasClientid() {
                return (this.bitField0 & 2) == 2;
            }

            public Builder setClientid(String value) {
                Objects.requireNonNull(value);
                this.bitField0 |= 2;
                this.clientid = value;
                this.onChanged();
                return this;
            }

            /**
             * The bytes are stored without any UTF-8 check; getClientid on the built message
             * decodes them, or leaves them as bytes if they are invalid.
             */
            public Builder setClientidBytes(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0 |= 2;
                this.clientid = value;
                this.onChanged();
                return this;
            }

            public Builder clearClientid() {
                this.bitField0 &= ~2;
                // Resets to the same empty default that initFields uses, so a cleared field
                // matches a field that was never set.
                this.clientid = "";
                this.onChanged();
                return this;
            }

            public long getMsgid() {
                return this.msgid;
            }

            public boolean hasMsgid() {
                return (this.bitField0 & 4) == 4;
            }

            public Builder clearMsgid() {
                this.bitField0 &= ~4;
                this.msgid = 0L;
                this.onChanged();
                return this;
            }

            public long getAckmsgid() {
                return this.ackmsgid;
            }

            public boolean hasAckmsgid() {
                return (this.bitField0 & 8) == 8;
            }

            public Builder clearAckmsgid() {
                this.bitField0 &= ~8;
                this.ackmsgid = 0L;
                this.onChanged();
                return this;
            }

            public String getAuth() {
                return Push.toText(this.auth);
            }

            public ByteString getAuthBytes() {
                return Push.toBytes(this.auth);
            }

            public boolean hasAuth() {
                return (this.bitField0 & 16) == 16;
            }

            public Builder setAuth(String value) {
                Objects.requireNonNull(value);
                this.bitField0 |= 16;
                this.auth = value;
                this.onChanged();
                return this;
            }

            public Builder setAuthBytes(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0 |= 16;
                this.auth = value;
                this.onChanged();
                return this;
            }

            public Builder clearAuth() {
                this.bitField0 &= ~16;
                this.auth = "";
                this.onChanged();
                return this;
            }

            public String getAppid() {
                return Push.toText(this.appid);
            }

            public ByteString getAppidBytes() {
                return Push.toBytes(this.appid);
            }

            public boolean hasAppid() {
                return (this.bitField0 & 32) == 32;
            }

            public Builder setAppidBytes(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0 |= 32;
                this.appid = value;
                this.onChanged();
                return this;
            }

            public Builder clearAppid() {
                this.bitField0 &= ~32;
                this.appid = "";
                this.onChanged();
                return this;
            }

            public String getInstallid() {
                return Push.toText(this.installid);
            }

            public ByteString getInstallidBytes() {
                return Push.toBytes(this.installid);
            }

            public boolean hasInstallid() {
                return (this.bitField0 & 64) == 64;
            }

            public Builder setInstallidBytes(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0 |= 64;
                this.installid = value;
                this.onChanged();
                return this;
            }

            public Builder clearInstallid() {
                this.bitField0 &= ~64;
                this.installid = "";
                this.onChanged();
                return this;
            }

            public String getClienttype() {
                return Push.toText(this.clienttype);
            }

            public ByteString getClienttypeBytes() {
                return Push.toBytes(this.clienttype);
            }

            public boolean hasClienttype() {
                return (this.bitField0 & 128) == 128;
            }

            public Builder setClienttypeBytes(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0 |= 128;
                this.clienttype = value;
                this.onChanged();
                return this;
            }

            public Builder clearClienttype() {
                this.bitField0 &= ~128;
                this.clienttype = "";
                this.onChanged();
                return this;
            }

            public String getClientver() {
                return Push.toText(this.clientver);
            }

            public ByteString getClientverBytes() {
                return Push.toBytes(this.clientver);
            }

            public boolean hasClientver() {
                return (this.bitField0 & 256) == 256;
            }

            public Builder setClientverBytes(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0 |= 256;
                this.clientver = value;
                this.onChanged();
                return this;
            }

            public Builder clearClientver() {
                this.bitField0 &= ~256;
                this.clientver = "";
                this.onChanged();
                return this;
            }

            public String getNettype() {
                return Push.toText(this.nettype);
            }

            public ByteString getNettypeBytes() {
                return Push.toBytes(this.nettype);
            }

            public boolean hasNettype() {
                return (this.bitField0 & 512) == 512;
            }

            public Builder setNettypeBytes(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0 |= 512;
                this.nettype = value;
                this.onChanged();
                return this;
            }

            public Builder clearNettype() {
                this.bitField0 &= ~512;
                this.nettype = "";
                this.onChanged();
                return this;
            }

            public int getZiptype() {
                return this.ziptype;
            }

            public boolean hasZiptype() {
                return (this.bitField0 & 1024) == 1024;
            }

            public Builder clearZiptype() {
                this.bitField0 &= ~1024;
                this.ziptype = 0;
                this.onChanged();
                return this;
            }

            public int getDatatype() {
                return this.datatype;
            }

            public boolean hasDatatype() {
                return (this.bitField0 & 2048) == 2048;
            }

            public Builder clearDatatype() {
                this.bitField0 &= ~2048;
                this.datatype = 0;
                this.onChanged();
                return this;
            }

            public ByteString getBussdata() {
                return this.bussdata;
            }

            public boolean hasBussdata() {
                return (this.bitField0 & 4096) == 4096;
            }

            public Builder clearBussdata() {
                this.bitField0 &= ~4096;
                this.bussdata = ByteString.EMPTY;
                this.onChanged();
                return this;
            }

            public ByteString getExtdata() {
                return this.extdata;
            }

            public boolean hasExtdata() {
                return (this.bitField0 & 8192) == 8192;
            }

            public Builder clearExtdata() {
                this.bitField0 &= ~8192;
                this.extdata = ByteString.EMPTY;
                this.onChanged();
                return this;
            }
        }
    }

    /**
     * Declares no accessors of its own, so code holding this type gets only MessageOrBuilder
     * methods. The typed getters exist only on Talk and Builder.
     */
    public interface TalkOrBuilder extends MessageOrBuilder {
    }
}
