package com.obvalia.baselogic;

/**
 * Marks activities that control their own font scale (RendaVelBaseActivity pins the system font
 * scale in getResources).
 */
public interface FontScaleController {
}
