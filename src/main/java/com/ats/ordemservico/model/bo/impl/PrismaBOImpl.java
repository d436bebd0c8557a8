/*
 * Business rules for prisms: new records default to active, and active lists pass through
 * NullUtil.collectionNotNull. Validation requires a non-empty, unique description before
 * GenericBO.valida runs.
 */
package com.ats.ordemservico.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.ordemservico.model.bo.PrismaBO;
import com.ats.ordemservico.model.dao.PrismaDAO;
import com.ats.ordemservico.model.pojo.Prisma;

import java.util.Collection;

public class PrismaBOImpl<Pojo extends Prisma> extends GenericBO<Pojo, Long> implements PrismaBO<Pojo> {

	private PrismaDAO<Prisma> getPrismaDAO() {
		return (PrismaDAO<Prisma>) getDao();
	}
	
	@Override
	public void inicializaParaExibicao(Pojo t) {
		if (t == null) return;
		if (t.getId() == null && t.getAtivo() == null) {
			t.setAtivo(true);
		}
	}

	@Override
	public Collection<Pojo> listaPrismasAtivos() {
		return NullUtil.collectionNotNull((Collection<Pojo>) getPrismaDAO().listaPrismasAtivos());
	}

	@Override
	public boolean prismaUtilizado(Pojo pojo) {
		return getPrismaDAO().prismaUtilizado(pojo);
	}
	
	@Override
	public boolean valida(Pojo pojo) 
	{
		// The DAO duplicate query is an argument of falso, so it runs only after the first
		// valida() call, for the empty-name check, has returned.
		new ValidationDSL().naoVazio("Descrição", pojo.getNome()).valida().falso("Já existe um prisma cadastrado com esta descrição.",
				getPrismaDAO().verificaPrismaJaCadastrado(pojo)).valida();
		
		return super.valida(pojo);
	}
}
