/*
 * Mutable track record tied to a UrlBlocklist; at construction its text fields are empty strings
 * and its tags an empty list.
 */
package com.mivorio.dev131749.app214893;

import java.util.ArrayList;
import java.util.List;

final class TrackInfo {
  final UrlBlocklist owner;
  List tags;
  String title;
  String path;
  String artist;
  String album;

  TrackInfo(UrlBlocklist blocklist) {
    this.owner = blocklist;
    this.title = "";
    this.artist = "";
    this.album = "";
    this.path = "";
    this.tags = new ArrayList();
  }
}
