/*
 * Declares the enums shared between screens; here only the list a word was opened from.
 */
package me.quavitor.act.www.common;

public class MyEnums {

    /** Which list a word was opened from. */
    public enum WordFrom {
        ALBUM, FAV, ORIGINAL, READ, TAGS, USERTAG, WEEKHOT, WORD_DETAIL
    }
}
