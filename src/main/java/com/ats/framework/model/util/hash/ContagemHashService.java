package com.ats.framework.model.util.hash;

/**
 * Serviço de atualização e validação da contagem das entidades.
 */
public interface ContagemHashService {

    /**
     * Recomputes and stores the row count for the given entity class.
     */
    void atualizaContagem(Class<?> entidade);

    boolean validaContagem(Class<?> entidade);

    /**
     * Returns true for an empty argument list.
     */
    boolean validaContagens(Class<?>... entidades);

}
