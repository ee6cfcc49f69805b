/*
 * Checks the most-specific arbitrator against an RDF store with a small type tree. Types that have
 * a subtype in the collection are dropped, order and first occurrences are kept, and the primary
 * type is the first type left. A lens the store does not serve makes the call fail with
 * RemoteException.
 */
package com.bridatro.browse.api.util.rdf;

import static org.junit.Assert.*;

import com.bridatro.rdf.cci.RdfStoreConnectionFactory;

import java.net.URI;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class MostSpecificTypeArbitratorTest
{
  private static final URI LENS = URI.create("urn:lens:subtypes");
  private static final URI RESOURCE = URI.create("urn:type:Resource");
  private static final URI DOCUMENT = URI.create("urn:type:Document");
  private static final URI ARTICLE = URI.create("urn:type:Article");
  private static final URI BOOK = URI.create("urn:type:Book");

  private final MostSpecificTypeArbitrator arbitrator = new MostSpecificTypeArbitrator();

  @Before
  public void wire ()
  {
    // Document sits under Resource, and Article and Book both sit under Document.
    RdfStoreConnectionFactory metastore = new RdfStoreConnectionFactory(LENS);
    metastore.addSubClassOf(DOCUMENT,RESOURCE);
    metastore.addSubClassOf(ARTICLE,DOCUMENT);
    metastore.addSubClassOf(BOOK,DOCUMENT);
    arbitrator.setMetastoreConnectionFactory(metastore);
    arbitrator.setLensId(LENS);
  }

  @Test
  public void typesWithASubtypeInTheCollectionAreDropped () throws Exception
  {
    List<URI> types = Arrays.asList(RESOURCE,BOOK,ARTICLE,RESOURCE);
    // Resource has Book and Article below it in the list, so both of its copies go; Book and
    // Article stay in input order.
    assertEquals(Arrays.asList(BOOK,ARTICLE),
      Arrays.asList(arbitrator.getConsolidatedTypes(types).toArray()));
    assertEquals(BOOK,arbitrator.getPrimaryType(types));
    // A null collection gives a null primary type rather than an exception.
    assertNull(arbitrator.getPrimaryType(null));
  }

  @Test(expected = RemoteException.class)
  public void metastoreErrorIsThrownAsRemoteException () throws Exception
  {
    arbitrator.setLensId(URI.create("urn:lens:unknown"));
    // The store throws ResourceException for a lens it does not serve, and the arbitrator is
    // expected to pass this on as RemoteException.
    arbitrator.getPrimaryType(Arrays.asList(RESOURCE,ARTICLE));
  }
}
