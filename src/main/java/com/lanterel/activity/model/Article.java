/*
 * Builds an article from JSON: a title plus up to three links read from numbered keys in the
 * nested parse_data object.
 */
package com.lanterel.activity.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class Article {
  public String title;
  public ArrayList links;

  public Article() {
    links = new ArrayList(3);
  }

  public void fromJson(JSONObject json) {
    if(json == null)
      return;

    this.title = json.optString("title");
    JSONObject data = json.optJSONObject("parse_data");
    if(data == null)
      return;
    // Only l1 to l3 are checked, and a missing title skips that index, so a source with l1 and l3
    // gives two links. The list is never cleared, so repeated calls append.
    for(int i=1; i<4; i++) {
      if(!data.has(String.format("l%d_title", i)))
        continue;
      ArticleLink link = new ArticleLink(this);
      link.title = data.optString(String.format("l%d_title", i));
      link.link = data.optString(String.format("l%d_link", i));
      // A title without its matching url object leaves the source empty.
      JSONObject url = data.optJSONObject(String.format("l%d_url", i));
      link.source = url == null ? "" : url.optString("source");
      links.add(link);
    }
  }
}
