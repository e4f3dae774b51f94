// Stand-in for the platform's no code def value calculator service.
package kd.bos.nocode.mservice;

public interface NoCodeDefValueCalculatorService {
}
