/*
 * Public-field record of one book's details. The lists stay null until filled, and price and
 * pubdate are kept as text.
 */
package UmModel;

import java.util.List;

/**
 * 豆瓣图书详情（字段名同豆瓣接口）。作者、译者可有多位。
 */
public class DbBookDetail {

    public String title;
    public List<String> author;
    public List<String> translator;
    public String author_intro;
    public String summary;
    public String publisher;
    public String pubdate;
    public String binding;
    public String price;
    public List<BookTag> tags;
}
