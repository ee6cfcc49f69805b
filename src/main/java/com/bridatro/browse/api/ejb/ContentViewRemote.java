package com.bridatro.browse.api.ejb;

import com.bridatro.browse.api.ContentViewService;

import javax.ejb.EJBObject;

/**
 * EJB remote interface for ContentViewService.
 */

public interface ContentViewRemote extends EJBObject, ContentViewService {
}
