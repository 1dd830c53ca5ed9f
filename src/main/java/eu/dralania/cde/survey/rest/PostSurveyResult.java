/*
 * Typed response for a survey submission; it adds no fields of its own.
 */
package eu.dralania.cde.survey.rest;

import eu.dralania.core.rest.ApiBaseDataResult;

public class PostSurveyResult extends ApiBaseDataResult
{

}
