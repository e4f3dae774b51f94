// Stand-in for the platform's app menu element.
package kd.bos.entity.devportal;

public class AppMenuElement {
}
