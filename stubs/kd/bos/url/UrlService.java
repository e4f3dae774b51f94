// Stand-in for the platform's url service.
package kd.bos.url;

public class UrlService {
}
