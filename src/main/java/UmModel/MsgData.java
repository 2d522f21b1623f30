/*
 * One count per header category, in list order; null until filled.
 */
package UmModel;

import java.util.List;

/**
 * 消息页头部各分类的未读数。
 */
public class MsgData {

    public List<Integer> msgNums;
}
