/*
 * Checks that the delegating service passes its delegate's results and exceptions through
 * unchanged, and that a call with no delegate set fails with IllegalStateException.
 */
package com.bridatro.browse.api.util;

import static com.bridatro.browse.api.util.FixedViewService.item;
import static org.junit.Assert.*;

import com.bridatro.browse.api.value.ContentViewException;
import com.bridatro.browse.api.value.ItemNotFoundException;
import com.bridatro.browse.api.value.ViewNotFoundException;
import com.bridatro.rdf.cci.facet.ContentItem;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class DelegatingContentViewServiceTest
{
  @Test
  public void passesResultsOfTheDelegateThrough () throws Exception
  {
    ContentItem a = item("a",null);
    DelegatingContentViewService srv = new DelegatingContentViewService();
    srv.setDelegate(new FixedViewService(a));
    assertSame(a,srv.getView(a.getId(),"full"));
    assertSame(a,srv.getView(a.getId(),"full",Collections.<String,Object>emptyMap()));
    // urn:none is unknown to the delegate, which skips it, so the set holds only a.
    assertEquals(Collections.singleton(a),
      srv.getViews(Arrays.asList(a.getId(),URI.create("urn:none")),"full",null));
  }

  @Test
  public void passesExceptionsOfTheDelegateThrough () throws Exception
  {
    // One delegate is reused, and its failure field is switched on each pass of the loop.
    FixedViewService delegate = new FixedViewService();
    DelegatingContentViewService srv = new DelegatingContentViewService();
    srv.setDelegate(delegate);
    for(ContentViewException e : Arrays.asList(
      new ItemNotFoundException(URI.create("urn:x")),new ViewNotFoundException("full"))) {
      // While failure is set, every getView of the delegate throws that exception.
      delegate.failure = e;
      try {
        srv.getView(URI.create("urn:x"),"full");
        fail("no exception");
      } catch (ContentViewException got) {
        // The same instance is expected, so the exception is neither wrapped nor replaced.
        assertSame(e,got);
      }
    }
  }

  @Test(expected = IllegalStateException.class)
  public void noDelegateGivesIllegalStateException () throws Exception
  {
    // An empty id list still fails, so the missing delegate is detected before any id is looked
    // at.
    new DelegatingContentViewService().getViews(Collections.<URI>emptyList(),"full",null);
  }
}
