package com.mimetia.appme.views.enums;

/**
 * Which corners of a list cell's background are rounded: none, the top ones (first cell of a
 * group) or the bottom ones (last cell).
 */
public enum CornerRoundType {
    DEFAULT,
    TOP_ROUNDED,
    BOTTOM_ROUNDED
}
