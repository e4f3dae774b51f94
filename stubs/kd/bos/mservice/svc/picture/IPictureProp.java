// Stand-in for the platform's picture property contract: the image shown when there is no value.
package kd.bos.mservice.svc.picture;

public interface IPictureProp {
    String getDefaultImgKey();
}
