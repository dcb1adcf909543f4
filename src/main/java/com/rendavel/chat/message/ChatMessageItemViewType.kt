/*
 * Maps chat message items to one of twelve row kinds, numbered 0 to 11, and builds the matching
 * item view. getViewType picks the number from the item kind and the message type, createItemView
 * turns that number into a view class, and getViewTypeCount reports how many numbers exist, so all
 * three must agree when a kind is added. Time and tip items share kind 0, and message types that
 * are not listed fall back to kind 1, a text row.
 */
package com.rendavel.chat.message

import android.content.Context

import cn.weldalor.im.chat.ChatMessageType

import com.rendavel.chat.message.itemview.ChatMessageItemView
import com.rendavel.chat.message.itemview.ChatMessageItemViewCheckIn
import com.rendavel.chat.message.itemview.ChatMessageItemViewCheckInShare
import com.rendavel.chat.message.itemview.ChatMessageItemViewPackage
import com.rendavel.chat.message.itemview.ChatMessageItemViewRendaVelCard
import com.rendavel.chat.message.itemview.ChatMessageItemViewRendaVelLink
import com.rendavel.chat.message.itemview.ChatMessageItemViewPicture
import com.rendavel.chat.message.itemview.ChatMessageItemViewPrepare
import com.rendavel.chat.message.itemview.ChatMessageItemViewShareGroup
import com.rendavel.chat.message.itemview.ChatMessageItemViewText
import com.rendavel.chat.message.itemview.ChatMessageItemViewTip
import com.rendavel.chat.message.itemview.ChatMessageItemViewTransfer
import com.rendavel.chat.message.itemview.ChatMessageItemViewVoice
import com.rendavel.chat.message.model.ChatMessageItemList
import com.rendavel.chat.message.model.Type
import com.obvalia.baselogic.share.RendaVelCard

import org.json.JSONException
import org.json.JSONObject

object ChatMessageItemViewType {
    /**
     * Each number that getViewType returns maps to exactly one view class; getViewType returns
     * only 0 to 11, so its results never reach the else branch.
     */
    fun createItemView(context: Context,
                       type: Type,
                       messageItem: ChatMessageItemList.MessageItem): ChatMessageItemView {
        val itemViewType = getViewType(messageItem)
        return when (itemViewType) {
            0 -> ChatMessageItemViewTip(context, type, messageItem)
            1 -> ChatMessageItemViewText(context, type, messageItem)
            2 -> ChatMessageItemViewPicture(context, type, messageItem)
            3 -> ChatMessageItemViewVoice(context, type, messageItem)
            4 -> ChatMessageItemViewShareGroup(context, type, messageItem)
            5 -> ChatMessageItemViewCheckIn(context, type, messageItem)
            6 -> ChatMessageItemViewPackage(context, type, messageItem)
            7 -> ChatMessageItemViewCheckInShare(context, type, messageItem)
            8 -> ChatMessageItemViewRendaVelLink(context, type, messageItem)
            9 -> ChatMessageItemViewRendaVelCard(context, type, messageItem)
            10 -> ChatMessageItemViewTransfer(context, type, messageItem)
            11 -> ChatMessageItemViewPrepare(context, type, messageItem)
            else -> ChatMessageItemViewText(context, type, messageItem)
        }
    }

    fun getViewType(messageItem: ChatMessageItemList.MessageItem): Int {
        // The item kind is checked first, so time and tip items give 0 without their message being
        // read.
        if (messageItem.type == ChatMessageItemList.MessageItemType.kTime
            || messageItem.type == ChatMessageItemList.MessageItemType.kTip) {
            return 0
        }

        // Several message types share a number; for example, kPicture and kFlashCard both give 2
        // and render with ChatMessageItemViewPicture.
        return when (messageItem.message.messageType) {
            ChatMessageType.kPicture,
            ChatMessageType.kFlashCard -> 2
            ChatMessageType.kVoice -> 3
            ChatMessageType.kShareGroup,
            ChatMessageType.kShareCheckInGroup -> 4
            ChatMessageType.kCheckInMessage -> 5
            ChatMessageType.kCheckInRedPaper -> 6
            ChatMessageType.kCheckInShare -> 7
            ChatMessageType.kRendaVelLink -> 8
            ChatMessageType.kShareAlbum,
            ChatMessageType.kShareProgram,
            ChatMessageType.kShareOfficialCourse,
            ChatMessageType.kShareCourseClass,
            ChatMessageType.kLargeImageCard -> 9
            // The content is parsed as JSON and read as a RendaVelCard; either show type and a
            // JSONException all give 9, and the exception is printed, not thrown.
            ChatMessageType.kRendaVelCard -> {
                try {
                    val json = JSONObject(messageItem.message.content)
                    val card = RendaVelCard().parse2(json)
                    if (card.showType == RendaVelCard.ShowType.kSmallCard) {
                        9
                    } else {
                        9
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    9
                }
            }
            // These share types give 8 and render with the link view, the same as kRendaVelLink.
            ChatMessageType.kDirectBroadcastingShare,
            ChatMessageType.kReadingProductNew,
            ChatMessageType.kReadingProductShare,
            ChatMessageType.kShareBanner,
            ChatMessageType.kShareCourse,
            ChatMessageType.kShareCourseCategory,
            ChatMessageType.kRecommendPodcast,
            ChatMessageType.kSharePodcast,
            ChatMessageType.kCommonLink,
            ChatMessageType.kShareTeacher,
            ChatMessageType.kShareNote,
            ChatMessageType.kShareCourseSpecial,
            ChatMessageType.kReadingInviteFriends,
            ChatMessageType.kShareCourseOld -> 8
            ChatMessageType.kTransfer -> 10
            ChatMessageType.kPrepareLessonCommand -> 11
            else -> 1
        }
    }


    /**
     * This must stay one above the highest number getViewType returns, which is 11, because
     * Android list adapters require every view type to be below this count.
     */
    fun getViewTypeCount(): Int {
        return 12
    }
}
