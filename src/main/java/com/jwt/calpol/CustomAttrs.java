package com.jwt.calpol;

import com.jwt.calpolireland.R;

/**
 * The custom view attributes: index 0 of TextViewPlus is the font file in assets.
 */
public final class CustomAttrs {
    /**
     * The same array object as R.styleable.TextViewPlus, not a copy, so writing into it changes
     * both.
     */
    public static final int[] TextViewPlus = R.styleable.TextViewPlus;
}
