/*
 * Chooses the animation family; LESSON overrides every star-count tier in the factory.
 */
package com.obvalia.junior.starcoin.model.animation

enum class LottieType {
    STAR, //淘星星
    LESSON; //赠送课程
}
