/*
 * Marker for getters with no attributes, kept at runtime so reflection can find it; it has no
 * validator class.
 */
package com.ats.framework.service.validation.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( { ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface NaoRemoveEspacosEmBranco {
		
}
