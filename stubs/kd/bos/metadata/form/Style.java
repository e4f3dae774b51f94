// Stand-in for the platform's style.
package kd.bos.metadata.form;

public class Style {
}
