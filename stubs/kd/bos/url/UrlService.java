// Stand-in for the platform's URL service: the host's context URL, from the system property "domain.contextUrl".
package kd.bos.url;

public final class UrlService {
    private UrlService() {
    }

    /** The context URL, always ending with "/". */
    public static String getDomainContextUrl() {
        String url = System.getProperty("domain.contextUrl", "http://localhost:8080/ierp/");
        return url.endsWith("/") ? url : url + "/";
    }
}
