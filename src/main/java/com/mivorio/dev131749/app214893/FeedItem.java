/*
 * Mutable holder for one entry's text fields, all starting as empty strings, plus a position and
 * the parser given at construction.
 */
package com.mivorio.dev131749.app214893;

final class FeedItem
{
  FeedItem(FeedParser parser) {
    this.parser = parser;
    title = "";
    link = "";
    content = "";
    pubDate = "";
    author = "";
    category = "";
    position = 0;
  }

  final FeedParser parser;
  int position;
  String title;
  String link;
  String content;
  String pubDate;
  String author;
  String category;
}
