/*
 * Merges the content views of an ordered list of delegate services into one answer. Each lookup
 * asks every delegate in list order and folds the non-null results together with combine, so an
 * earlier delegate's web id and property values win over later ones. getViews groups results by
 * item id before merging, so one item returned by several delegates yields a single merged item.
 */
package com.bridatro.browse.api.util;

import com.bridatro.browse.api.ContentViewService;
import com.bridatro.browse.api.value.ContentViewException;
import com.bridatro.rdf.cci.facet.ContentItem;

import java.net.URI;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class CompoundContentViewService implements ContentViewService
{
  private static final Logger LOG =
    Logger.getLogger(CompoundContentViewService.class);
  
  private List<ContentViewService> delegates = new ArrayList<ContentViewService>();


  /**
   * Set list of delegates.
   * @param	services	content services
   */
  public void setDelegates ( List<ContentViewService> services )
  {
    if(LOG.isDebugEnabled()) {
      LOG.log(Level.DEBUG,String.format("setDelegates(%s)",services));
    }
    this.delegates = services;
  }
  
  public List<ContentViewService> getDelegates ()
  {
    return(delegates);
  }


  /**
   * Every lookup goes through this check, so an empty delegate list is logged and rejected with
   * IllegalStateException instead of silently returning no view.
   */
  private List<ContentViewService> getNonEmptyDelegateList()
  {
    List<ContentViewService> delegates = getDelegates();
    if(delegates.isEmpty()) {
      LOG.log(Level.ERROR,"CompoundContentViewService has no delegates");
      throw new IllegalStateException("CompoundContentViewService has no delegates");
    }
    return(delegates);
  }

  
    
  public ContentItem getView ( URI itemId, String viewName )
    throws ContentViewException, RemoteException
  {
    if(LOG.isDebugEnabled()) {
      LOG.log(Level.DEBUG,String.format("getView(%s,%s)",itemId,viewName));
    }
    ContentItem item = null;
    // Null results are skipped, and the first non-null result becomes the master for all later
    // merges. Null is returned only when every delegate returns null. Example: delegates returning
    // null, A and B give combine(A,B).
    for(ContentViewService srv : getNonEmptyDelegateList()) {
      ContentItem i = srv.getView(itemId,viewName);
      if(i != null) {
        if(item == null) {
          item = i;
        } else {
          item = combine(item,i);
        }
      }
    }
    return(item);
  }

  
  public ContentItem getView ( URI itemId, String viewName,
    Map<String,Object> viewParameters )
    throws ContentViewException, RemoteException
  {
    if(LOG.isDebugEnabled()) {
      LOG.log(Level.DEBUG,
              String.format("getView(%s,%s,%s)",itemId,viewName,viewParameters));
    }
    ContentItem item = null;
    // This is the same fold as the two-argument form, with the view parameters passed unchanged to
    // each delegate.
    for(ContentViewService srv : getNonEmptyDelegateList()) {
      ContentItem i = srv.getView(itemId,viewName,viewParameters);
      if(i != null) {
        if(item == null) {
          item = i;
        } else {
          item = combine(item,i);
        }
      }
    }
    return(item);
  }

  
  public Set<ContentItem> getViews ( Collection<URI> itemIds, String viewName,
    Map<String,Object> viewParameters )
    throws ContentViewException, RemoteException
  {
    if(LOG.isDebugEnabled()) {
      LOG.log(Level.DEBUG,String.format("getViews(%s,%s,%s)",itemIds,viewName,viewParameters));
    }
    // The map is insertion-ordered and keyed by item id, so the returned set lists items in the
    // order their ids were first seen across delegates.
    Map<URI,ContentItem> items = new LinkedHashMap<URI,ContentItem>();
    for(ContentViewService srv : getNonEmptyDelegateList()) {
      Set<ContentItem> i = srv.getViews(itemIds,viewName,viewParameters);
      if(i != null) {
        for(ContentItem c : i) {
          // An id that is already present means an earlier delegate returned the same item, so the
          // stored item stays master in the merge.
          ContentItem ref = items.get(c.getId());
          if(ref == null) {
            items.put(c.getId(),c);
          } else {
            items.put(c.getId(),combine(ref,c));
          }
        }
      }
    }
    return(new LinkedHashSet<ContentItem>(items.values()));
  }

  
  /*
   * Combine two content items. Values from the master item take precedence.
   */
  private ContentItem combine ( ContentItem master, ContentItem additional )
  {
    URI itemId = master.getId(); //< the master item id is always used
    String webId = master.getWebId();
    if(webId == null) {
      webId = additional.getWebId();
    }
    // Start from a copy of the master's properties and add only the keys the master lacks.
    // Example: master {a=1} and additional {a=2, b=3} give {a=1, b=3}.
    Map<String,Object> p = new HashMap<String,Object>(master.getProperties());
    for(Map.Entry<String,Object> en : additional.getProperties().entrySet()) {
      String key = en.getKey();
      if(!p.containsKey(key)) {
        p.put(key,en.getValue());
      }
    }
    return(new ContentItem(itemId,webId,p));
  }

}
