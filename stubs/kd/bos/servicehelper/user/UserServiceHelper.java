// Stand-in for the platform's user service helper.
package kd.bos.servicehelper.user;

public class UserServiceHelper {
}
