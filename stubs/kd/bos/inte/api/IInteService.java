// Stand-in for the platform's internationalisation service: the languages enabled in the tenant.
package kd.bos.inte.api;

import java.util.List;

public interface IInteService {
    List<EnabledLang> getEnabledLang();
}
