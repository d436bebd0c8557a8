/*
 * Turns cash movements into cash-book entries, each holding its movements, entry and exit totals,
 * a previous balance and a current balance. geraDadosRelatorio groups movements by date, branch
 * and sub-cash in a TreeMap keyed by ChaveDia, so the returned entries come out in that key order.
 * geraDadosConsulta instead puts every movement into one entry described by the filter. Both
 * routes pass each movement to acrescentaMovimento and then finish each entry with calculaSaldo,
 * which reads the prior balance through the injected SaldoDiarioCaixaBO. montaDataSource hands the
 * filter's prepared entries and totals to a JasperReports bean data source.
 */
package com.ats.caixa.service.consulta.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.bo.movimento.SaldoDiarioCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.consulta.DadoLivroCaixa;
import com.ats.caixa.model.pojo.filtro.RelatorioLivroCaixaFilter;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.caixa.service.consulta.RelatorioLivroCaixaService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioLivroCaixaServiceImpl<Filtro extends RelatorioLivroCaixaFilter> implements RelatorioLivroCaixaService<Filtro>, Serializable {

    private static final long serialVersionUID = -8840135062132157141L;

    /**
     * Grouping key for geraDadosRelatorio. It orders by date, then branch, then sub-cash, and keys
     * whose three parts all compare equal form one group. TreeMap relies only on compareTo, so
     * hashCode plays no part in that grouping.
     */
    protected class ChaveDia implements Comparable<ChaveDia> {

        private Date data;

        private Filial filial;

        private SubCaixa subCaixa;

        public ChaveDia(Date data, Filial filial, SubCaixa subCaixa) {
            this.data = data;
            this.filial = filial;
            this.subCaixa = subCaixa;
        }

        /* (non-Javadoc)
         * @see java.lang.Comparable#compareTo(java.lang.Object) */
        @Override
        public int compareTo(ChaveDia cv) {
            // Each later field is compared only when the earlier ones tie; for example, two keys
            // with the same date and branch are ordered by their sub-cash.
            int res = comparaData(cv.getData());
            if (res != 0) {
                return res;
            }
            res = comparaFilial(cv.getFilial());
            if (res != 0) {
                return res;
            }
            res = comparaSubCaixa(cv.getSubCaixa());
            return res;
        }

        /* (non-Javadoc)
         * @see java.lang.Object#equals(java.lang.Object) */
        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            if (!(o instanceof RelatorioLivroCaixaServiceImpl.ChaveDia)) {
                return false;
            }
            // Equality follows compareTo, so two keys are equal exactly when all three comparisons
            // return 0.
            if (this.compareTo((ChaveDia) o) == 0) {
                return true;
            }
            return false;
        }

        /* (non-Javadoc)
         * @see java.lang.Object#hashCode() */
        @Override
        public int hashCode() {
            // Sums the hashes of the non-null parts; a null part adds nothing.
            int hash = 0;
            if (this.data != null) {
                hash += this.data.hashCode();
            }
            if (this.filial != null) {
                hash += this.filial.hashCode();
            }
            if (this.subCaixa != null) {
                hash += this.subCaixa.hashCode();
            }
            return hash;
        }

        /**
         * A null date sorts before any non-null one. When this key has a date and the argument is
         * null the result is 1, when this key's date is null against a non-null argument it is -1,
         * and two nulls tie.
         */
        public int comparaData(Date data) {
            if (data == null) {
                if (getData() == null) {
                    return 0;
                } else {
                    return 1;
                }
            }
            if (getData() == null) {
                return -1;
            }
            return getData().compareTo(data);
        }

        /**
         * Same null ordering as comparaData, then defers to Filial's own compareTo.
         */
        public int comparaFilial(Filial filial) {
            if (filial == null) {
                if (getFilial() == null) {
                    return 0;
                } else {
                    return 1;
                }
            }
            if (getFilial() == null) {
                return -1;
            }
            return getFilial().compareTo(filial);
        }

        /**
         * Same null ordering as comparaData, then defers to SubCaixa's own compareTo.
         */
        public int comparaSubCaixa(SubCaixa subCaixa) {
            if (subCaixa == null) {
                if (getSubCaixa() == null) {
                    return 0;
                } else {
                    return 1;
                }
            }
            if (getSubCaixa() == null) {
                return -1;
            }
            return getSubCaixa().compareTo(subCaixa);
        }

        public Date getData() {
            return data;
        }

        public void setData(Date data) {
            this.data = data;
        }

        public Filial getFilial() {
            return filial;
        }

        public void setFilial(Filial filial) {
            this.filial = filial;
        }

        public SubCaixa getSubCaixa() {
            return subCaixa;
        }

        public void setSubCaixa(SubCaixa subCaixa) {
            this.subCaixa = subCaixa;
        }

    }

    /* (non-Javadoc)
     * @see com.ats.caixa.service.consulta.RelatorioLivroCaixaService#geraDadosRelatorio(com.ats.caixa.model.pojo.filtro.
     * RelatorioLivroCaixaFilter, java.util.Collection) */
    @Override
    public Collection<DadoLivroCaixa> geraDadosRelatorio(Filtro filtro, Collection<MovimentoCaixa> movimentos) {

        // TreeMap keeps the groups sorted by ChaveDia, which fixes the order of the returned list.
        Map<ChaveDia, DadoLivroCaixa> mapa = new TreeMap<ChaveDia, DadoLivroCaixa>();

        for (MovimentoCaixa mov : movimentos) {

            ChaveDia chave = new ChaveDia(mov.getDataMovimento(), mov.getFilial(), mov.getSubCaixa());

            // A movement whose date, branch and sub-cash match an earlier one finds that entry
            // here and is added to it instead of opening a new one.
            DadoLivroCaixa dado = mapa.get(chave);

            if (dado == null) {

                dado = new DadoLivroCaixa();
                dado.setData(mov.getDataMovimento());
                dado.setFilial(mov.getFilial());
                dado.setSubCaixa(mov.getSubCaixa());
                dado.setMovimentos(new ArrayList<MovimentoCaixa>());

                mapa.put(chave, dado);
            }

            acrescentaMovimento(dado, mov);
        }

        // Balances are computed only after every movement is grouped, because calculaSaldo reads
        // the final totals.
        ArrayList<DadoLivroCaixa> dados = new ArrayList<DadoLivroCaixa>(mapa.values());

        for (DadoLivroCaixa dado : dados) {
            calculaSaldo(dado);
        }

        return dados;
    }

    /* (non-Javadoc)
     * @see com.ats.caixa.service.consulta.RelatorioLivroCaixaService#geraDadosConsulta(com.ats.caixa.model.pojo.filtro.
     * RelatorioLivroCaixaFilter, java.util.Collection) */
    @Override
    public DadoLivroCaixa geraDadosConsulta(Filtro filtro, Collection<MovimentoCaixa> movimentos) {

        // Filial and sub-cash must be set before anything is built. The filter's period must also
        // be non-null, since its start date is read next.
        validaFiltroConsulta(filtro);

        DadoLivroCaixa dado = new DadoLivroCaixa();
        dado.setData(filtro.getPeriodo().getDataInicio());
        dado.setFilial(filtro.getFilial());
        dado.setSubCaixa(filtro.getSubCaixa());
        dado.setMovimentos(new ArrayList<MovimentoCaixa>());

        // No filtering happens here: every movement passed in joins this one entry, whatever its
        // own date, branch or sub-cash.
        for (MovimentoCaixa mov : movimentos) {
            acrescentaMovimento(dado, mov);
        }

        calculaSaldo(dado);

        return dado;
    }

    /**
     * Both checks run before ValidationUtil.trataMensagens receives the list, so the list can hold
     * both errors at once.
     */
    protected void validaFiltroConsulta(Filtro filtro) {

        ListaMensagens msg = new ListaMensagens();

        if (filtro.getFilial() == null) {
            msg.adicionarErro("O preenchimento do campo filial é obrigatorio.");
        }

        if (filtro.getSubCaixa() == null) {
            msg.adicionarErro("O preenchimento do campo sub caixa é obrigatorio.");
        }

        ValidationUtil.trataMensagens(msg);
    }

    /**
     * Every movement is kept in the entry's list, but only type C adds to the entry total and only
     * type D adds to the exit total. Any other or null type changes neither total; comparing from
     * the literal avoids a NullPointerException on null.
     */
    protected void acrescentaMovimento(DadoLivroCaixa dado, MovimentoCaixa mov) {

        dado.getMovimentos().add(mov);

        if ("C".equals(mov.getDebitoCredito())) {
            dado.setTotalEntrada(dado.getTotalEntrada() + mov.getValorMovimento());
        } else
            if ("D".equals(mov.getDebitoCredito())) {
                dado.setTotalSaida(dado.getTotalSaida() + mov.getValorMovimento());
            }
    }

    /**
     * Example: totals of 100 in and 30 out with a prior balance of 50 give a current balance of 50
     * + 100 - 30 = 120. When the BO finds no prior balance, the entry's existing saldoAnterior is
     * used unchanged.
     */
    protected void calculaSaldo(DadoLivroCaixa dado) {

        SaldoDiarioCaixa saldo = getSaldoDiarioCaixaBO().buscaSaldoAnterior(dado.getData(), dado.getFilial(), dado.getSubCaixa());

        if (saldo != null) {
            // The two-decimal value is written back into the fetched SaldoDiarioCaixa and is also
            // copied into the entry.
            saldo.setValorSaldo(NumberUtil.toFixed(saldo.getValorSaldo(), 2));
            dado.setSaldoAnterior(saldo.getValorSaldo());
        }

        dado.setSaldoAtual(dado.getSaldoAnterior() + dado.getTotalEntrada() - dado.getTotalSaida());
    }

    /**
     * Injected through the setter. The getter throws ConfigurationException while it is unset, so
     * calculaSaldo fails without it.
     */
    private SaldoDiarioCaixaBO<SaldoDiarioCaixa> saldoDiarioCaixaBO;

    public SaldoDiarioCaixaBO<SaldoDiarioCaixa> getSaldoDiarioCaixaBO() {
        if (saldoDiarioCaixaBO == null) {
            throw new ConfigurationException("BO de saldo diário de caixa não informado.");
        }
        return saldoDiarioCaixaBO;
    }

    public void setSaldoDiarioCaixaBO(SaldoDiarioCaixaBO<SaldoDiarioCaixa> saldoDiarioCaixaBO) {
        this.saldoDiarioCaixaBO = saldoDiarioCaixaBO;
    }

    /**
     * Returns null when the filter holds no prepared entries. Otherwise the entries become the
     * data source, and the totals, a bottom title built from the filter's empresa and the
     * ContaCaixaBO are passed as report parameters, so an unset ContaCaixaBO throws only when
     * there is data.
     */
    @Override
    public DadosRelatorioSimples montaDataSource(Relatorio rel, RelatorioLivroCaixaFilter filtro) {
        DadosRelatorioSimples dadosRelatorio = null;
        if (filtro.getDados() != null && filtro.getDados().size() > 0) {
            dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(filtro.getDados()), new MapBuilder().put("saldoAnterior", filtro.getSaldoAnterior()).put("saldoAtual", filtro.getSaldoAtual()).put("totalEntrada",
                    filtro.getTotalEntrada()).put("totalSaida", filtro.getTotalSaida()).put("empresa", "").put("titleBottom", new StringBuilder("Filial: ").append(filtro.getEmpresa()).toString()).put("contaCaixaBO",
                    getContaCaixaBO()).getMap());
        }
        return dadosRelatorio;
    }

    /**
     * Offers a single report, whatever view name is given.
     */
    public Collection<Relatorio> listaRelatorios(String nomeView) {
        Collection<Relatorio> colecao = new ArrayList<Relatorio>();
        Relatorio rel = new Relatorio();
        rel.setNomeModelo("relatorioLivroCaixa");
        rel.setTitulo("Livro de Caixa");
        colecao.add(rel);
        return colecao;
    }

    /**
     * Injected through the setter; the getter throws ConfigurationException while it is unset.
     */
    private ContaCaixaBO<ContaCaixa> contaCaixaBO;

    public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
        if (contaCaixaBO == null) {
            throw new ConfigurationException("BO de conta caixa não configurado.");
        }
        return contaCaixaBO;
    }

    public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO) {
        this.contaCaixaBO = contaCaixaBO;
    }

}
