package com.fennolio.veb.srcsafe.rss.core;

/**
 * Layout: as RSSGetCheckOutInfoRequest, item name, NUL. RSSCommander.getSSFileStatus appends one
 * more NUL after it.
 */
class RSSGetFileStatusRequest extends RSSGetCheckOutInfoRequest{
}
