// Stand-in for the platform's ivalidator hanlder.
package kd.bos.entity.validate;

public interface IValidatorHanlder {
}
