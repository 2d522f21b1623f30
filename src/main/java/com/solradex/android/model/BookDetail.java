/*
 * Title and content pair, both set once by the constructor.
 */
package com.solradex.android.model;

public class BookDetail {
    public String title;
    public String content;

    public BookDetail(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
