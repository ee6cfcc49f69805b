package com.bridatro.browse.api.util;

import com.bridatro.accesscontrol.api.AuthorizationService;
import com.bridatro.user.AuthenticatedSubject;

import java.security.AccessControlException;
import java.util.Map;

/**
 * The caller's part in the tests: an authorization service that keeps what it is given
 * and answers as told; a null answer throws AccessControlException.
 */
class RecordingAuthorizationService implements AuthorizationService
{
  Boolean answer;
  AuthenticatedSubject subject = null;
  Map<String,String> operation = null;
  Map<String,String> operand = null;

  RecordingAuthorizationService ( Boolean answer )
  {
    this.answer = answer;
  }

  public void setSubject ( AuthenticatedSubject subject )
  {
    this.subject = subject;
  }

  public void setOperation ( Map<String,String> operation )
  {
    this.operation = operation;
  }

  public void setOperand ( Map<String,String> operand )
  {
    this.operand = operand;
  }

  public boolean isAuthorized ()
  {
    if(answer == null) {
      throw new AccessControlException("no decision");
    }
    return(answer);
  }
}
