// Stand-in for the platform's session manager.
package kd.bos.mvc;

public class SessionManager {
}
