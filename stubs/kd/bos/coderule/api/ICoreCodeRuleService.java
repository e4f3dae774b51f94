// Stand-in for the platform's icore code rule service.
package kd.bos.coderule.api;

public interface ICoreCodeRuleService {
}
