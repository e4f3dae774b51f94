// Stand-in for the platform's privacy center utils.
package kd.bos.dataentity.privacy;

public class PrivacyCenterUtils {
}
