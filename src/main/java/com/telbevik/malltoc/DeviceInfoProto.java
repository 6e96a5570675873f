/*
 * Each builder collects values into a FieldSet keyed by field number, and build() copies that set
 * into a message subclass. A message's toByteArray walks the numbers in ascending order and writes
 * each value as a tag varint followed by either a varint or a length-prefixed body. Nested and
 * repeated messages go back through the same writeField path, so a DeviceReport's bytes embed each
 * Event's bytes in full. toString prints the same values as indented text, naming them from each
 * class's NAMES table. ResultMessage works in the other direction: it decodes a reply with a
 * cursor held in a one-element array and keeps only fields 1 and 2.
 */
package com.telbevik.malltoc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The messages of the log upload in protocol-buffer wire format (proto3 rules: a field at its
 * default, 0, false or "", is not written). ProtoLogUploader posts a DeviceReport holding a batch
 * of events ("dot", field 2, repeated), EventDispatcher one holding the device facts of a risk
 * report ("device_info", field 1); the server answers with a ResultMessage (code, msg). Field
 * numbers follow the order of the setters below. Written by hand, as the build has no protobuf
 * compiler or runtime.
 */
final class DeviceInfoProto {
    /**
     * This class only holds the nested message types and is never instantiated.
     */
    private DeviceInfoProto() {
    }

    /**
     * Field values by number, with each number's name for toString. A value is an Integer, Long,
     * Boolean, String, FieldSet (a nested message) or a List of FieldSets (a repeated message).
     */
    static class FieldSet {
        /**
         * The TreeMap keeps keys sorted, so both the bytes and the text list fields by ascending
         * number, for example device_info (1) before dot (2), whatever order the setters were
         * called in. It is package-visible so that ResultMessage can read it directly.
         */
        final TreeMap<Integer, Object> values = new TreeMap<>();
        /**
         * Indexed by field number; slot 0 is null because field numbers start at 1.
         */
        private final String[] names;

        /**
         * Starts with no values; the names array is shared with the caller rather than copied.
         */
        FieldSet(String[] names) {
            this.names = names;
        }

        /**
         * Each List is copied, so a message built earlier keeps its own events when the builder
         * goes on adding more. Nested FieldSet values are shared with the source, not copied.
         */
        FieldSet(FieldSet from) {
            this.names = from.names;
            for (Map.Entry<Integer, Object> entry : from.values.entrySet()) {
                Object value = entry.getValue();
                values.put(entry.getKey(), value instanceof List ? new ArrayList<>((List<?>) value) : value);
            }
        }

        /**
         * Replaces any earlier value for the same number, so the last setter call wins.
         */
        final void put(int number, Object value) {
            values.put(number, value);
        }

        /**
         * Starts a new list when the number holds nothing or a non-list value, which is replaced.
         * It then appends, and each element is later written as its own tagged record.
         */
        @SuppressWarnings("unchecked")
        final void add(int number, FieldSet value) {
            Object list = values.get(number);
            if (!(list instanceof List)) {
                list = new ArrayList<FieldSet>();
                values.put(number, list);
            }
            ((List<FieldSet>) list).add(value);
        }

        /**
         * Returns 0 for an absent or non-numeric value, matching the proto3 default; an Integer is
         * widened to long.
         */
        final long getLong(int number) {
            Object value = values.get(number);
            return value instanceof Number ? ((Number) value).longValue() : 0L;
        }

