/*
 * Registration facade for prisms that keeps the generic CRUD behavior and adds prismaUtilizado.
 * That check is answered by the business object from getBo(), which must be a PrismaBO for the
 * cast to succeed.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.ordemservico.facade.PrismaCadastroFacade;
import com.ats.ordemservico.model.bo.PrismaBO;
import com.ats.ordemservico.model.pojo.Prisma;

@SuppressWarnings("unchecked")
public class PrismaCadastroFacadeImpl<Pojo extends Prisma> extends GenericCadastroFacade<Pojo> implements PrismaCadastroFacade<Pojo> {

	private PrismaBO<Prisma> getPrismaBO() {
		return (PrismaBO<Prisma>) getBo();
	}

	@Override
	public boolean prismaUtilizado(Pojo pojo) {
		return getPrismaBO().prismaUtilizado(pojo);
	}
}
