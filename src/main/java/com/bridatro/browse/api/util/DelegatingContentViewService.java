/*
 * Forwards each content view call unchanged to one configured delegate, after logging the call at
 * DEBUG. The delegate is read again on every call, so a later setDelegate takes effect for the
 * next request. A call made while no delegate is set fails with IllegalStateException and never
 * reaches a null reference.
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

public class DelegatingContentViewService
  implements ContentViewService
{
  private final Logger LOG = Logger.getLogger(getClass());
  
  private ContentViewService delegate = null;
  
	
  /**
	 * Set delegate.
	 * @param	delegate			delegate (may be null)
	 */
	public void setDelegate ( ContentViewService delegate ) {
    // This is logged at INFO unconditionally, unlike the per-call DEBUG logging, so each change of
    // delegate is recorded.
    LOG.log(Level.INFO,String.format("setDelegate(%s)",delegate));
		this.delegate = delegate;
	}

	public ContentViewService getDelegate () {
  	return(delegate);
	}



  /**
   * All three lookups share this check: when no delegate is set it logs at ERROR and throws
   * IllegalStateException.
   */
  private ContentViewService getNonNullDelegate () {
  	ContentViewService d = getDelegate();
  	if(d == null) {
  		LOG.log(Level.ERROR,"DelegatingContentViewService has no delegate");
  		throw new IllegalStateException("DelegatingContentViewService has no delegate");
  	}
  	return(d);
  }

  
    
  public ContentItem getView ( URI itemId, String viewName )
    throws ContentViewException, RemoteException
  {
		if(LOG.isDebugEnabled()) {
			LOG.log(Level.DEBUG,String.format("getView(%s,%s)",itemId,viewName));
		}
    return(getNonNullDelegate().getView(itemId,viewName));
  }

  
  public ContentItem getView ( URI itemId, String viewName,
    Map<String,Object> viewParameters )
    throws ContentViewException, RemoteException
  {
		if(LOG.isDebugEnabled()) {
			LOG.log(Level.DEBUG,
				String.format("getView(%s,%s,%s)",itemId,viewName,viewParameters));
		}
    return(getNonNullDelegate().getView(itemId,viewName,viewParameters));
  }

  
  public Set<ContentItem> getViews ( Collection<URI> itemIds, String viewName,
    Map<String,Object> viewParameters )
    throws ContentViewException, RemoteException
  {
		if(LOG.isDebugEnabled()) {
			LOG.log(Level.DEBUG,
			  String.format("getViews(%s,%s,%s)",itemIds,viewName,viewParameters));
		}
    return(getNonNullDelegate().getViews(itemIds,viewName,viewParameters));
  }

}
