package com.ats.documentofiscal.model.bo;

import com.ats.documentofiscal.model.pojo.ItemNotaTemporaria;
import com.ats.framework.model.bo.BO;

/**
 * Temporary items are tied to a user. buscaPorUsuario takes no argument, so the current user comes
 * from context, not from the caller.
 */
public interface ItemNotaTemporariaBO<Pojo extends ItemNotaTemporaria> extends BO<Pojo> {

    /**
     * Busca o item vinculado ao usuário atual.
     */
    Pojo buscaPorUsuario();
}
