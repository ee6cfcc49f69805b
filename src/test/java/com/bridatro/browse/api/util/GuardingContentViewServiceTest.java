package com.bridatro.browse.api.util;

import static com.bridatro.browse.api.util.FixedViewService.item;
import static org.junit.Assert.*;

import com.bridatro.rdf.cci.facet.ContentItem;
import com.bridatro.user.AuthenticatedSubject;

import java.net.URI;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

public class GuardingContentViewServiceTest
{
  private final ContentItem allowed = item("a","allowed");
  private final ContentItem denied = item("a","denied");
  private final ContentItem def = item("a","default");
  private final AuthenticatedSubject editor = new AuthenticatedSubject("editor");

  private GuardingContentViewService guard ( RecordingAuthorizationService authz )
  {
    GuardingContentViewService srv = new GuardingContentViewService();
    srv.setAuthorizationService(authz);
    srv.setAllowedDelegate(new FixedViewService(allowed));
    srv.setDeniedDelegate(new FixedViewService(denied));
    srv.setSubject(editor);
    srv.setPendingStore(true);
    return(srv);
  }

  private static ContentItem view ( GuardingContentViewService srv ) throws Exception
  {
    return(srv.getView(URI.create("urn:a"),"full"));
  }

  @Test
  public void authorizedSubjectGetsTheAllowedDelegateWhilePending () throws Exception
  {
    RecordingAuthorizationService authz = new RecordingAuthorizationService(true);
    GuardingContentViewService srv = guard(authz);
    assertSame(allowed,view(srv));
    assertSame(editor,authz.subject);
    assertEquals(Collections.singleton(allowed),
      srv.getViews(Collections.singleton(URI.create("urn:a")),"full",null));
  }

  @Test
  public void refusalFailureOrNoServiceGivesTheDeniedDelegate () throws Exception
  {
    assertSame(denied,view(guard(new RecordingAuthorizationService(false))));
    assertSame(denied,view(guard(new RecordingAuthorizationService(null))));
    assertSame(denied,view(guard(null)));
  }

  @Test
  public void noPendingStoreGivesTheDefaultElseTheDeniedDelegate () throws Exception
  {
    GuardingContentViewService srv = guard(new RecordingAuthorizationService(true));
    srv.setPendingStore(false);
    assertSame(denied,view(srv));
    srv.setDefaultDelegate(new FixedViewService(def));
    assertSame(def,srv.getView(URI.create("urn:a"),"full",null));
  }

  @Test
  public void getDelegateHandsSubjectOperationAndOperandToTheService ()
  {
    RecordingAuthorizationService authz = new RecordingAuthorizationService(true);
    PendingContentAuthorizationController<String> c =
      new PendingContentAuthorizationController<String>();
    c.setAuthorizationService(authz);
    c.setAllowedDelegate("allowed");
    c.setDeniedDelegate("denied");
    Map<String,String> operation = Collections.singletonMap("action","publish");
    Map<String,String> operand = Collections.singletonMap("item","urn:a");
    assertEquals("allowed",c.getDelegate(editor,operation,operand));
    assertSame(editor,authz.subject);
    assertSame(operation,authz.operation);
    assertSame(operand,authz.operand);
    authz.answer = false;
    assertEquals("denied",c.getDelegate(editor,operation,operand));
  }
}
