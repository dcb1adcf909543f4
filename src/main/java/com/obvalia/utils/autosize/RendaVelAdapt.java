package com.obvalia.utils.autosize;

/**
 * Marker: screens implementing it are adapted with the global design size
 * (see RendavelAdaptStrategy).
 */
public interface RendaVelAdapt {
}
