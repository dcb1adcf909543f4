package com.obvalia.talk.baseservice.picture;

/**
 * Event types sent through Event when local pictures are picked: for an album, for an inner photo
 * (moments, course, group avatar, report) or for a chat message.
 */
public enum EventTypePicture {
    kPhotoAlbumAddImageSelected,
    kInnerPhotoSelected,
    kMessageImageSelected
}
