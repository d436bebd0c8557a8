/*
 * Business rules for cities. Validation gathers messages from the base class and from this class's
 * own field checks, IBGE rules and state and country consistency, then raises them together. The
 * duplicate-name check runs last and on its own. Lookups parse semicolon-separated "UF;city"
 * strings. Existence of an IBGE code is checked against a reference table read lazily through
 * LeitorTabelaSefaz and kept in memory. Country and state BOs are injected and used for default
 * values.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.bo.PaisBO;
import com.ats.basico.model.dao.CidadeDAO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pais;
import com.ats.basico.model.pojo.auxiliar.MunicipioIBGE;
import com.ats.basico.model.pojo.filtro.CidadeFilter;
import com.ats.basico.model.util.LeitorTabelaSefaz;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.LazyInitializationException;

/**
 * Implementacao da Classe de Regra de Negócios de Cidade
 *
 */
public class CidadeBOImpl<Pojo extends Cidade> extends CadastroBaseBOImpl<Pojo> implements CidadeBO<Pojo> {

    private static final long serialVersionUID = -3226835049073320350L;

    private static final Logger logger = Logger.getLogger(CidadeBOImpl.class);

    private EstadoBO<Estado> estadoBO;
    private PaisBO<Pais> paisBO;
    /**
     * Filled once on first use by getMunicipiosIbge and then reused; it is keyed by IBGE code.
     */
    private Map<Integer, MunicipioIBGE> municipiosIbge;

