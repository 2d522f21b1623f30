/*
 * Holds one tag name; DbBookDetail.tags carries a list of these.
 */
package UmModel;

import java.io.Serializable;

/**
 * 豆瓣图书的标签。
 */
public class BookTag implements Serializable {

    public String name;
}
