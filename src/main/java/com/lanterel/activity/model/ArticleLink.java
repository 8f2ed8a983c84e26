/*
 * Holds one link's title, URL and source, tied to the Article that created it.
 */
package com.lanterel.activity.model;

public class ArticleLink {
  final Article article;
  public String link;
  public String title;
  public String source;
  public ArticleLink(Article article) {
    this.article = article;
  }
}
