/*
 * Wraps an injected ParameterBO to read parameters by key, globally or per branch. Writes reload
 * the stored record, fill in value and binary data, insert or update it, and then flush. Also
 * supplies descriptions of parameter keys from a properties resource that is loaded on first use.
 * setBo must be called before any other method, because getBo throws ConfigurationException while
 * bo is null.
 */
package com.ats.framework.model.bo.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ParameterException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.bo.ParameterBO;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.util.Descritor;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParametroBOImpl<Pojo extends Parametro> extends AbstractParametroBO<Pojo> implements FlushingBO,
        Descritor<String> {

    private static final Logger logger = LoggerFactory.getLogger(ParametroBOImpl.class);

    private ParameterBO<Pojo> bo;
    private Properties descricoesParametros;

    @Override
    public Pojo getParametro(final String chave) {
        return getBo().lookupPorChave(chave);
    }

    @Override
    public Pojo getParametro(final Long filialId, final String chave) {
        // Reverses the argument order for the delegate, whose signature is (chave, idFilial).
        return getBo().getParametro(chave, filialId);
    }

    @Override
    public void setParametro(final String chave, final String valor, final byte[] dados) {
        logger.info(new StringBuilder("Entrando em setParametro(").append(chave).append(", ").append(valor)
                .append(", ...)").toString());
        try {
            Pojo pojo = getParametro(chave);
            gravaParametro(pojo, null, chave, valor, dados);
        } catch (ValidationException e) {
            throw new ValidationException(e);
        } catch (Exception e) {
            throw new ParameterException("Erro ao setar o parâmetro " + chave, e);
        }
    }

    @Override
    public void setParametro(final Long filialId, final String chave, final String valor, final byte[] dados) {
        logger.debug(new StringBuilder("Entrando em setParametro(").append(filialId).append(", ").append(chave)
                .append(", ").append(valor).append(", ...)").toString());
        try {
            // The branch lookup goes through the cache and needs a non-null filialId, otherwise
            // getParametroComposto throws.
            Pojo pojo = getParametro(filialId, chave);
            gravaParametro(pojo, filialId, chave, valor, dados);
        } catch (ValidationException e) {
            throw new ValidationException(e);
        } catch (Exception e) {
            throw new ParameterException("Erro ao setar o parâmetro " + chave, e);
        }
    }

    /**
     * Inclui o parâmetro, ou altera o registro existente no banco, e descarrega as alterações.
     */
    private void gravaParametro(Pojo pojo, final Long filialId, final String chave, final String valor,
            final byte[] dados) {
        // A found parameter is replaced by a fresh database read, so the update applies to the
        // stored state and not to the cached copy.
        if (pojo != null) {
            pojo = getBo().getParametroBanco(pojo);
        }
        // Neither an absent parameter nor a failed database read stops the write; a new Parametro
        // is created instead.
        if (pojo == null) {
            logger.debug("Parâmetro inexistente. Será incluído um novo registro.");
            pojo = (Pojo) new Parametro();
        }
        // All four fields are overwritten, so a null filialId stores a global parameter.
        pojo.setChave(chave);
        pojo.setIdFilial(filialId);
        pojo.setValor(valor);
        pojo.setValorBlob(dados);
        // The presence of an id decides between insert and update.
        if (pojo.getId() == null) {
            getBo().inclui(pojo);
        } else {
            getBo().altera(pojo);
        }
        flush();
    }

    @Override
    public void flush() {
        ((FlushingBO) getBo()).flush();
    }

    @Override
    public String descreve(final String chave) {
        // On first use, reads the properties from a path resolved relative to ParameterBOImpl's
        // package. An IOException is logged, and whatever was loaded (possibly nothing) is kept.
        if (descricoesParametros == null) {
            synchronized (this) {
                Properties props = new Properties();
                try (InputStream in = ParameterBOImpl.class.getResourceAsStream("resource/descricaoParametros.properties")) {
                    props.load(in);
                } catch (IOException e) {
                    logger.error("Erro ao carregar as descrições de parâmetros.", e);
                }
                descricoesParametros = props;
            }
        }
        // Returns null for a key with no description.
        return descricoesParametros.getProperty(chave);
    }

    public ParameterBO<Pojo> getBo() {
        if (bo == null) {
            throw new ConfigurationException("BO não configurado.");
        }
        return bo;
    }

    public void setBo(final ParameterBO<Pojo> bo) {
        this.bo = bo;
    }

}
