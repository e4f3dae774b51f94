// Stand-in for the platform's ipicture prop.
package kd.bos.mservice.svc.picture;

public interface IPictureProp {
}
