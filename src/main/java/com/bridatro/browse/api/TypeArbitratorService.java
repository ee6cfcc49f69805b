package com.bridatro.browse.api;

import java.net.URI;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;

/**
 * Defines methods that arbitrate content item types. Content items may have multiple
 * types, but some consumers require a single type. This service provides methods for
 * returning both a consolidated set of types from a collection of types and a single
 * (primary) type.
 */
public interface TypeArbitratorService extends Remote
{
  /**
   * Determine the primary type of a collection of types.
   * 
   * @param	types	collection of type URIs
   * @return	The primary type.
   * @throws	RemoteException for remote access errors
   */
  URI getPrimaryType ( Collection<URI> types )
    throws RemoteException;

  /**
   * Consolidate a collection of types.
   * 
   * @param	types	collection of type URIs
   * @return	A consolidated collection of types.
   * @throws	RemoteException for remote access errors
   */
  Collection<URI> getConsolidatedTypes ( Collection<URI> types )
    throws RemoteException;
}
