// Stand-in for the platform's inte time zone.
package kd.bos.service;

public class InteTimeZone {
}
