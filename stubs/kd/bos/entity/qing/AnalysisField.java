// Stand-in for the platform's analysis field.
package kd.bos.entity.qing;

public class AnalysisField {
}
