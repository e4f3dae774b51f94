// Stand-in for the platform's margin.
package kd.bos.metadata.form;

public class Margin {
}
