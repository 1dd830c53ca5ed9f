package eu.dralania.cde.news.rest;

import eu.dralania.core.rest.ApiBaseDataResult;

/**
 * The answer to marking a news item unread; it carries nothing but the error code.
 */
public class DeleteNewsReadResult extends ApiBaseDataResult {
}
