package com.obvalia.utils.autosize;

/**
 * Marker: screens implementing it are adapted to the design width, growing only 60% of the
 * extra width on larger screens (see RendavelAdaptStrategy).
 */
public interface PbChinaAdapt {
}