        /**
         * Default scalars are skipped by writeField, so an empty set gives a zero-length array. A
         * list is written as one tagged record per element, not as a packed block.
         */
        public byte[] toByteArray() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Map.Entry<Integer, Object> entry : values.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof List) {
                    for (Object item : (List<?>) value) {
                        writeField(out, entry.getKey(), item);
                    }
                } else {
                    writeField(out, entry.getKey(), value);
                }
            }
            return out.toByteArray();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            appendText(sb, "");
            return sb.toString();
        }

        /**
         * Scalars at their default are left out, as in the bytes. A nested FieldSet is always
         * printed, even when empty, because isDefault never treats it as default.
         */
        private void appendText(StringBuilder sb, String indent) {
            for (Map.Entry<Integer, Object> entry : values.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof List) {
                    for (Object item : (List<?>) value) {
                        appendValue(sb, indent, entry.getKey(), item);
                    }
                } else if (!isDefault(value)) {
                    appendValue(sb, indent, entry.getKey(), value);
                }
            }
        }

        private void appendValue(StringBuilder sb, String indent, int number, Object value) {
            // A number past the end of names falls back to its digits, so field 50 would print as
            // "50: ...".
            String name = number < names.length ? names[number] : String.valueOf(number);
            if (value instanceof FieldSet) {
                sb.append(indent).append(name).append(" {\n");
                ((FieldSet) value).appendText(sb, indent + "  ");
                sb.append(indent).append("}\n");
            } else if (value instanceof String) {
                // The backslash is escaped first so that the backslashes added for quotes and
                // newlines are not doubled again; the value a"b prints as "a\"b".
                sb.append(indent).append(name).append(": \"")
                        .append(((String) value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n"))
                        .append("\"\n");
            } else {
                // Integers and longs print in decimal, and booleans print as true or false.
                sb.append(indent).append(name).append(": ").append(value).append('\n');
            }
        }
    }

    /**
     * Zero of any numeric type, false, the empty string and null count as default. Any other
     * value, including a nested FieldSet or a list, does not.
     */
    private static boolean isDefault(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue() == 0L;
        }
        if (value instanceof Boolean) {
            return !((Boolean) value);
        }
        if (value instanceof String) {
            return ((String) value).isEmpty();
        }
        return false;
    }

    private static void writeField(ByteArrayOutputStream out, int number, Object value) {
        // Nested messages are checked before the default test, so even an empty one is written, as
        // its tag followed by length 0. Wire type 2 marks a length-delimited body: for field 1 the
        // tag is (1<<3)|2 = 10, followed by the length and then the nested bytes.
        if (value instanceof FieldSet) {
            byte[] bytes = ((FieldSet) value).toByteArray();
            writeVarint(out, ((long) number << 3) | 2);
            writeVarint(out, bytes.length);
            out.write(bytes, 0, bytes.length);
        } else if (isDefault(value)) {
            return;
        } else if (value instanceof String) {
            // The length is the UTF-8 byte count rather than the char count, so each CJK character
            // adds three bytes.
            byte[] bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
            writeVarint(out, ((long) number << 3) | 2);
            writeVarint(out, bytes.length);
            out.write(bytes, 0, bytes.length);
        } else if (value instanceof Boolean) {
            // Wire type 0 with the value 1. A false never gets here because isDefault already
            // skipped it.
            writeVarint(out, (long) number << 3);
            writeVarint(out, 1);
        } else {
            // int32 and int64 alike: a negative int is sign-extended to ten bytes.
            writeVarint(out, (long) number << 3);
            writeVarint(out, ((Number) value).longValue());
        }
    }

    /**
     * Emits seven bits at a time, low group first, with the high bit set on every byte but the
     * last; the unsigned shift also ends the loop for negative values. For example, 300 gives AC
     * 02 (300 & 0x7F = 44, or 0x80 gives 0xAC, then 300 >>> 7 = 2), and field 46's tag 368 gives
     * F0 02.
     */
    private static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    /**
     * Field 1 holds a single DeviceInfo and field 2 the repeated events; both are written as
     * nested length-delimited messages.
     */
    public static final class DeviceReport extends FieldSet {
        private static final String[] NAMES = {null, "device_info", "dot"};

        private DeviceReport(FieldSet from) {
            super(from);
        }

        public static DaqBuilder newBuilder() {
            return new DaqBuilder();
        }

        public static final class DaqBuilder {
            /**
             * Because each build() copies these fields, one builder can keep adding events and
             * build again while the earlier report keeps its own list.
             */
            private final FieldSet fields = new FieldSet(NAMES);

            private DaqBuilder() {
            }

            /**
             * Passing null stores null, which writeField treats as default and leaves out.
             */
            public DaqBuilder setDeviceInfo(DeviceInfo deviceInfo) {
                fields.put(1, deviceInfo);
                return this;
            }

            /**
             * Each call appends, and the events are written in call order as repeated field 2.
             */
            public DaqBuilder addDot(Event event) {
                fields.add(2, event);
                return this;
            }

            public DeviceReport build() {
                return new DeviceReport(fields);
            }
        }

        /**
         * Device and app facts of a risk report.
         */
        public static final class DeviceInfo extends FieldSet {
            /**
             * Each index equals the field number used by the matching setter below, so a new field
             * needs a name at its index here as well as a setter with that number.
             */
            private static final String[] NAMES = {null, "event", "priority", "server_time", "device_id",
                    "device_name", "mno", "channel", "page_name", "page_url", "referer_url", "title",
                    "keyword", "category", "page_type", "source", "medium", "campaign", "content", "term",
                    "enabled", "visible", "device_model", "device_brand", "city_name", "province_name",
                    "country_name", "street", "shop_name", "shop_id", "sku_id", "end_time", "duration",
                    "last_active_time", "first_active_time", "sequence", "total_count", "width", "height",
                    "density", "order_id", "coupon_id", "pay_type", "channel_code", "debug", "retry_count",
                    "client_time"};

            private DeviceInfo(FieldSet from) {
                super(from);
            }

            public static Builder newBuilder() {
                return new Builder();
            }

            public static final class Builder {
                private final FieldSet fields = new FieldSet(NAMES);

                private Builder() {
                }

                /**
                 * Boxes the value: int setters store an Integer and long setters a Long. Both are
                 * written as varints, so setEvent(5) produces the same bytes a long 5 would.
                 */
                private Builder set(int number, Object value) {
                    fields.put(number, value);
                    return this;
                }

                public Builder setEvent(int value) { return set(1, value); }
                public Builder setPriority(int value) { return set(2, value); }
                public Builder setServerTime(long value) { return set(3, value); }
                public Builder setDeviceId(String value) { return set(4, value); }
                public Builder setDeviceName(String value) { return set(5, value); }
                public Builder setMno(String value) { return set(6, value); }
                public Builder setChannel(String value) { return set(7, value); }
                public Builder setPageName(String value) { return set(8, value); }
                public Builder setPageUrl(String value) { return set(9, value); }
                public Builder setRefererUrl(String value) { return set(10, value); }
                public Builder setTitle(String value) { return set(11, value); }
                public Builder setKeyword(String value) { return set(12, value); }
                public Builder setCategory(String value) { return set(13, value); }
                public Builder setPageType(int value) { return set(14, value); }
                public Builder setSource(String value) { return set(15, value); }
                public Builder setMedium(String value) { return set(16, value); }
                public Builder setCampaign(String value) { return set(17, value); }
                public Builder setContent(String value) { return set(18, value); }
                public Builder setTerm(String value) { return set(19, value); }
                public Builder setEnabled(boolean value) { return set(20, value); }
                public Builder setVisible(boolean value) { return set(21, value); }
                public Builder setDeviceModel(String value) { return set(22, value); }
                public Builder setDeviceBrand(String value) { return set(23, value); }
                public Builder setCityName(String value) { return set(24, value); }
                public Builder setProvinceName(String value) { return set(25, value); }
                public Builder setCountryName(String value) { return set(26, value); }
                public Builder setStreet(String value) { return set(27, value); }
                public Builder setShopName(String value) { return set(28, value); }
                public Builder setShopId(String value) { return set(29, value); }
                public Builder setSkuId(String value) { return set(30, value); }
                /**
                 * A zero time is omitted from the bytes, so the server sees the field as unset.
                 */
                public Builder setEndTime(long value) { return set(31, value); }
                public Builder setDuration(long value) { return set(32, value); }
                public Builder setLastActiveTime(long value) { return set(33, value); }
                public Builder setFirstActiveTime(long value) { return set(34, value); }
                public Builder setSequence(long value) { return set(35, value); }
                public Builder setTotalCount(long value) { return set(36, value); }
                public Builder setWidth(int value) { return set(37, value); }
                public Builder setHeight(int value) { return set(38, value); }
                public Builder setDensity(int value) { return set(39, value); }
                public Builder setOrderId(String value) { return set(40, value); }
                public Builder setCouponId(String value) { return set(41, value); }
                public Builder setPayType(String value) { return set(42, value); }
                public Builder setChannelCode(String value) { return set(43, value); }
                public Builder setDebug(boolean value) { return set(44, value); }
                public Builder setRetryCount(int value) { return set(45, value); }

                /**
                 * When the report was made on the client, set by whoever posts it.
                 */
                public Builder setClientTime(long value) { return set(46, value); }

                /**
                 * Reads back what setClientTime stored, or 0 if it was never set, so a poster can
                 * check it before filling it in.
                 */
                public long getClientTime() {
                    return fields.getLong(46);
                }

                public DeviceInfo build() {
                    return new DeviceInfo(fields);
                }
            }
        }

        /**
         * One analytics event (an AnalysisEvent).
         */
        public static final class Event extends FieldSet {
            /**
             * Follows the same rule as DeviceInfo: the index of each name is the field number of
             * its setter.
             */
            private static final String[] NAMES = {null, "page_id", "url", "referrer", "type", "spm",
                    "params", "extra", "ts", "ts_offset", "net", "mno", "city_id", "area_id", "latitude",
                    "longitude", "event", "uid", "passport_id", "open_id", "app_id", "app_version",
                    "app_runtime", "app_system", "device_id", "sn", "sdk_ver", "os", "os_version"};

            private Event(FieldSet from) {
                super(from);
            }

            public static EventBuilder newBuilder() {
                return new EventBuilder();
            }

            public static final class EventBuilder {
                private final FieldSet fields = new FieldSet(NAMES);

                private EventBuilder() {
                }

                private EventBuilder set(int number, Object value) {
                    fields.put(number, value);
                    return this;
                }

                public EventBuilder setPageId(int value) { return set(1, value); }
                public EventBuilder setUrl(String value) { return set(2, value); }
                public EventBuilder setReferrer(String value) { return set(3, value); }
                public EventBuilder setType(int value) { return set(4, value); }
                public EventBuilder setSpm(String value) { return set(5, value); }
                public EventBuilder setParams(String value) { return set(6, value); }
                public EventBuilder setExtra(String value) { return set(7, value); }
                public EventBuilder setTs(long value) { return set(8, value); }
                public EventBuilder setTsOffset(long value) { return set(9, value); }
                public EventBuilder setNet(String value) { return set(10, value); }
                public EventBuilder setMno(String value) { return set(11, value); }
                public EventBuilder setCityId(int value) { return set(12, value); }
                public EventBuilder setAreaId(int value) { return set(13, value); }
                public EventBuilder setLatitude(String value) { return set(14, value); }
                public EventBuilder setLongitude(String value) { return set(15, value); }
                public EventBuilder setEvent(int value) { return set(16, value); }
                public EventBuilder setUid(int value) { return set(17, value); }
                public EventBuilder setPassportId(long value) { return set(18, value); }
                public EventBuilder setOpenId(String value) { return set(19, value); }
                public EventBuilder setAppId(int value) { return set(20, value); }
                public EventBuilder setAppVersion(String value) { return set(21, value); }
                public EventBuilder setAppRuntime(String value) { return set(22, value); }
                public EventBuilder setAppSystem(String value) { return set(23, value); }
                public EventBuilder setDeviceId(String value) { return set(24, value); }
                public EventBuilder setSn(String value) { return set(25, value); }
                public EventBuilder setSdkVer(String value) { return set(26, value); }
                public EventBuilder setOs(String value) { return set(27, value); }
                public EventBuilder setOsVersion(String value) { return set(28, value); }

                /**
                 * Copies the fields, so later setter calls on this builder do not change the
                 * returned event.
                 */
                public Event build() {
                    return new Event(fields);
                }
            }
        }

        /**
         * The server's answer to an upload: code (field 1) and msg (field 2).
         */
        public static final class ResultMessage extends FieldSet {
            private static final String[] NAMES = {null, "code", "msg"};

            /**
             * Only parseFrom creates an instance, and it starts empty, so absent fields read as 0
             * and "".
             */
            private ResultMessage() {
                super(NAMES);
            }

            /**
             * The value was already narrowed to int when parsed, so this cast loses nothing more.
             */
            public int getCode() {
                return (int) getLong(1);
            }

            /**
             * An absent msg gives "" rather than null.
             */
            public String getMsg() {
                Object msg = values.get(2);
                return msg instanceof String ? (String) msg : "";
            }

            /**
             * Reads code and msg; other fields are skipped.
             */
            public static ResultMessage parseFrom(byte[] data) throws IOException {
                ResultMessage message = new ResultMessage();
                // The cursor is a one-element array so that readVarint and skip can advance it for
                // the caller.
                int[] pos = {0};
                while (pos[0] < data.length) {
                    // The tag holds the field number in its high bits and the wire type in the low
                    // three: tag 8 is field 1 with type 0, and tag 18 is field 2 with type 2.
                    long tag = readVarint(data, pos);
                    int number = (int) (tag >>> 3);
                    int wireType = (int) (tag & 7);
                    switch (wireType) {
                        case 0: {
                            long value = readVarint(data, pos);
                            // Only field 1 is kept, narrowed to int; if the code appears twice,
                            // the later one overwrites the earlier.
                            if (number == 1) {
                                message.put(1, (int) value);
                            }
                            break;
                        }
                        // Wire type 1 is a fixed 64-bit value, so eight bytes are skipped.
                        case 1:
                            skip(data, pos, 8);
                            break;
                        case 2: {
                            // A length varint above int range can turn negative after the cast.
                            // That, and a body that would run past the end, are rejected before
                            // any String is made.
                            int length = (int) readVarint(data, pos);
                            if (length < 0 || pos[0] + length > data.length) {
                                throw new IOException("truncated message");
                            }
                            // A length-delimited field under any other number is passed over by
                            // the cursor move below.
                            if (number == 2) {
                                message.put(2, new String(data, pos[0], length, StandardCharsets.UTF_8));
                            }
                            pos[0] += length;
                            break;
                        }
                        // Wire type 5 is a fixed 32-bit value, so four bytes are skipped.
                        case 5:
                            skip(data, pos, 4);
                            break;
                        // Wire types 3, 4, 6 and 7 end parsing with an IOException.
                        default:
                            throw new IOException("invalid wire type " + wireType);
                    }
                }
                return message;
            }

            /**
             * Reads at most ten bytes (shifts 0 to 63), and a byte with its high bit clear ends
             * the number: AC 02 gives 44 | 2<<7 = 300. Running out of data, or a tenth byte that
             * still has its high bit set, throws.
             */
            private static long readVarint(byte[] data, int[] pos) throws IOException {
                long result = 0;
                for (int shift = 0; shift < 64; shift += 7) {
                    if (pos[0] >= data.length) {
                        throw new IOException("truncated varint");
                    }
                    byte b = data[pos[0]++];
                    result |= (long) (b & 0x7F) << shift;
                    if ((b & 0x80) == 0) {
                        return result;
                    }
                }
                throw new IOException("malformed varint");
            }

            /**
             * Checks the bounds before moving, so the cursor never passes the end of data.
             */
            private static void skip(byte[] data, int[] pos, int count) throws IOException {
                if (pos[0] + count > data.length) {
                    throw new IOException("truncated message");
                }
                pos[0] += count;
            }
        }
    }
}
