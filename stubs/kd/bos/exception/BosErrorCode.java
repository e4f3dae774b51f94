// Stand-in for the platform's common error codes: an unsupported conversion and a failed parse, each with its message pattern.
package kd.bos.exception;

public final class BosErrorCode {
    public static final ErrorCode conversionNotSupported = new ErrorCode("bos.conversionNotSupported", "不支持的转换：%s");
    public static final ErrorCode parse = new ErrorCode("bos.parse", "解析失败：%s");

    private BosErrorCode() {
    }
}