    @Override
    public Collection<Pojo> filtraCidades(Collection<Pojo> cidades, String nomeCidade) {
        Collection<Pojo> novaListaCidades = new ArrayList<Pojo>();

        logger.debug("Entrando em filtraCidades(Collection cidades, String nomeCidade)");

        try {
            // Matching is a case-insensitive prefix test, so "camp" keeps "Campinas". A null name
            // returns an empty list. An exception is logged, and the cities already matched are
            // returned.
            if (nomeCidade != null) {
                for (Pojo cidade : cidades) {
                    if (cidade.getNome().toLowerCase().startsWith(nomeCidade.toLowerCase())) {
                        novaListaCidades.add(cidade);
                    }
                }
                return novaListaCidades;
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return novaListaCidades;
    }

    @Override
    public boolean valida(Pojo pojo) {
        logger.debug("Entrando em  CidadeBOImpl.valida(Pojo pojo).");

        ValidationDSL validation = new ValidationDSL();

        try {
            // Base-class messages are collected rather than thrown, so the user sees them together
            // with this class's field errors in one ValidationException.
            super.valida(pojo);
        } catch (ValidationException e) {
            validation.adiciona(e.getMensagens());
        }

        validation.validaCampoNaoNulo("País", pojo.getPais())
                .validaCampoNaoVazio("Nome da cidade", pojo.getNome())
                .validaCampoNaoNulo("Código IBGE", pojo.getCodigoIBGE());

        // UF is required only when the chosen country has states; the state must then belong to
        // that country, and a null state is left to the naoNulo message.
        if (pojo.getPais() != null && !NullUtil.isEmpty(pojo.getPais().getEstados())) {
            validation.naoNulo("UF", pojo.getEstado())
                    .verdadeiro("O estado não pertence ao país informado. Verifique os dados informados e tente novamente.",
                    pojo.getEstado() == null || pojo.getEstado().getPais().equals(pojo.getPais()));
        }

        // Verifica o código IBGE
        if (pojo.getCodigoIBGE() != null) {
            // Zero counts as unfilled: it adds the required-field error and is cleared to null
            // instead of being checked for duplicates.
            if (pojo.getCodigoIBGE() == 0) {
                validation.erro("O preenchimento do campo \"Código IBGE\" é obrigatório.");
                pojo.setCodigoIBGE(null);
            } else {
                validaCodigoIbgeRepetido(pojo, validation);
            }
        }

        // Field errors are raised before the duplicate-name query. That query throws its own
        // exception, whose text names the state or, when there is none, the country.
        validation.valida();
        validaCidadeRepetida(pojo);

        return true;
    }

    private void validaCodigoIbgeRepetido(Pojo pojo, ValidationDSL validation) {
        // Ignora a validação de código IBGE repetido quando o valor é 0000000 ou 9999999.
        if (NullUtil.integerNotNull(pojo.getCodigoIBGE()) > 0 && pojo.getCodigoIBGE() != 9999999) {
            validation.falso("Já existe uma cidade cadastrada com este código IBGE.", getCidadeDAO().isCodigoIbgeRepetido(pojo));
        }
    }

    private void validaCidadeRepetida(Pojo pojo) {
        if (getCidadeDAO().isNomeCidadeRepetido(pojo)) {
            // Checa o estado ou o país para ajustar a mensagem
            StringBuilder erro = new StringBuilder("Cidade já cadastrada para este ");
            erro.append(pojo.getEstado() != null ? "estado." : "país.");
            throw new ValidationException(erro.toString());
        }
    }

    @Override
    public Collection<Pojo> lookupPorValor(String valor) {
        logger.debug(new StringBuilder("Entrando em lookupPorValor(").append(valor).append(")").toString());

        if (valor == null) {
            return Collections.emptyList();
        }

        // Recupera os parametros
        String[] valorAll = valor.split(";");

        // 0 eh o idEstado
        Long idUF = Long.valueOf(valorAll[0]);

        /*
         * 1 eh o nome aproximado da cidade.
         * Pode vir 2 casos: somente a UF escolhida, com um ponto e virgula (";")
         * Ou ainda, vem a UF e o nome da cidade.
         */
        String valorNomeCidade = NullUtil.length(valorAll) > 1 ? valorAll[1] : "";

        return getCidadeDAO().lookupCidades(idUF, valorNomeCidade);
    }

    @Override
    public Pojo lookupPorChave(String valor) {
        Pojo cidade = null;

        logger.debug(new StringBuilder("Entrando em lookupPorChave(").append(valor).append(")").toString());

        if (valor != null) {
            Long idCidade;
            String valorIDUF = "";
            String valorIDCidade = "";
            String[] valorAll = valor.split(";");

            // Se Length for 2 então possui UF na informação
            if (valorAll.length == 2) {
                valorIDUF = valorAll[0];
                valorIDCidade = valorAll[1];
            } else {
                valorIDUF = null;
                valorIDCidade = valor;
            }

            Long idUF = NullUtil.isEmpty(valorIDUF) ? null : Long.valueOf(valorIDUF);
            idCidade = Long.valueOf(valorIDCidade);

            //
            // Checa se cidade pertence a UF informada.
            //
            cidade = (Pojo) new Cidade();
            cidade.setId(idCidade);
            cidade = busca(cidade);

            if (cidade != null && idUF != null && !cidade.getEstado().getId().equals(idUF) && (valorAll.length == 2)) {
                cidade = null; // Não recupera a cidade de outra UF.
            }
        }
        return cidade;
    }

    @Override
    public List<ChaveValor<Long, String>> lookupCidadesFiliais(long idEstado, String valor, int maxResults) {
        return getCidadeDAO().lookupCidadesFiliais(idEstado, valor, maxResults);
    }

    @Override
    public Pojo buscaCidade(Pojo pojo) {
        /* Vale a pena guardar em algum objeto?
         * Isso parece que deixa o sistema especifico demais para um único modelo de negócio
         */
        Collection<Pojo> cidades = buscaTodos();
        if (cidades != null && cidades.size() > 0) {
            for (Pojo pj : cidades) {
                if (pj.getId().equals(pojo.getId())) {
                    pojo = pj;
                    return pojo;
                }
            }
        }
        return null;
    }

    @Override
    public Pojo limpa(Pojo pojo) {
        pojo = super.limpa(pojo);

        // Define o país default.
        pojo.setPais(getPaisBO().paisDefault());

        return pojo;
    }

    @Override
    public void preencheDefaultsFiltro(CidadeFilter filtro) {
        // The filter is reset to the default country, with no state and no name, so a search
        // starts country-wide.
        filtro.setPais(getPaisBO().paisDefault());
        filtro.setEstado(null);
        filtro.setNomeCidade(null);
    }

    @Override
    public Pojo buscaCidade(Estado estado, String nomeCidade) {
        return getCidadeDAO().buscaCidade(estado, nomeCidade);
    }

    @Override
    public void inicializaParaExibicao(Pojo pojo) {
        if (pojo == null) {
            return;
        }

        // Verifica se existe um estado relacionado a cidade.
        PersistentUtil.inicializa(pojo.getEstado());

        if (pojo.getEstado() != null) {

            /*
             * Chama para carregar os nomes (getNome) se existir um estado 
             * relacionado a cidade.
             */
            pojo.getEstado().getNome();
        }
    }

    @Override
    public boolean existeCodigoIBGE(int codigoIbge) {
        // Checks the in-memory IBGE table, not the registered cities; buscaCodigoIBGE below
        // queries the database.
        return getMunicipiosIbge().containsKey(codigoIbge);
    }

    @Override
    public Pojo buscaCodigoIBGE(int codigoIbge) {
        return getCidadeDAO().buscaCodigoIBGE(codigoIbge);
    }

    /**
     * Synchronized so that concurrent first calls build the map only once. Columns 0 to 3 are the
     * code, the name, the start date and the end date. A repeated code keeps the last row read.
     */
    private synchronized Map<Integer, MunicipioIBGE> getMunicipiosIbge() {
        if (municipiosIbge == null) {
            municipiosIbge = new HashMap<Integer, MunicipioIBGE>();
            LeitorTabelaSefaz leitor = new LeitorTabelaSefaz(MunicipioIBGE.class);

            while (leitor.hasNext()) {
                leitor.next();

                MunicipioIBGE municipio = new MunicipioIBGE();
                municipio.setCodigo(leitor.getInteger(0));
                municipio.setNome(leitor.getString(1));
                municipio.setDataInicio(leitor.getDate(2));
                municipio.setDataFinal(leitor.getDate(3));

                municipiosIbge.put(municipio.getCodigo(), municipio);
            }
        }

        return municipiosIbge;
    }

    @SuppressWarnings("unchecked")
    protected CidadeDAO<Pojo> getCidadeDAO() {
        return (CidadeDAO<Pojo>) getCadastroBaseDAO();
    }

    @Override
    public boolean exclui(Pojo pojo) {
        // Refused while any record still references the city, before the base delete runs.
        new ValidationDSL().falso("Exclusão inválida. Existem registros cadastrado(s) com esta cidade.",
                getCidadeDAO().verificaUtilizacaoDaCidade(pojo)).valida();

        return super.exclui(pojo);
    }

    @Override
    public void inclui(Pojo pojo) {
        // The name is stored in upper case on insert; a null name throws NullPointerException
        // here, before any validation.
        String cidade = pojo.getNome().toUpperCase();
        pojo.setNome(cidade);
        super.inclui(pojo);
    }

    @Override
    public int obtemCodigoIBGE(Cidade cidade) {
        try {
            return NullUtil.integerNotNull(cidade.getCodigoIBGE());
        } catch (LazyInitializationException e) {
            logger.debug("Erro ao obter o código IBGE da cidade", e);
            cidade = (Cidade) buscaPeloId(PersistentUtil.getId(cidade));
            return NullUtil.integerNotNull(cidade.getCodigoIBGE());
        }
    }

    public PaisBO<Pais> getPaisBO() {
        if (paisBO == null) {
            throw new ConfigurationException("PaisBO não está instanciado.");
        }

        return paisBO;
    }

    public void setPaisBO(PaisBO<Pais> paisBO) {
        this.paisBO = paisBO;
    }

    public EstadoBO<Estado> getEstadoBO() {
        if (estadoBO == null) {
            throw new ConfigurationException("EstadoBO não está instanciado.");
        }

        return estadoBO;
    }

    public void setEstadoBO(EstadoBO<Estado> estadoBO) {
        this.estadoBO = estadoBO;
    }
}
