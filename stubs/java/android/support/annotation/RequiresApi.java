// Stand-in for the support annotations' RequiresApi (no registry here serves it): a marker only.
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RequiresApi {
    /**
     * The library also has value(), and both default to 1.
     */
    int api();
}
