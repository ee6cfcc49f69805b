/*
 * Checks the type arbitrators and the path-component helper. The default arbitrator takes the
 * first type. The mapped arbitrator maps types through its table: the primary type is the mapping
 * of the first mapped type, and a list with no mapped type is refused. Consolidation maps, drops
 * unmapped types and removes repeats. The path component is the lower-cased last segment of the
 * primary type, and a RemoteException from the arbitrator becomes the cause of an
 * IllegalArgumentException.
 */
package com.bridatro.browse.api.util;

import static org.junit.Assert.*;

import com.bridatro.browse.api.TypeArbitratorService;

import java.net.URI;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TypeArbitratorsTest
{
  private static final URI ARTICLE = URI.create("http://example.org/types/Article");
  private static final URI BOOK = URI.create("http://example.org/types/Book");
  private static final URI THING = URI.create("http://example.org/types/Thing");
  private static final URI DOC = URI.create("http://example.org/web/Document");

  /**
   * Article and Book both map to DOC, whose last segment is "Document"; Thing maps to itself.
   */
  private static MappedTypeArbitrator mapped ()
  {
    Map<URI,URI> m = new HashMap<URI,URI>();
    m.put(ARTICLE,DOC);
    m.put(BOOK,DOC);
    m.put(THING,THING);
    MappedTypeArbitrator a = new MappedTypeArbitrator();
    a.setTypeMapping(m);
    return(a);
  }

  @Test
  public void defaultArbitratorTakesTheFirstType ()
  {
    assertEquals(BOOK,new DefaultTypeArbitrator().getPrimaryType(Arrays.asList(BOOK,ARTICLE)));
  }

  @Test
  public void mappedArbitratorTakesTheFirstMappedType ()
  {
    // The unmapped type is skipped, and THING comes before ARTICLE in the list.
    assertEquals(THING,mapped().getPrimaryType(
      Arrays.asList(URI.create("urn:unmapped"),THING,ARTICLE)));
  }

  @Test(expected = IllegalArgumentException.class)
  public void mappedArbitratorRefusesTypesWithNoMapping ()
  {
    mapped().getPrimaryType(Arrays.asList(URI.create("urn:unmapped")));
  }

  @Test
  public void mappedConsolidationDropsUnmappedTypesAndRepeats ()
  {
    // Article gives DOC, the unmapped type is dropped, THING stays, and Book's DOC is a repeat,
    // giving [DOC, THING].
    Collection<URI> got = mapped().getConsolidatedTypes(
      Arrays.asList(ARTICLE,URI.create("urn:unmapped"),THING,BOOK));
    assertEquals(Arrays.asList(DOC,THING),Arrays.asList(got.toArray()));
  }

  @Test
  public void pathComponentIsTheLowerCasedLastSegmentOfThePrimaryType ()
  {
    List<URI> types = Arrays.asList(ARTICLE,BOOK);
    assertEquals("article",PathComponentHelper.getPathComponent(types,new DefaultTypeArbitrator()));
    // The mapped primary type of [ARTICLE, BOOK] is DOC, so "document" rather than "article".
    assertEquals("document",PathComponentHelper.getPathComponent(types,mapped()));
  }

  @Test
  public void pathComponentTurnsRemoteExceptionIntoIllegalArgument ()
  {
    final RemoteException failure = new RemoteException("metastore down");
    TypeArbitratorService broken = new TypeArbitratorService() {
      public URI getPrimaryType ( Collection<URI> types ) throws RemoteException {
        throw failure;
      }

      public Collection<URI> getConsolidatedTypes ( Collection<URI> types ) {
        return(types);
      }
    };
    try {
      PathComponentHelper.getPathComponent(Arrays.asList(BOOK),broken);
      fail("no exception");
    } catch (IllegalArgumentException e) {
      // The original exception is kept as the cause.
      assertSame(failure,e.getCause());
    }
  }
}
