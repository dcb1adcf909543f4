// Stand-in for Xiaomi push (MiPush): the result of a command such as "register".
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {
    private final String command;
    private final List<String> commandArguments;
    private final String reason;
    private final long resultCode;

    public MiPushCommandMessage(String command, List<String> commandArguments, String reason, long resultCode) {
        this.command = command;
        this.commandArguments = commandArguments;
        this.reason = reason;
        this.resultCode = resultCode;
    }

    /** The command. */
    public String b() {
        return command;
    }

    /** The command's arguments (for "register", the register id). */
    public List<String> c() {
        return commandArguments;
    }

    /** Why it failed. */
    public String d() {
        return reason;
    }

    /** 0 on success. */
    public long e() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "command=" + command + ", arguments=" + commandArguments + ", reason=" + reason + ", resultCode=" + resultCode;
    }
}
