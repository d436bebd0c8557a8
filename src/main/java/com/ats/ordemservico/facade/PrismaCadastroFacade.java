/*
 * Registration contract for Prisma types, adding one prismaUtilizado boolean check.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.ordemservico.model.pojo.Prisma;

public interface PrismaCadastroFacade<Pojo extends Prisma> extends CadastroFacade<Pojo> {
    boolean prismaUtilizado(Pojo prisma);
}
