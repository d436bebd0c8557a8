/*
 * Data-access contract for Prisma with Long keys, adding a listing of active records and separate
 * checks for whether one is in use or already registered.
 */
package com.ats.ordemservico.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.ordemservico.model.pojo.Prisma;

import java.util.Collection;

public interface PrismaDAO<Pojo extends Prisma> extends DAO<Pojo, Long> {
    
    public Collection<Pojo> listaPrismasAtivos();

    public boolean prismaUtilizado(Pojo prisma);
    
    public boolean verificaPrismaJaCadastrado(Pojo prisma);
}
