package PrideVel;

/**
 * 状态栏工具: the same as the current com.solradex.common.tools.SystemBarHelper.
 */
public class SystemBarHelper extends com.solradex.common.tools.SystemBarHelper {
}
