/*
 * Single callback that hands over the selected AR Effect.
 */
package com.rendavel.classroom.base.bridge.callback;

import com.rendavel.face.entity.Effect;

public interface OnARSelectedCallback {
    public void onArEffectSelected(Effect effect);
}
