/*
 * Checks that the admin view service returns the wrapped service's items only when it has a
 * pending model and its authorization service allows the call. Refusal, an AccessControlException
 * from a null answer, a missing authorization service or no pending model each give null from
 * getView and an empty set from getViews.
 */
package com.bridatro.browse.api.util;

import static com.bridatro.browse.api.util.FixedViewService.item;
import static org.junit.Assert.*;

import com.bridatro.rdf.cci.facet.ContentItem;

import java.net.URI;
import java.util.Collections;

import org.junit.Test;

public class ContentAdminViewServiceTest
{
  /**
   * The item's id is urn:p; its web id is "pending".
   */
  private final ContentItem pending = item("p","pending");

  private ContentAdminViewService admin ( RecordingAuthorizationService authz, boolean pendingModel )
  {
    ContentAdminViewService srv = new ContentAdminViewService();
    srv.setSrv(new FixedViewService(pending));
    srv.setAuthService(authz);
    srv.setHasPendingModel(pendingModel);
    return(srv);
  }

  @Test
  public void authorizedCallerSeesPendingContent () throws Exception
  {
    ContentAdminViewService srv = admin(new RecordingAuthorizationService(true),true);
    // The exact instance is expected, so the item passes through unchanged.
    assertSame(pending,srv.getView(pending.getId(),"full"));
    assertEquals(Collections.singleton(pending),
      srv.getViews(Collections.singleton(pending.getId()),"full",null));
  }

  @Test
  public void noPendingModelOrNoAuthorizationGivesNothing () throws Exception
  {
    URI id = pending.getId();
    assertNull(admin(new RecordingAuthorizationService(true),false).getView(id,"full"));
    assertNull(admin(new RecordingAuthorizationService(false),true).getView(id,"full",null));
    // A null answer makes isAuthorized throw AccessControlException; the expected null shows the
    // exception is not passed to the caller.
    assertNull(admin(new RecordingAuthorizationService(null),true).getView(id,"full"));
    // No authorization service at all also counts as a refusal.
    assertNull(admin(null,true).getView(id,"full"));
    assertTrue(admin(new RecordingAuthorizationService(false),true)
      .getViews(Collections.singleton(id),"full",null).isEmpty());
  }
}
