package com.bridatro.browse.api;

import com.bridatro.browse.api.value.ContentViewException;
import com.bridatro.rdf.cci.facet.ContentItem;

import java.net.URI;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Defines methods for obtaining content views.
 * 
 */
public interface ContentViewService extends Remote {

  /**
   * Obtain a content view for the supplied item id and view. View names are simple
   * strings with implementation-specific semantics.
   * 
   * @param	itemId			item id
   * @param	viewName		view name
   * @return	A content item representing the specified view (or <code>null</code> if no
   * 		such item is found).
   * @throws	RemoteException		if a remote access exception is thrown
   */
  ContentItem getView ( URI itemId, String viewName )
    throws ContentViewException, RemoteException;

  /**
   * Obtain a content view for the supplied item id and view. View names are simple
   * strings with implementation-specific semantics.
   * 
   * @param	itemId			item id
   * @param	viewName		view name
   * @param	viewParameters		view parameters
   * @return	A content item representing the specified view (or <code>null</code> if no
   * 		such item is found).
   * @throws	RemoteException		if a remote access exception is thrown
   */
  ContentItem getView ( URI itemId, String viewName, Map<String,Object> viewParameters )
    throws ContentViewException, RemoteException;

  /**
   * Obtain a content view for multiple items. View names are simple strings
   * with implementation-specific semantics.
   * 
   * @param	itemIds			collection of item ids
   * @param	viewName		view name
   * @param	viewParameters		view parameters
   * @return	A set of content items representing the specified view.
   * @throws	RemoteException		if a remote access exception is thrown
   */
  Set<ContentItem> getViews ( Collection<URI> itemIds, String viewName,
    Map<String,Object> viewParameters )
    throws ContentViewException, RemoteException;	
}
