/*
 * Declares the parsing of a filter string into a predicate over string predicates.
 */
package com.ats.framework.service.menu;

import com.google.common.base.Predicate;

public interface MenuExpressionParser {

    Predicate<Predicate<String>> parse( String filtro );
}
