package com.ats.framework.view.converter;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.NullUtil;

import java.util.Collection;

import javax.faces.convert.ConverterException;

import org.apache.log4j.Logger;

/**
 * Ao invés de usar o campo chave para realização da consulta, permite a
 * utilização de lookup por valor para obter o lookup.<br>
 *
 * @param <Pojo>
 */
public class PersistentValueConverter<Pojo extends Persistent> extends PersistentConverter<Pojo> {

    private static final Logger logger = Logger.getLogger(PersistentValueConverter.class);

    @Override
    protected Pojo realizaLookup(final BO<Pojo> bo, final String chave) {

        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em realizaLookup(").append(bo).append(", ").append(chave)
                    .append(")").toString());
        }

        if (NullUtil.isEmpty(chave)) {
            return null;
        }

        final Collection<Pojo> results = bo.lookupPorValor(chave);

        if (NullUtil.isEmpty(results)) {
            logger.debug(new StringBuilder("Nenhum resultado encontrado para a chave \"").append(chave).append("\".")
                    .toString());
            lancaErroChaveNaoLocalizada(chave);
        } else if (results.size() > 1) {
            logger.debug(
                    new StringBuilder("Múltiplos resultados encontrados para a chave \"").append(chave).append("\".")
                            .toString());
            // múltiplos resultados também são tratados como registro não localizado
            lancaErroChaveNaoLocalizada(chave);
        }

        // iterar e validar objetos
        for (final Pojo result : results) {

            final Object valorChave = extraiValorCampoChave(result);

            // trim para não considerar espaços nas extremidades
            if ((valorChave != null) && (chave.trim().equals(valorChave.toString().trim()))) {
                return result;
            }
        }

        // não encontrou, lançar erro
        lancaErroChaveNaoLocalizada(chave);

        // apenas para evitar problemas de compilação
        return null;
    }

    protected void lancaErroChaveNaoLocalizada(final String chave) {
        logger.error(new StringBuilder("Registro não localizado. bo: ").append(getNomeBO()).append(", chave: ")
                .append(chave).toString());
        throw new ConverterException("Registro não localizado.");
    }

}
