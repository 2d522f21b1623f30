/*
 * Holds one row of a sectioned list, either a header label or a data item. Java serialization of
 * it also needs T to be serializable.
 */
package MivoLio.pull.section;

import java.io.Serializable;

/**
 * 分组列表的一项: either a section header (isHeader, header text) or a data item t.
 */
public class SectionData<T> implements Serializable {

    public boolean isHeader;
    public T t;
    public String header;

    /**
     * Leaves t null, and isHeader is taken as given.
     */
    public SectionData(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionData(T t) {
        this.isHeader = false;
        this.t = t;
    }
}
