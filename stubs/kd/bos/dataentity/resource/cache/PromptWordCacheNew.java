// Stand-in for the platform's prompt word cache new.
package kd.bos.dataentity.resource.cache;

public class PromptWordCacheNew {
}
