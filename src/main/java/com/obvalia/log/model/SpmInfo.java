/*
 * Holds a dotted identifier of five segments, A to E, and renders it as A.B.C.D.E, with "_"
 * standing in for a missing C or D. Two parsers fill it from a dotted string: setSpm starts at
 * segment A and setSpmForAutoCodeGenerator starts at B. Segment E is set only through setE.
 */
package com.obvalia.log.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class SpmInfo {
    /**
     * All segments start as empty strings rather than null, though the setters can still store
     * null.
     */
    private String segmentA = "";
    private String segmentB = "";
    private String segmentC = "";
    private String segmentD = "";
    private String segmentE = "";


    public String getA() {
        return segmentA;
    }

    public String getB() {
        return segmentB;
    }

    public String getC() {
        return segmentC;
    }

    public String getD() {
        return segmentD;
    }

    public String getE() {
        return segmentE;
    }


    public void setA(String a) {
        this.segmentA = a;
    }

    public void setB(String b) {
        this.segmentB = b;
    }

    public void setC(String c) {
        this.segmentC = c;
    }

    public void setD(String d) {
        this.segmentD = d;
    }

    public void setE(String seq) {
        this.segmentE = seq;
    }

    /**
     * @param spm like A.B 或者 A.B.C.D
     */
    public void setSpm(@NonNull String spm) {
        // String.split drops trailing empty pieces, so "a.b." gives two. Each case overwrites only
        // the segments it has pieces for and the rest keep earlier values; for example
        // "home.list.item" sets A=home, B=list, C=item and leaves D and E alone.
        String[] pieces = spm.split("\\.");
        if (pieces.length > 4) {
            throw new RuntimeException("SPM string is illegal");
        }
        switch (pieces.length) {
            case 1:
                segmentA = pieces[0];
                break;
            case 2:
                segmentA = pieces[0];
                segmentB = pieces[1];
                break;
            case 3:
                segmentA = pieces[0];
                segmentB = pieces[1];
                segmentC = pieces[2];
                break;
            case 4:
                segmentA = pieces[0];
                segmentB = pieces[1];
                segmentC = pieces[2];
                segmentD = pieces[3];
                break;
            default:
                break;
        }
    }

    /**
     * @param spm like B 或者 B.C.D
     */
    public void setSpmForAutoCodeGenerator(@NonNull String spm) {
        // Same rules shifted one place: "list.item" sets B=list and C=item and leaves A untouched.
        String[] pieces = spm.split("\\.");
        if (pieces.length > 3) {
            throw new RuntimeException("SPM string is illegal");
        }
        switch (pieces.length) {
            case 1:
                segmentB = pieces[0];
                break;
            case 2:
                segmentB = pieces[0];
                segmentC = pieces[1];
                break;
            case 3:
                segmentB = pieces[0];
                segmentC = pieces[1];
                segmentD = pieces[2];
                break;
            default:
                break;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // An empty A or B makes the whole result "", whatever the later segments hold.
        if (TextUtils.isEmpty(segmentA)) return "";
        sb.append(segmentA);
        if (TextUtils.isEmpty(segmentB)) return "";
        sb.append("." + segmentB);
        // For example A=home, B=list, C empty and E=3 gives "home.list._._.3"; with C=item and D
        // empty it gives "home.list.item._.3".
        if (TextUtils.isEmpty(segmentC) || segmentC.equals("_")) {
            sb.append("._._." + segmentE);
        } else {
            sb.append("." + segmentC);

            if (TextUtils.isEmpty(segmentD)) {
                sb.append("._." + segmentE);
            } else {
                sb.append("." + segmentD + "." + segmentE);
            }
        }
        return sb.toString();
    }

    /**
     * Checks only A and B for null; empty strings pass.
     */
    public boolean isIllegal() {
        return (segmentA == null || segmentB == null);
    }

    /**
     * Uses the same missing-C test that toString uses.
     */
    public boolean isPageSpm() {
        return (TextUtils.isEmpty(segmentC) || segmentC.equals("_"));
    }
}
