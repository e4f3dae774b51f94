// Stand-in for the platform's runtime form meta.
package kd.bos.metadata.form;

public class RuntimeFormMeta {
}
