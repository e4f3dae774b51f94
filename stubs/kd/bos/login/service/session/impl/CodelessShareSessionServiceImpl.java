// Stand-in for the platform's codeless share session service impl.
package kd.bos.login.service.session.impl;

public class CodelessShareSessionServiceImpl {
}
