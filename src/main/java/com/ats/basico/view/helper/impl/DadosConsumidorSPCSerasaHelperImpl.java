/*
 * Turns a Cliente and the Serasa consumer consultation attached to it into display-ready strings,
 * flags and sortable tables. Callers set the cliente, the PF and PJ sub-helpers and the table
 * configuration facade, then call processaParaExibicao. That call fills the name, the document and
 * the consultation fields and collections, passes the person-specific data to the PF or PJ helper,
 * and discards the cached tables. Each table getter then builds its table lazily from a copy of
 * the matching collection, so the cliente must be set and processed before the tables are read.
 * The remaining methods format single values for the page.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.basico.view.helper.DadosConsumidorPessoaFisicaSPCSerasaHelper;
import com.ats.basico.view.helper.DadosConsumidorPessoaJuridicaSPCSerasaHelper;
import com.ats.basico.view.helper.DadosConsumidorSPCSerasaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.integracaospc.model.pojo.ConsumidorSerasa;
import com.ats.integracaospc.model.pojo.ConsumidorSerasaPF;
import com.ats.integracaospc.model.pojo.ConsumidorSerasaPJ;
import com.ats.integracaospc.model.pojo.DadosChequeSemFundoSerasa;
import com.ats.integracaospc.model.pojo.DadosChequeSerasa;
import com.ats.integracaospc.model.pojo.DadosInadimplenciaSerasa;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DadosConsumidorSPCSerasaHelperImpl implements DadosConsumidorSPCSerasaHelper {

    /**
     * Source of every displayed value: processaParaExibicao reads all of its fields from this
     * client.
     */
    private Cliente cliente;

    private String nome;
    private String cpfCnpj;

    private String protocolo;
    private String dataHoraConsulta;
    private Boolean restricao;
    private String situacao;
    private String usuario;
    /**
     * The three collections feed the sortable tables. They are set to null when the client has no
     * consumer data, and their getters pass them through NullUtil.collectionNotNull before
     * returning them.
     */
    private Collection<DadosChequeSerasa> dadosChequeSerasa;
    private Collection<DadosChequeSemFundoSerasa> dadosChequeSemFundoSerasa;
    private Collection<DadosInadimplenciaSerasa> dadosInadimplenciaSerasa;
    private String endereco;
    /**
     * Set to true for a Fisica client and to false for any other type. It stays null until a
     * client with a type has been processed.
     */
    private Boolean pessoaFisica;

    /**
     * Sub-helpers for the person-type data. Their getters throw ConfigurationException when unset,
     * so the helper matching the client's type must be injected before processaParaExibicao runs.
     */
    private DadosConsumidorPessoaJuridicaSPCSerasaHelper dadosPJ;
    private DadosConsumidorPessoaFisicaSPCSerasaHelper dadosPF;

    /**
     * Cached tables, built on first access from the current collections. processaParaExibicao sets
     * them back to null so that the next access rebuilds them.
     */
    private TabelaOrdenavelHelper<DadosChequeSerasa> tabelaOrdenavelCheque;
    private TabelaOrdenavelHelper<DadosChequeSemFundoSerasa> tabelaOrdenavelChequeSemFundo;
    private TabelaOrdenavelHelper<DadosInadimplenciaSerasa> tabelaOrdenavelDadosInadimplencia;

    private ConfiguracaoTabelaFacade fachadaConfiguracao;

    /**
     * Does nothing when no cliente is set. Consultation values whose source is absent are
     * cleared.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void processaParaExibicao() {
        if (getCliente() != null) {
            setNome(NullUtil.stringNotNull(getCliente().getNome()));
            if (getCliente().getTipoPessoa() != null) {
                TipoPessoa tipo = getCliente().getTipoPessoa();
                String documento = null;
                // Any TipoPessoa that is not Fisica is cast to Juridica, and the consumer data is
                // cast to the matching PF or PJ subtype. The data is passed to the sub-helper
                // before its null check, so the sub-helper receives it even when it is null.
                if (tipo instanceof Fisica) {
                    documento = CNPJCPFUtil.formataCpf(((Fisica) tipo).getCpf());
                    setPessoaFisica(true);
                    getDadosPF().processaParaExibicao((ConsumidorSerasaPF) getCliente().getDadosConsumidorSerasa());
                } else {
                    documento = CNPJCPFUtil.formataCnpj(((Juridica) tipo).getCnpj());
                    setPessoaFisica(false);
                    getDadosPJ().processaParaExibicao((ConsumidorSerasaPJ) getCliente().getDadosConsumidorSerasa());
                }
                setCpfCnpj(documento);
            }
            // Without consumer data, the consultation values and the three collections are
            // cleared.
            if (getCliente().getDadosConsumidorSerasa() != null) {
                ConsumidorSerasa dadosConsumidor = getCliente().getDadosConsumidorSerasa();
                setProtocolo(dadosConsumidor.getProtocolo());
                setDataHoraConsulta(DateUtil.dataHoraParaString(dadosConsumidor.getDataHoraConsulta()));
                setRestricao(dadosConsumidor.getRestricao());
                setEndereco(NullUtil.stringNotNull(dadosConsumidor.getEndereco()));
                // Situacao depends on restricao alone. A true restriction gives COM RESTRIÇÕES,
                // and anything NullUtil.booleanNotNull reads as false gives NADA CONSTA.
                if (NullUtil.booleanNotNull(getRestricao())) {
                    setSituacao("COM RESTRIÇÕES");
                } else {
                    setSituacao("NADA CONSTA");
                }
                // With no user on the consultation, usuario is cleared.
                if (dadosConsumidor.getUsuario() != null) {
                    setUsuario(dadosConsumidor.getUsuario().getNome());
                } else {
                    setUsuario(null);
                }
                // Null collections from the consultation go through NullUtil.collectionNotNull
                // before they are stored.
                setDadosChequeSerasa(NullUtil.collectionNotNull(dadosConsumidor.getDadosChequeSerasa()));
                setDadosChequeSemFundoSerasa(NullUtil.collectionNotNull(dadosConsumidor.getDadosChequeSemFundo()));
                setDadosInadimplenciaSerasa(NullUtil.collectionNotNull(dadosConsumidor.getDadosInadimplencia()));
            } else {
                setProtocolo(null);
                setDataHoraConsulta(null);
                setRestricao(null);
                setEndereco("");
                setSituacao(null);
                setUsuario(null);
                setDadosChequeSerasa(null);
                setDadosChequeSemFundoSerasa(null);
                setDadosInadimplenciaSerasa(null);
            }

            // the tables are rebuilt from the new data on next access
            tabelaOrdenavelCheque = null;
            tabelaOrdenavelChequeSemFundo = null;
            tabelaOrdenavelDadosInadimplencia = null;
        }
    }

    public TabelaOrdenavelHelper<DadosChequeSerasa> getTabelaOrdenavelCheque() {
        if (tabelaOrdenavelCheque == null) {
            // The table works on an ArrayList copy taken now. Later changes to dadosChequeSerasa
            // are not shown until processaParaExibicao clears this cache and the getter runs
            // again.
            final List<DadosChequeSerasa> listaDados = NullUtil.listNotNull(
                    new ArrayList<DadosChequeSerasa>(getDadosChequeSerasa()));

            final String nomeView = "cheques";

            // The facade is fetched here, at table creation, so a missing facade raises
            // ConfigurationException on the first table access. The inner getter only returns this
            // captured reference.
            final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
            AbstractTabelaOrdenavelHelper<DadosChequeSerasa> helper = new AbstractTabelaOrdenavelHelper<DadosChequeSerasa>() {

                protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
                }

                protected List<DadosChequeSerasa> getListaDados() {
                    return listaDados;
                }

                protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
                    return fachadaConfiguracao;
                }

                // View name the base table helper uses together with the configuration facade.
                // Each of the three tables has its own name.
                protected String getNomeView() {
                    return "cheques";
                }

                // Each of the three tables shows at most 10 rows by default.
                public int getDefaultMaximoLinhas() {
                    return 10;
                }
            };
            tabelaOrdenavelCheque = helper;
        }
        return tabelaOrdenavelCheque;
    }

    public TabelaOrdenavelHelper<DadosChequeSemFundoSerasa> getTabelaOrdenavelChequeSemFundo() {
        if (tabelaOrdenavelChequeSemFundo == null) {
            // Built the same way as the cheque table, over a copy of dadosChequeSemFundoSerasa
            // under the view name chequesSemFundo.
            final List<DadosChequeSemFundoSerasa> listaDados = NullUtil.listNotNull(
                    new ArrayList<DadosChequeSemFundoSerasa>(getDadosChequeSemFundoSerasa()));

            final String nomeView = "chequesSemFundo";

            final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
            AbstractTabelaOrdenavelHelper<DadosChequeSemFundoSerasa> helper = new AbstractTabelaOrdenavelHelper<DadosChequeSemFundoSerasa>() {

                protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
                }

                protected List<DadosChequeSemFundoSerasa> getListaDados() {
                    return listaDados;
                }

                protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
                    return fachadaConfiguracao;
                }

                protected String getNomeView() {
                    return "chequesSemFundo";
                }

                public int getDefaultMaximoLinhas() {
                    return 10;
                }
            };
            tabelaOrdenavelChequeSemFundo = helper;
        }
        return tabelaOrdenavelChequeSemFundo;
    }

    public TabelaOrdenavelHelper<DadosInadimplenciaSerasa> getTabelaOrdenavelDadosInadimplencia() {
        if (tabelaOrdenavelDadosInadimplencia == null) {
            // Built the same way again, over a copy of dadosInadimplenciaSerasa under the view
            // name dadosInadimplencia.
            final List<DadosInadimplenciaSerasa> listaDados = NullUtil.listNotNull(
                    new ArrayList<DadosInadimplenciaSerasa>(getDadosInadimplenciaSerasa()));

            final String nomeView = "dadosInadimplencia";

            final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
            AbstractTabelaOrdenavelHelper<DadosInadimplenciaSerasa> helper = new AbstractTabelaOrdenavelHelper<DadosInadimplenciaSerasa>() {

                protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
                }

                protected List<DadosInadimplenciaSerasa> getListaDados() {
                    return listaDados;
                }

                protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
                    return fachadaConfiguracao;
                }

                protected String getNomeView() {
                    return "dadosInadimplencia";
                }

                public int getDefaultMaximoLinhas() {
                    return 10;
                }
            };
            tabelaOrdenavelDadosInadimplencia = helper;
        }
        return tabelaOrdenavelDadosInadimplencia;
    }

    /**
     * A null pessoaFisica, as before any processing, is read through NullUtil.booleanNotNull.
     */
    public Boolean exibeDadosPessoaFisica() {
        return NullUtil.booleanNotNull(getPessoaFisica());
    }

    /**
     * Returns an empty string for a null phone. Otherwise TelefoneUtil formats the phone.
     */
    public String formataTelefone(Telefone telefone) {
        String tel = "";
        if (telefone != null) {
            tel = TelefoneUtil.toString(telefone);
        }
        return tel;
    }

    /**
     * Builds the cheque label from the number and the check digit. Number 123 with digit 4 gives
     * "123 - 4", number 123 with digit 0 gives "123", and number 0 gives an empty string whatever
     * the digit is.
     */
    public String montaDadosCheque(DadosChequeSemFundoSerasa cheque) {
        StringBuilder retorno = new StringBuilder();
        if (cheque != null) {
            if (NullUtil.integerNotNull(cheque.getNumeroCheque()) > 0 && NullUtil.integerNotNull(
                    cheque.getDigitoCheque()) > 0) {
                retorno.append(cheque.getNumeroCheque()).append(" - ").append(cheque.getDigitoCheque());
            } else if (NullUtil.integerNotNull(cheque.getNumeroCheque()) > 0) {
                retorno.append(cheque.getNumeroCheque());
            }
        }
        return retorno.toString();
    }

    /**
     * True only when a client is set and its bloqueiaVendaChequeReceber flag reads as true.
     */
    public Boolean clienteBloqueado() {
        if (getCliente() != null && NullUtil.booleanNotNull(getCliente().getBloqueiaVendaChequeReceber())) {
            return true;
        }
        return false;
    }

    public String getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(String protocolo) {
        this.protocolo = protocolo;
    }

    public String getDataHoraConsulta() {
        return dataHoraConsulta;
    }

    public void setDataHoraConsulta(String dataHoraConsulta) {
        this.dataHoraConsulta = dataHoraConsulta;
    }

    public Boolean getRestricao() {
        return restricao;
    }

    public void setRestricao(Boolean restricao) {
        this.restricao = restricao;
    }

    public String getSituacao() {
        return situacao;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    /**
     * Passes the field through NullUtil.collectionNotNull, so the table getters copy the result
     * without checking it for null.
     */
    public Collection<DadosChequeSerasa> getDadosChequeSerasa() {
        return NullUtil.collectionNotNull(dadosChequeSerasa);
    }

    public void setDadosChequeSerasa(Collection<DadosChequeSerasa> dadosChequeSerasa) {
        this.dadosChequeSerasa = dadosChequeSerasa;
    }

    public Collection<DadosChequeSemFundoSerasa> getDadosChequeSemFundoSerasa() {
        return NullUtil.collectionNotNull(dadosChequeSemFundoSerasa);
    }

    public void setDadosChequeSemFundoSerasa(Collection<DadosChequeSemFundoSerasa> dadosChequeSemFundoSerasa) {
        this.dadosChequeSemFundoSerasa = dadosChequeSemFundoSerasa;
    }

    public Collection<DadosInadimplenciaSerasa> getDadosInadimplenciaSerasa() {
        return NullUtil.collectionNotNull(dadosInadimplenciaSerasa);
    }

    public void setDadosInadimplenciaSerasa(Collection<DadosInadimplenciaSerasa> dadosInadimplenciaSerasa) {
        this.dadosInadimplenciaSerasa = dadosInadimplenciaSerasa;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public Cliente getCliente() {
        return cliente;
    }

    @Override
    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public Boolean getPessoaFisica() {
        return pessoaFisica;
    }

    public void setPessoaFisica(Boolean pessoaFisica) {
        this.pessoaFisica = pessoaFisica;
    }

    public DadosConsumidorPessoaJuridicaSPCSerasaHelper getDadosPJ() {
        if (dadosPJ == null) {
            throw new ConfigurationException("Helper de Pessoa jurídica não configurado corretamente.");
        }
        return dadosPJ;
    }

    public void setDadosPJ(DadosConsumidorPessoaJuridicaSPCSerasaHelper dadosPJ) {
        this.dadosPJ = dadosPJ;
    }

    public DadosConsumidorPessoaFisicaSPCSerasaHelper getDadosPF() {
        if (dadosPF == null) {
            throw new ConfigurationException("Helper de Pessoa física não configurado corretamente.");
        }
        return dadosPF;
    }

    public void setDadosPF(DadosConsumidorPessoaFisicaSPCSerasaHelper dadosPF) {
        this.dadosPF = dadosPF;
    }

    /**
     * Only the table getters call this, so a missing facade surfaces at the first table access.
     */
    public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
        if (fachadaConfiguracao == null) {
            throw new ConfigurationException("Fahcada de configuração da tabela não informada.");
        }
        return fachadaConfiguracao;
    }

    public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
        this.fachadaConfiguracao = fachadaConfiguracao;
    }

}
