/*
 * Describes a view by its chain of ancestors. It collects the view and every parent that is itself
 * a View. If the view's context resolves to an Activity, it records the activity class name, a
 * product id, an MD5 hex hash of the ancestor path and a short readable key. The hash covers each
 * ancestor's class name and index in its parent, from the top down, leaving out the view itself.
 * The key is the view's own class name followed by the last five characters of the dash-joined
 * index sequence, which includes the view's own index. Without an Activity the string fields stay
 * empty and productId stays 0.
 */
package com.obvalia.autotracker;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.obvalia.autotracker.common.ViewTool;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class ViewPathNode {
    /**
     * Index 0 is the view itself and the last entry is its topmost ancestor.
     */
    private List<View> viewChain = new ArrayList<>();
    public String activityName = "";
    public String pathHash = "";
    public String pathKey = "";
    public int productId;

    public ViewPathNode(View view) {
        if (view != null) {
            collectParents(view);
            fillFromContext(view.getContext());
        }
    }

    private void fillFromContext(Context ctx) {
        Activity ac = ViewTool.getActivityFromContext(ctx);
        if (ac == null) {
            return;
        }

        productId = AppProduct.getProductId();
        activityName = ViewTool.getClassName(ac.getClass());
        if (viewChain.size() == 0) {
            return;
        }
        StringBuilder hash = new StringBuilder();
        StringBuilder index = new StringBuilder();
        String rootName = "";

        // Views whose parent is not a ViewGroup get -1 and are left out of both strings, which
        // always drops the top of the chain. Example: with class names A, B, C at indices 0, 1, 2
        // below the top view, where C is the view, the hash input is A0-B1, the index text is
        // 0-1-2 and the key is C(0-1-2).
        for (int i = viewChain.size() - 1; i >= 0; i--) {
            View view = viewChain.get(i);
            String name = ViewTool.getClassName(view.getClass());
            if (i == 0) {
                rootName = name;
            }
            int pos = indexInParent(view);
            if (pos != -1) {
                if (i != 0) {
                    hash.append(hash.length() == 0 ? "" : "-").append(name).append(pos);
                }
                index.append(index.length() == 0 ? "" : "-").append(pos);
            }
        }
        pathHash = md5(hash.toString());
        // 只取位置序列的最后 5 个字符
        pathKey = rootName + "(" + index.substring(Math.max(0, index.length() - 5)) + ")";

        // Reached only after an Activity was found and the path fields were filled.
        AppProduct.notifyPathBuilt();
    }

    /**
     * Recurses upward while each parent is a View, so the chain length equals the view's depth in
     * the hierarchy.
     */
    private void collectParents(View view) {
        viewChain.add(view);

        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            collectParents((View) parent);
        }
    }

    /**
     * Returns 32 hex digits, left-padded with zeros because BigInteger drops leading zeros; if MD5
     * is unavailable it returns the first 24 characters of the input's Base64 text instead.
     */
    private String md5(String input) {
        try {
            String hash;
            MessageDigest md = MessageDigest.getInstance("md5");
            byte[] md5 = md.digest(input.getBytes());
            BigInteger bi = new BigInteger(1, md5);
            hash = bi.toString(16);
            while (hash.length() < 32)
                hash = "0" + hash;
            return hash;
        } catch (NoSuchAlgorithmException e) {
        }
        return Base64.encodeToString(input.getBytes(), Base64.DEFAULT).substring(0, 24);
    }

    /**
     * Finds the position by identity comparison among the parent's children, giving -1 when the
     * parent is not a ViewGroup or the view is not among its children.
     */
    private int indexInParent(View view) {
        ViewParent parent = view.getParent();
        if (!(parent instanceof ViewGroup)) {
            return -1;
        }
        ViewGroup group = (ViewGroup) parent;
        for (int index = 0; index < group.getChildCount(); index++) {
            if (view == group.getChildAt(index)) {
                return index;
            }
        }
        return -1;
    }
}
