/*
 * An immutable holder that pairs a link key/value record with a browser type, a display name and a
 * URL. All four are set once in the constructor and only read back through the getters.
 */
package app.link;

import com.mitanix.baseapp.domain.entity.CustomLinkBrowserType;

public final class LinkEntry {
    private final LinkInfo link;
    private final CustomLinkBrowserType browserType;
    private final String name;
    private final String url;

    /**
     * No argument is checked, so any of the four fields may hold null.
     */
    public LinkEntry(LinkInfo link, CustomLinkBrowserType customLinkBrowserType, String name, String url) {
        this.link = link;
        this.browserType = customLinkBrowserType;
        this.name = name;
        this.url = url;
    }

    public final LinkInfo getLink() {
        return this.link;
    }

    public final CustomLinkBrowserType getBrowserType() {
        return this.browserType;
    }

    public final String getName() {
        return this.name;
    }

    public final String getUrl() {
        return this.url;
    }
}
