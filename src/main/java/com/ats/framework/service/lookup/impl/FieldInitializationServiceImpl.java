package com.ats.framework.service.lookup.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.DataLoadingException;
import com.ats.framework.model.bo.FieldInitializationBO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.service.lookup.FieldInitializationService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;

import org.apache.log4j.Logger;

/**
 * Provê a possibilidade de inicialização de propriedades lazy dos objetos.
 *
 */
public class FieldInitializationServiceImpl<Pojo extends Persistent> implements FieldInitializationService<Pojo> {
    private FieldInitializationBO<Pojo> bo;
    private static final Logger logger = Logger.getLogger(FieldInitializationServiceImpl.class);

    @Override
    public void inicializaPropriedade(Pojo objeto, String propriedade) {
        logger.debug("Entrando em inicializaPropriedade(" + objeto + ", " + propriedade + ")");
        try {
            getBo().inicializaPropriedade(objeto, propriedade);
        } catch (Exception e) {
            // stringNotNull keeps a null property name from breaking the message. Any failure,
            // including a missing BO, reaches the caller as DataLoadingException.
            throw new DataLoadingException("Erro ao inicializar a propriedade " + NullUtil.stringNotNull(propriedade).trim() + " do objeto persistente " + objeto, e);
        }
    }

    /**
     * Dado um objeto e um caminho de propriedades separado por pontos, recupera via reflexão cada campo do caminho e,
     * caso o valor obtido seja um {@link Persistent} e ainda reste parte do caminho, chama novamente este método.
     *
     * @param objeto o objeto a ser interrogado atrás de propriedades
     * @param propriedades o nome da propriedade cujo valor devemos buscar
     */
    @Override
    public void inicializaPropriedade(Object objeto, String propriedades) {
        logger.debug("Entrando em inicializaPropriedade(" + objeto + ", " + propriedades + ")");

        String[] prop;
        String restante = propriedades;

        try {
            while (!NullUtil.isEmpty(restante)) {
                // The split is limited to two parts, so each pass takes only the first segment.
                // For example, "cliente.endereco.cidade" gives "cliente" and the remainder
                // "endereco.cidade".
                prop = restante.split("\\.", 2);

                String nomePropriedade = prop[0];

                if (prop.length > 1) {
                    restante = prop[1];
                } else {
                    restante = null;
                }

                objeto = ClassUtil.getValorPropriedade(objeto, nomePropriedade);

                // The recursive call is made only when the value reached is Persistent and some
                // path remains. The loop itself also keeps walking that remainder.
                if ((objeto instanceof Persistent) && restante != null) {
                    inicializaPropriedade(objeto, restante);
                }
            }
        } catch (Exception e) {
            // By this point objeto holds the last value reached along the path, not the object
            // passed in.
            throw new DataLoadingException("Erro ao inicializar a propriedade " + propriedades + " do objeto " + objeto, e);
        }
    }

    @Override
    public void inicializaPropriedades(Pojo objeto, String propriedades) {
        // Newlines count as spaces, and entries are split on commas, trimmed and skipped when
        // blank. For example, "a.b,\n c,," yields "a.b" and "c". Overload resolution sends each
        // entry to the Pojo version, which goes through the BO.
        for (String prop : propriedades.replace("\n", " ").trim().split("\\,")) {
            prop = NullUtil.stringNotNull(prop).trim();

            if (!"".equals(prop)) {
                inicializaPropriedade(objeto, prop);
            }
        }
    }

    @Override
    public void inicializaPropriedades(Object objeto, String propriedades) {
        // This uses the same list parsing, but each entry goes to the reflective path walk instead
        // of the BO.
        for (String prop : propriedades.replace("\n", " ").trim().split("\\,")) {
            prop = NullUtil.stringNotNull(prop).trim();

            if (!"".equals(prop)) {
                inicializaPropriedade(objeto, prop);
            }
        }
    }

    /**
     * Retorna o BO responsável pela inicialização dos campos lazy dos objetos
     *
     * @return o BO responsável pela inicialização
     */
    public FieldInitializationBO<Pojo> getBo() {
        // When no BO was set, this fails on first use rather than when the service is wired.
        if (bo == null) {
            throw new ConfigurationException("BO não configurado.");
        }

        return bo;
    }

    /**
     * Estabelece o BO responsável pela inicialização dos campos lazy
     *
     * @param lookupBO o BO responsável pela inicialização
     */
    public void setBo(FieldInitializationBO<Pojo> lookupBO) {
        this.bo = lookupBO;
    }
}
