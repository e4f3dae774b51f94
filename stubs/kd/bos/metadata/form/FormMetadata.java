// Stand-in for the platform's form metadata.
package kd.bos.metadata.form;

public class FormMetadata {
}
