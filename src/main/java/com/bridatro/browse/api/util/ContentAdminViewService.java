/*
 * Gates another content view service on two conditions, checked on every call: the authorization
 * service must answer yes, and the pending-model flag must be set. When either check fails, single
 * lookups return null and getViews returns an empty set, and the wrapped service is not called.
 */
package com.bridatro.browse.api.util;

import com.bridatro.accesscontrol.api.AuthorizationService;
import com.bridatro.browse.api.ContentViewService;
import com.bridatro.browse.api.value.ContentViewException;
import com.bridatro.rdf.cci.facet.ContentItem;

import java.net.URI;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * ContentViewService implementation that delegates to another content view service
 * only when the caller is authorized and a pending model is present; otherwise no
 * content is returned.
 */
public class ContentAdminViewService implements ContentViewService {
	private static final Logger LOG = Logger.getLogger(ContentAdminViewService.class);
	private static final Map<String, Object> EMPTY_PARAMS = Collections.emptyMap();
	
	private ContentViewService srv;
	private AuthorizationService authService;
	/**
	 * Starts false, so every lookup returns no content until setHasPendingModel(true) is called.
	 */
	private boolean hasPendingModel;

	public ContentItem getView(URI itemId, String viewName)
			throws ContentViewException, RemoteException {
		// Passes an empty immutable parameter map, so both getView forms go through the same gate.
		return getView(itemId, viewName, EMPTY_PARAMS);
	}

	public ContentItem getView(URI itemId, String viewName, Map<String,Object> viewParameters)
			throws ContentViewException, RemoteException {
		if (isAuthorized() && hasPendingModel) {
			return srv.getView(itemId, viewName, viewParameters);
		} 
		return null;
	}

	public Set<ContentItem> getViews(Collection<URI> itemIds, String viewName,
			Map<String, Object> viewParameters) throws ContentViewException,
			RemoteException {
		if (isAuthorized() && hasPendingModel) {
			return srv.getViews(itemIds, viewName, viewParameters);
		}
		return Collections.emptySet();
	}

	public void setSrv(ContentViewService srv) {
		this.srv = srv;
	}

	public void setAuthService(AuthorizationService authService) {
		this.authService = authService;
	}

	/**
	 * Any exception thrown while asking, including the one raised when no authorization service is
	 * set, is logged at INFO and counted as not authorized, so a failure closes the gate.
	 */
	private boolean isAuthorized() {
		try {
			return authService.isAuthorized();
		} catch (Exception e) {
			LOG.log(Level.INFO, "Unable to obtain content tool authorization,");
			return false;
		}
		
	}

	public void setHasPendingModel(boolean hasPendingModel) {
		this.hasPendingModel = hasPendingModel;
	}
}
