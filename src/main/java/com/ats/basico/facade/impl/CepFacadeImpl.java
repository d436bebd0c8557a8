/*
 * Resolves addresses and CEP records through three injected BOs. The String lookup goes through
 * CepPadraoBO, whose getter throws ConfigurationException when it was not injected, and converts
 * the CepPadrao it finds into an Endereco. The Pojo lookup and buscaCepPeloNumero catch any
 * Exception, log only its message, and then return a freshly built empty object, so a failure
 * yields an empty Endereco or Cep instead of an exception.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.CepFacade;
import com.ats.basico.model.bo.CepBO;
import com.ats.basico.model.bo.CepPadraoBO;
import com.ats.basico.model.bo.EnderecoBO;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.ceppadrao.CepPadrao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import org.apache.log4j.Logger;

public class CepFacadeImpl<Pojo extends Cep> extends GenericCadastroFacade<Pojo> implements CepFacade<Pojo> {

    // UID DA CLASSE
    private static final long serialVersionUID = -34971002254493505L;

    private static final Logger logger = Logger.getLogger(CepFacadeImpl.class);

    private EnderecoBO<Endereco> enderecoBO;
    private CepBO<Cep> cepBO;
    private CepPadraoBO cepPadraoBO;

    @Override
    public Endereco buscaEnderecoPeloCEP(String cep) {
        logger.debug(new StringBuilder("Entrando em buscaEnderecoPeloCEP(").append(cep).append(")").toString());

        // Both steps go through getCepPadraoBO(), so a missing BO fails with
        // ConfigurationException before any lookup runs.
        CepPadrao cepPadrao = this.getCepPadraoBO().buscaCepPadrao(cep);
        return this.getCepPadraoBO().converteEndereco(cepPadrao);
    }

    @Override
    public Endereco buscaEnderecoPeloCEP(Pojo cep) {
        logger.debug("EXECUTANDO buscaEnderecoPeloCEP(Cep cep);");
        // This default is returned only when the BO throws. A null returned by the BO is passed
        // through as it is.
        Endereco endereco = new Endereco();

        try {
            endereco = this.getEnderecoBO().retornaEnderecoPeloCEP(cep);
        } catch (Exception e) {
            // Only the message is logged, not the stack trace, and the exception is not rethrown.
            logger.error(e.getMessage());
        }

        return endereco;
    }

    @Override
    public Cep buscaCepPeloNumero(String cep) {
        logger.debug("EXECUTANDO buscaCepPeloNumero(String numero);");
        Cep objCep = new Cep();

        try {
            // This reads the field directly instead of calling getCepBO(). If cepBO was never set,
            // the NullPointerException is caught below and the empty Cep is returned.
            objCep = this.cepBO.buscaPorNumeroCep(cep);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        return objCep;
    }

    public EnderecoBO<Endereco> getEnderecoBO() {
        return enderecoBO;
    }

    public void setEnderecoBO(EnderecoBO<Endereco> enderecoBO) {
        this.enderecoBO = enderecoBO;
    }

    public CepBO<Cep> getCepBO() {
        return cepBO;
    }

    public void setCepBO(CepBO<Cep> cepBO) {
        this.cepBO = cepBO;
    }

    /**
     * The BO may be left unset at wiring time, but it is required when
     * buscaEnderecoPeloCEP(String) first uses it.
     */
    public CepPadraoBO getCepPadraoBO() {
        if (cepPadraoBO == null) {
            throw new ConfigurationException("BO de CEP padrão não informado.");
        }

        return cepPadraoBO;
    }

    public void setCepPadraoBO(CepPadraoBO cepPadraoBO) {
        this.cepPadraoBO = cepPadraoBO;
    }

}
