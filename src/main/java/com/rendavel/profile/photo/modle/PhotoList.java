/*
 * Pages a member's photos from "/media/photo/get", querying by the owner's user id and adding a
 * limit when one is set. When built with includeSelfPic, each refresh prepends a Photo made from
 * the owner to the loaded items. If the current account is the owner, a blank Photo also goes in
 * front of it.
 */
package com.rendavel.profile.photo.modle;

import com.obvalia.account.AccountImpl;
import com.obvalia.image.MemberInfo;
import com.obvalia.image.Photo;
import com.obvalia.talk.baseservice.query.QueryList;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoList extends QueryList<Photo> {
    private MemberInfo owner;
    /**
     * Set by refresh and cleared after the head items are added, so pages loaded later do not add
     * them again.
     */
    private boolean pendingSelfPhoto = true;
    private boolean showSelfPhoto = false;
    private int limit = 0;

    public PhotoList(MemberInfo owner, boolean includeSelfPic) {
        this.owner = owner;
        this.pendingSelfPhoto = true;
        this.showSelfPhoto = includeSelfPic;
    }

    @Override
    protected Photo parseItem(JSONObject jsonObject) {
        return (new Photo().fromJson(jsonObject));
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/media/photo/get";
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        body.put("owner", owner.getUserId());
        // A limit of zero or less is left out of the body, so it only applies after setLimit with
        // a positive value.
        if (limit > 0) {
            body.put("limit", limit);
        }
    }

    @Override
    public void notifyListUpdate() {
        // Prepend the extra head items once per refresh
        if (pendingSelfPhoto && showSelfPhoto) {
            Photo uploader = new Photo(owner);
            mItems.add(0, uploader);
            // For the account's own photos the list starts as [blank Photo, owner Photo, server
            // photos...], because both are inserted at index 0.
            if (AccountImpl.getCurrentInstance().getUserId() == owner.getUserId()) {
                uploader = new Photo();
                mItems.add(0, uploader);
            }
            pendingSelfPhoto = false;
        }
        super.notifyListUpdate();
    }

    @Override
    public void refresh() {
        pendingSelfPhoto = true;
        super.refresh();
    }

    public void setLimit(int l) {
        this.limit = l;
    }

    public void setOwner(MemberInfo owner) {
        this.owner = owner;
    }
}
