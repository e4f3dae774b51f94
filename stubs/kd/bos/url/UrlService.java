// Stand-in for the platform's URL service: the stand-in host's context URL, http://localhost/.
package kd.bos.url;

public final class UrlService {
    private UrlService() {
    }

    /** The context URL, ending with "/". */
    public static String getDomainContextUrl() {
        return "http://localhost/";
    }
}
