/*
 * Holds the integer codes for social share targets, with a reverse lookup that never returns null.
 */
package com.obvalia.data;

/**
 * 用于社会化组件的配置
 */
public class SocialConfig {

    /**
     * Sns类型对应关系
     */
    public enum SocialType {

        /**
         * Code 0, which is also the fallback that fromValue returns for unknown codes.
         */
        kAll(0x00),
        kWeiXinCircle(0x1),             //微信朋友圈
        kWeiXin(0x2),                   //微信
        kSina(0x3),                     //微博
        kQzone(0x4),                    //空间
        kQQ(0x5),                       //QQ
        kRendavel(0x6),
        kCopyLink(0x7),                 //复制链接
        kFaceBook(0x8),                 //FaceBook
        kMessenger(0x9),                //Messenger
        kTwitter(0x0a),                 //推特
        /**
         * Codes 11 and 12 are written in decimal and continue the sequence after 0x0a (10).
         */
        kSystem(11),
        kClass(12),
        ;

        public int getValue() {
            return value;
        }

        private final int value;

        private SocialType(int value) {
            this.value = value;
        }

        /**
         * Scans the values in order. An unmatched code such as 99 returns kAll.
         */
        public static SocialType fromValue(int value) {
            for (SocialType e : SocialType.values()) {
                if (e.value == value) {
                    return e;
                }
            }
            return kAll;
        }
    };
}
