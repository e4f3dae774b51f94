// Stand-in for the platform's per-language prompt words: no translations here, so every language gets the default text.
package kd.bos.dataentity.resource.cache;

import kd.bos.lang.Lang;

public final class PromptWordCacheNew {
    private PromptWordCacheNew() {
    }

    public static String getPromptWord(String text, String key, Lang lang, String project) {
        return text;
    }
}
