/*
 * Pins down how the compound service merges its delegates' answers. For getView, each property
 * comes from the earliest delegate that has the key, even with a null value, while the web id is
 * taken from a later delegate when an earlier one has none. Null results and null sets from
 * delegates are skipped. getViews merges items with the same id and keeps the order in which ids
 * are first seen. With no delegates, calls fail with IllegalStateException.
 */
package com.bridatro.browse.api.util;

import static com.bridatro.browse.api.util.FixedViewService.item;
import static org.junit.Assert.*;

import com.bridatro.browse.api.ContentViewService;
import com.bridatro.rdf.cci.facet.ContentItem;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class CompoundContentViewServiceTest
{
  private static CompoundContentViewService compound ( ContentViewService... delegates )
  {
    CompoundContentViewService srv = new CompoundContentViewService();
    srv.setDelegates(Arrays.asList(delegates));
    return(srv);
  }

  @Test
  public void earlierDelegatesWinPerProperty () throws Exception
  {
    // "blocked" is present with a null value in the first item, and the expected map keeps that
    // null rather than "second": having the key is what wins.
    ContentItem got = compound(
      new FixedViewService(item("a",null,"title","first","blocked",null)),
      new FixedViewService(item("a","web-a","title","second","blocked","second","extra","x")))
      .getView(URI.create("urn:a"),"full",null);
    Map<String,Object> expected = new HashMap<String,Object>();
    expected.put("title","first");
    expected.put("blocked",null);
    expected.put("extra","x");
    assertEquals(URI.create("urn:a"),got.getId());
    // The first item's web id is null, so the second delegate's "web-a" is expected.
    assertEquals("web-a",got.getWebId());
    assertEquals(expected,got.getProperties());
  }

  @Test
  public void nullResultsAreSkipped () throws Exception
  {
    ContentItem b = item("b",null);
    CompoundContentViewService srv = compound(new FixedViewService(),new FixedViewService(b));
    // With a single non-null answer, the very same instance is expected back, not a merged copy.
    assertSame(b,srv.getView(b.getId(),"full"));
    assertNull(srv.getView(URI.create("urn:none"),"full"));
  }

  @Test
  public void getViewsMergesItemsWithTheSameIdInFirstSeenOrder () throws Exception
  {
    // A delegate that returns a null set instead of an empty one must be tolerated.
    FixedViewService noViews = new FixedViewService() {
      public Set<ContentItem> getViews ( Collection<URI> ids, String view, Map<String,Object> p ) {
        return(null);
      }
    };
    // x and y come from the first delegate, then z and y from the third. The order x, y, z follows
    // first sight. For y, n=2 wins from the first delegate, m=5 is added, and web id "web-y" comes
    // from the third.
    Set<ContentItem> got = compound(
      new FixedViewService(item("x",null,"n",1),item("y",null,"n",2)),
      noViews,
      new FixedViewService(item("z",null,"n",3),item("y","web-y","n",4,"m",5)))
      .getViews(Arrays.asList(URI.create("urn:x"),URI.create("urn:y"),URI.create("urn:z")),
        "full",null);
    ArrayList<ContentItem> items = new ArrayList<ContentItem>(got);
    assertEquals(3,items.size());
    assertEquals(Arrays.asList("urn:x","urn:y","urn:z"),Arrays.asList(
      items.get(0).getId().toString(),items.get(1).getId().toString(),
      items.get(2).getId().toString()));
    assertEquals("web-y",items.get(1).getWebId());
    assertEquals(2,items.get(1).getProperties().get("n"));
    assertEquals(5,items.get(1).getProperties().get("m"));
  }

  @Test(expected = IllegalStateException.class)
  public void noDelegatesGiveIllegalStateException () throws Exception
  {
    // The two-argument getView also checks for delegates.
    compound().getView(URI.create("urn:a"),"full");
  }
}
