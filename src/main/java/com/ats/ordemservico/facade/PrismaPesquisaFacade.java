/*
 * Lucene search contract for Prisma over SearchFilter.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.model.pojo.Prisma;

public interface PrismaPesquisaFacade<Pojo extends Prisma> extends PesquisaLuceneFacade<Pojo, SearchFilter> {

    /**
     * Same signature as the check on PrismaCadastroFacade.
     */
    boolean prismaUtilizado(Pojo prisma);
}
