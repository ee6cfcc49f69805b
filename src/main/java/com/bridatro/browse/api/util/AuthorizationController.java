package com.bridatro.browse.api.util;

import com.bridatro.accesscontrol.api.AuthorizationService;
import com.bridatro.user.AuthenticatedSubject;

import java.security.AccessControlException;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Abstract base class that selects one of several delegates depending on an
 * authorization decision.
 * <p>
 * The class is parametrized with a type <code>E</code> that determines the type of
 * object which can be returned depending on the subject context. The authorization
 * decision is made by the configured authorization service from the subject, the
 * operation, and the operand.
 */
public abstract class AuthorizationController<E> {
  
  /**
   * getClass() makes log entries carry the concrete subclass name, not this base class.
   */
  private final Logger LOG = Logger.getLogger(getClass());
  
  private AuthorizationService authz = null;
	private E allowed = null;
	private E denied = null;
  private E def = null;
		
	/**
	 * Set the authorization service.
	 * @param	srv			authorization service (may be null)
	 */
	public final void setAuthorizationService ( AuthorizationService srv ) {
    if(LOG.isDebugEnabled()) {
      LOG.log(Level.DEBUG,
              String.format("setAuthorizationService(%s)",srv));
    }
		authz = srv;
	}

	/**
	 * Set the delegate that is returned when authorization is allowed.
	 * @param	delegate	authorization allowed delegate (may be null)
	 */
	public final void setAllowedDelegate ( E delegate ) {
    if(LOG.isDebugEnabled()) {
      LOG.log(Level.DEBUG,
              String.format("setAllowedDelegate(%s)",delegate));
    }
		allowed = delegate;
	}

	/**
	 * Set the delegate that is returned when authorization is denied.
	 * @param	delegate	authorization denied delegate (may be null)
	 */
	public final void setDeniedDelegate ( E delegate ) {
    if(LOG.isDebugEnabled()) {
      LOG.log(Level.DEBUG,
              String.format("setDeniedDelegate(%s)",delegate));
    }
		denied = delegate;
	}

	/**
   * Set the default delegate. If null, the denied delegate is used as the default.
   * @param   delegate  default delegate (may be null)
   */
  public void setDefaultDelegate(E delegate) {
    if(LOG.isDebugEnabled()) {
      LOG.log(Level.DEBUG,
              String.format("setDefaultDelegate(%s)",delegate));
    }
    this.def = delegate;
  }
  
  
  /**
	 * Return the default delegate. By default, this is the denied delegate.
	 * @return delegate
	 */
	public final E getDefaultDelegate() {
		// With no default set, callers get the denied delegate, so an unset default behaves like a
		// denial.
		return(def == null ? denied : def);
	}

	
  /**
	 * Return the delegate for a user with specified credentials.
	 * @param   subject     subject (may be null)
	 * @param   operation   operation (may be null)
	 * @param   operand     operand (may be null)
	 * @return  delegate
	 */
	public final E getDelegate (
    AuthenticatedSubject subject, Map<String,String> operation, Map<String,String> operand)
	{
    if(LOG.isDebugEnabled()) {
      LOG.log(Level.DEBUG,
              String.format("getDelegate(%s,%s,%s)",subject,operation,operand));
    }
		// The default delegate is not consulted here. An unset allowed or denied delegate comes
		// back as null, so callers must handle null.
		return(isAuthorized(subject,operation,operand) ? allowed : denied);
	}
	

	
  /**
	 * Return the delegate for a user with specified subject.
	 * @param   subject     subject (may be null)
	 * @return  delegate
	 */
	public final E getDelegate (AuthenticatedSubject subject) {
    // Passes null operation and operand; the authorization service decides what null means.
    return(getDelegate(subject,null,null));
	}
	
	

	/*
	 * Return true if authorization service has been set and the subject has the
	 * specified authorization on the specified operation/operand field.
	 */
	private boolean isAuthorized (
    AuthenticatedSubject subject, Map<String,String> operation, Map<String,String> operand)
	{
    boolean b = false;
		// Without an authorization service every request is treated as denied.
		if(authz != null) {
			// All three values are set on the shared service on every call, and the service is
			// held locked until it answers, so no other call can overwrite them before asking.
			synchronized(authz) {
				try {
					authz.setSubject(subject);
					authz.setOperation(operation);
					authz.setOperand(operand);
					// An AccessControlException from the service counts as a denial; other runtime
					// exceptions reach the caller.
					b = authz.isAuthorized();
				} catch (AccessControlException e) {}
			}
		}
    return(b);
	}
}
