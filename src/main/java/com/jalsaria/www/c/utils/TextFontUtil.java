package com.jalsaria.www.c.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 设置项目字体
 */
public class TextFontUtil {
    /**
     * Each instance styles its own string. Both methods add spans to it and return it.
     */
    private SpannableString spannableString;

    public TextFontUtil(String str){
        spannableString = new SpannableString(str);
    }
    /**
     * 修改字体的大小
     *
     * @param Size  需要设置的字号大小
     * @param start 开始的字节坐标
     * @param end   结束的字节坐标
     * @return spannableString 改变了属性String
     */
    public SpannableString TextSizeChange(int Size, int start, int end) {
        // The true flag makes Size a dip value rather than raw pixels. start and end must lie
        // within the string.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(Size, true);
        spannableString.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    /**
     * 修改文本的颜色
     *
     * @param color 颜色值
     * @param start 开始的字节坐标
     * @param end   结束的字节坐标
     * @return spannableString 改变了颜色的String
     */
    public SpannableString TextColorChange(int color, int start, int end) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
