/*
 * Lucene-backed search facade for prisms using a plain SearchFilter. Besides the inherited
 * searching, it answers prismaUtilizado by forwarding to the business object from getBo(), which
 * must be a PrismaBO for the cast to succeed.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.facade.PrismaPesquisaFacade;
import com.ats.ordemservico.model.bo.PrismaBO;
import com.ats.ordemservico.model.pojo.Prisma;

@SuppressWarnings("unchecked")
public class PrismaPesquisaFacadeImpl<Pojo extends Prisma> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter> implements PrismaPesquisaFacade<Pojo> {

	private PrismaBO<Prisma> getPrismaBO() {
		return (PrismaBO<Prisma>) getBo();
	}

	@Override
	public boolean prismaUtilizado(Pojo pojo) {
		return getPrismaBO().prismaUtilizado(pojo);
	}
}
