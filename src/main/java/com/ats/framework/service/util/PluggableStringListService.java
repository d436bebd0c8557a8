package com.ats.framework.service.util;

import java.util.Set;

/**
 * Um {@link Set} de strings ao qual podem ser adicionados novos itens.
 * 
 * 
 * 
 */
public interface PluggableStringListService extends Set<String> {

}
