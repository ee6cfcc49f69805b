/*
 * Content view service that picks its target again on every call through the inherited controller.
 * When the pending-store flag is set, the configured subject is authorized and the allowed or
 * denied delegate is used. Otherwise the default delegate is used, and that falls back to the
 * denied one when none is set. Each lookup is then forwarded unchanged to the chosen delegate.
 */
package com.bridatro.browse.api.util;

import com.bridatro.browse.api.ContentViewService;
import com.bridatro.browse.api.value.ContentViewException;
import com.bridatro.rdf.cci.facet.ContentItem;

import java.net.URI;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class GuardingContentViewService
  extends PendingContentAuthorizationController<ContentViewService>
  implements ContentViewService
{

  private static final Logger LOG =
    Logger.getLogger(GuardingContentViewService.class);
  

  public ContentItem getView ( URI itemId, String viewName )
    throws ContentViewException, RemoteException
  {
		if(LOG.isDebugEnabled()) {
			LOG.log(Level.DEBUG,String.format("getView(%s,%s)",itemId,viewName));
		}
    // The subject is authorized with a null operation and operand, so the decision depends only on
    // the subject.
    return(getDelegate().getView(itemId,viewName));
  }

  
  public ContentItem getView ( URI itemId, String viewName,
    Map<String,Object> viewParameters )
    throws ContentViewException, RemoteException
  {
		if(LOG.isDebugEnabled()) {
			LOG.log(Level.DEBUG,
				String.format("getView(%s,%s,%s)",itemId,viewName,viewParameters));
		}
    return(getDelegate().getView(itemId,viewName,viewParameters));
  }

  
  public Set<ContentItem> getViews ( Collection<URI> itemIds, String viewName,
    Map<String,Object> viewParameters )
    throws ContentViewException, RemoteException
  {
		if(LOG.isDebugEnabled()) {
			LOG.log(Level.DEBUG,
			  String.format("getViews(%s,%s,%s)",itemIds,viewName,viewParameters));
		}
    return(getDelegate().getViews(itemIds,viewName,viewParameters));
  }

}
