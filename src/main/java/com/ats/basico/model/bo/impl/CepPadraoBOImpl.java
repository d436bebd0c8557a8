/*
 * Turns a postal code into an address. buscaCepPadrao cleans the number and fetches the matching
 * CepPadrao record from the DAO. converteEndereco then builds an Endereco from that record, in
 * this order: the default country, the state found by country and UF, the city found by state and
 * name, and an existing or new Cep. A missing default country stops the conversion with an
 * exception. A missing state or city is only logged, and the address is returned without a city.
 * Every collaborator is injected through a setter.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.exception.CepPadraoException;
import com.ats.basico.model.bo.CepBO;
import com.ats.basico.model.bo.CepPadraoBO;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.bo.PaisBO;
import com.ats.basico.model.dao.CEPPadraoDAO;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pais;
import com.ats.basico.model.pojo.ceppadrao.CepPadrao;
import com.ats.basico.model.pojo.ceppadrao.TipoLogradouroCepPadrao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CepPadraoBOImpl implements CepPadraoBO {

    private static final Logger logger = LoggerFactory.getLogger(CepPadraoBOImpl.class);

    private CEPPadraoDAO dao;
    private PaisBO<Pais> paisBO;
    private EstadoBO<Estado> estadoBO;
    private CidadeBO<Cidade> cidadeBO;
    private CepBO<Cep> cepBO;

    @Override
    public CepPadrao buscaCepPadrao(String numeroCep) {
        // Null or empty input returns null without touching the DAO, so callers get the same null
        // as for a code that is not found.
        if (NullUtil.isEmpty(numeroCep)) {
            return null;
        }

        // Removes every run of non-digits, so "12345-678" becomes "12345678" before the length
        // rule is applied.
        numeroCep = numeroCep.replaceAll("[^0-9]+", "");
        // The exact-length rule of 8 is checked by valida() before the DAO is reached; "1234-567"
        // reduces to 7 digits and is rejected here.
        new ValidationDSL().tamanhoExato("CEP", numeroCep, 8).valida();

        return getDao().buscaPeloCEP(numeroCep);
    }

    @Override
    public Endereco converteEndereco(CepPadrao cepPadrao) {
        if (cepPadrao == null) {
            return null;
        }

        // O país é obrigatório
        Pais pais = getPaisBO().paisDefault();
        // The default country is the one hard requirement, because the state lookup is keyed by
        // it; without it no partial address is returned.
        if (pais == null) {
            throw new CepPadraoException("País padrão não definido. Favor marcar um país como padrão no cadastro de países, "
                    + "a fim de possibilitar a pesquisa por CEP.");
        }

        // Se existir o país, obtem o estado
        Estado estado = null;
        if (pais != null) {
            estado = getEstadoBO().busca(pais, cepPadrao.getUf());

            // A missing state is only logged, and estado stays null, which skips the city lookup
            // below and leaves the address without a city.
            if (estado == null) {
                logger.warn(MessageFormat.format("O estado \"{0}\" vinculado ao CEP pesquisado não está cadastrado. "
                        + "Favor cadastrar o estado na rotina de cadastro de unidade federativa.", cepPadrao.getUf()));
            }
        }

        // Se existir o estado, obtem a cidade
        Cidade cidade = null;
        if (estado != null) {
            cidade = getCidadeBO().buscaCidade(estado, cepPadrao.getCidade());
            if (cidade == null) {
                logger.warn(MessageFormat.format("A cidade \"{0}\" vinculada ao CEP pesquisado não está cadastrada. "
                        + "Favor cadastrar a cidade através da rotina de castrado de cidade.", cepPadrao.getCidade()));
            }
        }

        // Pega o CEP
        Cep cep = getCepBO().buscaPorNumeroCep(cepPadrao.getCep());
        // An unknown number still gets a Cep object that carries only the number, so the address
        // always has a cep; nothing here persists it.
        if (cep == null) {
            cep = new Cep();
            cep.setNumero(cepPadrao.getCep());
        }

        // Constrói o endereço
        Endereco end = new Endereco();
        // valueOf needs getTipoLoc() to be exactly a constant name of TipoLogradouroCepPadrao,
        // otherwise the language throws IllegalArgumentException; the mapped type's enum name is
        // stored as text.
        end.setTipo(TipoLogradouroCepPadrao.valueOf(cepPadrao.getTipoLoc()).getTipo().name());
        end.setLogradouro(cepPadrao.getRua());
        end.setBairro(cepPadrao.getBairro());
        end.setCidade(cidade);
        end.setCep(cep);

        return end;
    }

    /**
     * This getter and the ones below throw ConfigurationException when their dependency was never
     * injected, so missing wiring shows up at first use with a clear message.
     */
    public CEPPadraoDAO getDao() {
        if (dao == null) {
            throw new ConfigurationException("DAO de CEP Padrão não informado.");
        }
        return dao;
    }

    public void setDao(CEPPadraoDAO dao) {
        this.dao = dao;
    }

    public PaisBO<Pais> getPaisBO() {
        if (paisBO == null) {
            throw new ConfigurationException("BO de país não informado.");
        }
        return paisBO;
    }

    public void setPaisBO(PaisBO<Pais> paisBO) {
        this.paisBO = paisBO;
    }

    public EstadoBO<Estado> getEstadoBO() {
        if (estadoBO == null) {
            throw new ConfigurationException("BO de estado não informado.");
        }
        return estadoBO;
    }

    public void setEstadoBO(EstadoBO<Estado> estadoBO) {
        this.estadoBO = estadoBO;
    }

    public CidadeBO<Cidade> getCidadeBO() {
        if (cidadeBO == null) {
            throw new ConfigurationException("BO de cidade não informado.");
        }

        return cidadeBO;
    }

    public void setCidadeBO(CidadeBO<Cidade> cidadeBO) {
        this.cidadeBO = cidadeBO;
    }

    public CepBO<Cep> getCepBO() {
        if (cepBO == null) {
            throw new ConfigurationException("BO de CEP não informado.");
        }

        return cepBO;
    }

    public void setCepBO(CepBO<Cep> cepBO) {
        this.cepBO = cepBO;
    }
}
