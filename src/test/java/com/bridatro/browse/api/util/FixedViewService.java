package com.bridatro.browse.api.util;

import com.bridatro.browse.api.ContentViewService;
import com.bridatro.browse.api.value.ContentViewException;
import com.bridatro.rdf.cci.facet.ContentItem;

import java.net.URI;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The caller's part in the tests: a content view service that answers from the items it
 * holds, or throws the failure it is given.
 */
class FixedViewService implements ContentViewService
{
  private final Map<URI,ContentItem> items = new LinkedHashMap<URI,ContentItem>();
  ContentViewException failure = null;

  FixedViewService ( ContentItem... items )
  {
    for(ContentItem i : items) {
      this.items.put(i.getId(),i);
    }
  }

  /*
   * An item with id urn:ID, the web id and the properties given as key, value pairs.
   */
  static ContentItem item ( String id, String webId, Object... keysAndValues )
  {
    Map<String,Object> p = new HashMap<String,Object>();
    for(int i = 0; i < keysAndValues.length; i += 2) {
      p.put((String) keysAndValues[i],keysAndValues[i+1]);
    }
    return(new ContentItem(URI.create("urn:" + id),webId,p));
  }

  public ContentItem getView ( URI itemId, String viewName )
    throws ContentViewException
  {
    return(getView(itemId,viewName,null));
  }

  public ContentItem getView ( URI itemId, String viewName, Map<String,Object> viewParameters )
    throws ContentViewException
  {
    if(failure != null) {
      throw failure;
    }
    return(items.get(itemId));
  }

  public Set<ContentItem> getViews ( Collection<URI> itemIds, String viewName,
    Map<String,Object> viewParameters )
    throws ContentViewException
  {
    Set<ContentItem> s = new LinkedHashSet<ContentItem>();
    for(URI id : itemIds) {
      ContentItem i = getView(id,viewName,viewParameters);
      if(i != null) {
        s.add(i);
      }
    }
    return(s);
  }
}
