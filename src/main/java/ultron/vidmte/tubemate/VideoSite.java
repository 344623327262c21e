/*
 * Supported video hosts, each mapped to its bare domain without a scheme or subdomain.
 */
package ultron.vidmte.tubemate;

public enum VideoSite {

    DAILYMOTION("dailymotion.com"), VIMEO("vimeo.com");
    
    private String domain;

    VideoSite(String domain) {
        this.domain = domain;
    }

    public final String getDomain(){
        return domain;
    }
}
