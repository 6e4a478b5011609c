/*
 * A table indexed by LinkAction ordinal that gives case numbers 1, 2 and 3 in declaration order.
 * Any slot that is never assigned stays 0.
 */
package com.mivorio.dev131749.app214893;

final class ModeSwitchMap
{
            static final int[] $SwitchMap$com$mivorio$dev131749$app214893$LinkAction = new int[LinkAction.values().length];

            static {
                // Each assignment has its own guard. A constant missing at run time then only
                // leaves its slot at 0 and does not abort class initialisation.
                try {
                    $SwitchMap$com$mivorio$dev131749$app214893$LinkAction[LinkAction.SHOW_RSS_CONTENT.ordinal()] = 1;
                } catch (NoSuchFieldError ignored) {
                }
                try {
                    $SwitchMap$com$mivorio$dev131749$app214893$LinkAction[LinkAction.OPEN_LINK_IN_APP.ordinal()] = 2;
                } catch (NoSuchFieldError ignored) {
                }
                try {
                    $SwitchMap$com$mivorio$dev131749$app214893$LinkAction[LinkAction.OPEN_LINK_IN_BROWSER.ordinal()] = 3;
                } catch (NoSuchFieldError ignored) {
                }
            }
}
