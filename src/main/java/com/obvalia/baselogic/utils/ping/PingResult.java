package com.obvalia.baselogic.utils.ping;

/** One round of pings to an address: loss in percent and mean round trip in ms. */
public class PingResult {
    public String address;
    public boolean success;
    /** Lost packets, percent. */
    public int lossRate;
    /** Same as lossRate. */
    public int lostRate;
    /** Mean round trip of the answered packets, ms. */
    public int averageTime;
    /** Same as averageTime. */
    public int pingTime;

    public PingResult(String address, boolean success, int lossRate, int averageTime) {
        this.address = address;
        this.success = success;
        this.lossRate = lossRate;
        this.lostRate = lossRate;
        this.averageTime = averageTime;
        this.pingTime = averageTime;
    }
}
