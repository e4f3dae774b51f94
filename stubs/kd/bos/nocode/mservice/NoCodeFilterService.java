// Stand-in for the platform's no code filter service.
package kd.bos.nocode.mservice;

public interface NoCodeFilterService {
}
