package com.bridatro.browse.api.util;

import com.bridatro.user.AuthenticatedSubject;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Authorization controller that chooses its delegate depending on whether a pending
 * store is present: with a pending store the delegate is selected by authorizing the
 * configured subject, otherwise the default delegate is used.
 */
public class PendingContentAuthorizationController<E>
  extends AuthorizationController<E>
{
  private final Logger LOG = Logger.getLogger(getClass());
  /**
   * May stay null; the authorization service then receives a null subject.
   */
  private AuthenticatedSubject subject = null;
  private boolean pendingStore = false;
	
	/**
	 * Set the subject.
	 * @param	subject			subject (may be null)
	 */
	public void setSubject ( AuthenticatedSubject subject ) {
    if(LOG.isDebugEnabled()) {
      LOG.log(Level.DEBUG,
              String.format("setSubject(%s)",subject));
    }
		this.subject = subject;
	}

	/**
	 * Set whether or not we are in a pending store state.
   * <p>
   * When this method is called with a <code>true</code> argument,
   * authorization decisions will be made for the subject specified in the
   * most recent <code>setSubject()</code> call. When this method is called
   * with a <code>false</code> argument, the default delegate is returned.
	 * 
   * @param	b			pending store presence flag
	 */
	public void setPendingStore (boolean b) {
    if(LOG.isDebugEnabled()) {
      LOG.log(Level.DEBUG,
              String.format("setPendingStore(%s)",b));
    }
    this.pendingStore = b;
	}


  /**
	 * Return the delegate determined by the current store state.
	 * 
	 * @return	delegate
	 */
	public final E getDelegate () {
		// Without a pending store no authorization check runs and the default (or denied) delegate
		// is returned. With one, the stored subject is checked with null operation and operand.
		return(pendingStore ? getDelegate(subject) : getDefaultDelegate());
	}
	
}
