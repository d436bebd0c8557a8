/*
 * Declares Prisma operations on top of BO and ExibicaoBO: listing the active prisms and checking
 * whether one is in use.
 */
package com.ats.ordemservico.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.ordemservico.model.pojo.Prisma;

import java.util.Collection;

public interface PrismaBO<Pojo extends Prisma> extends BO<Pojo>, ExibicaoBO<Pojo> {

	public Collection<Pojo> listaPrismasAtivos();

	public boolean prismaUtilizado(Pojo prisma);

}
