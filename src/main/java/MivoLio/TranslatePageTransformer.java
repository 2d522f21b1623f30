package MivoLio;

/**
 * 图片浏览的翻页效果, the same transformer as the current picture browser's.
 */
public class TranslatePageTransformer extends me.quavitor.act.www.ui.pic.TranslatePageTransformer {
}
