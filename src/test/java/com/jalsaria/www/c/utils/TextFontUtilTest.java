/*
 * Checks that each TextFontUtil styles its own string: two styling calls on one instance return
 * the same spannable holding both spans, while another instance styled in between leaves it
 * untouched.
 */
package com.jalsaria.www.c.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextFontUtilTest {

    @Test
    public void eachInstanceStylesItsOwnString() {
        TextFontUtil price = new TextFontUtil("￥300");
        TextFontUtil other = new TextFontUtil("其他文字");
        SpannableString sized = price.TextSizeChange(20, 1, 4);
        SpannableString coloured = price.TextColorChange(Color.RED, 0, 1);
        // Styling a second instance after the first must not alter or replace the first instance's
        // string.
        other.TextSizeChange(12, 0, 2);

        assertEquals("￥300", sized.toString());
        // Both calls on one instance return equal spannables, so the colour was added to the
        // already sized text.
        assertEquals(sized, coloured);
        AbsoluteSizeSpan[] sizes = sized.getSpans(0, 4, AbsoluteSizeSpan.class);
        assertEquals(1, sizes.length);
        assertEquals(20, sizes[0].getSize());
        // The size span starts at index 1, just after the currency sign, as asked by
        // TextSizeChange(20, 1, 4).
        assertEquals(1, sized.getSpanStart(sizes[0]));
        ForegroundColorSpan[] colours = sized.getSpans(0, 4, ForegroundColorSpan.class);
        assertEquals(Color.RED, colours[0].getForegroundColor());
    }
}
