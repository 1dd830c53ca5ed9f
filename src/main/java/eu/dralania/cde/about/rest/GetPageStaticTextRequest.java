/*
 * Request for a page's static text, holding a CMS page name and a mode string, both set once in
 * the constructor together with the reference id.
 */
package eu.dralania.cde.about.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetPageStaticTextRequest extends ApiBaseRequest {

    public String mCmsName;

    public String mMode;

    public GetPageStaticTextRequest(int referenceId, String cmsName, String mode) {
        super(referenceId);
        this.mCmsName = cmsName;
        this.mMode = mode;
    }

    public String getCmsName() {
        return mCmsName;
    }

    public String getMode() {
        return mMode;
    }
}
