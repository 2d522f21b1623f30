/*
 * Event wrapping the posted Weiyu; getWeeyuu returns the same object reference passed in.
 */
package EventMode;

import UmModel.Weiyu;

/**
 * 一条微语已发布成功，其他微语列表据此插入它。
 */
public class UpdateWyListEvent {

    private Weiyu weeyuu;

    public UpdateWyListEvent(Weiyu weeyuu) {
        this.weeyuu = weeyuu;
    }

    public Weiyu getWeeyuu() {
        return weeyuu;
    }
}
