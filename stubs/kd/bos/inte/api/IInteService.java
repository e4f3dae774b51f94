// Stand-in for the platform's iinte service.
package kd.bos.inte.api;

public interface IInteService {
}
