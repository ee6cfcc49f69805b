/*
 * EJB home interface whose create method returns a remote content view service.
 */
package com.bridatro.browse.api.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ContentViewHome extends EJBHome
{
  
  ContentViewRemote create() throws CreateException, RemoteException;
}
