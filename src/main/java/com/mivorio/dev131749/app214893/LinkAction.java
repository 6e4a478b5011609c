/*
 * Enumerates three link-handling choices; their ordinals index ModeSwitchMap's table.
 */
package com.mivorio.dev131749.app214893;

public enum LinkAction
{
    SHOW_RSS_CONTENT,
    OPEN_LINK_IN_APP,
    OPEN_LINK_IN_BROWSER
}
