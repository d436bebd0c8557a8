/*
 * Adds no members beyond AtsTabelaMapper; the collection and object populators implement it.
 */
package com.ats.framework.util.tabela.populator;

import com.ats.framework.util.tabela.mapper.AtsTabelaMapper;

public interface AtsTabelaPopulator extends AtsTabelaMapper{

}
