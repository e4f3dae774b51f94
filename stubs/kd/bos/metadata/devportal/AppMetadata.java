// Stand-in for the platform's app metadata.
package kd.bos.metadata.devportal;

public class AppMetadata {
}
