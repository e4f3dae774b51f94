// Stand-in for the platform's runtime form metadata record (built from a form layout; no member is used here yet).
package kd.bos.metadata.form;

public class RuntimeFormMeta {
}
