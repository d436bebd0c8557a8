/*
 * Prepares the liquidações report from movements already in the filter. montaDataSource first
 * chooses the template names on the given Relatorio from the document type and the view. Then,
 * when there are movements, it computes summary parameters: total acréscimos, the list of filial
 * codes, the period and the supplier types. The sintético template receives per-forma totals from
 * LiquidacaoConsultaFacadeImpl instead of the movements, and the title is set last from the
 * document type. Supplier types are collected only for contas a pagar, from each movement's
 * documento pessoa.
 */
package com.ats.financeiro.service.relatorio.impl;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.auxiliar.DetalheFormaPagamentoAux;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TipoFornecedor;
import com.ats.financeiro.facade.impl.LiquidacaoConsultaFacadeImpl;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoDocumentoConsulta;
import com.ats.financeiro.model.pojo.filtro.LiquidacaoRelatorioFilter;
import com.ats.financeiro.model.pojo.filtro.enumeration.TipoVisaoRelatorioLiquidacao;
import com.ats.financeiro.service.relatorio.RelatorioLiquidacaoService;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Classe de service para a classe de Relatório de liquidações.
 *
 */
public class RelatorioLiquidacaoServiceImpl implements RelatorioLiquidacaoService {

    private AcessoService<Permissao> acessoService;

    /**
     * {@inheritDoc}
     */
    public DadosRelatorioSimples montaDataSource(Relatorio rel, LiquidacaoRelatorioFilter filtro) {
        DadosRelatorioSimples dadosRelatorio = null;

        // PAGAR gets the pagar template even when the view is sintético, so the sintético template
        // is chosen only for other document types. The choice is written into the caller's
        // Relatorio, which this method mutates.
        if (filtro.getTipoDocumentoConsulta() == TipoDocumentoConsulta.PAGAR) {
            rel.setNomeModelo("relatorioliquidacaoPagar");
            rel.setNomeModeloExcel("relatorioliquidacaoPagar");
        } else if (filtro.getTipoVisaoRelatorioLiquidacao() != null && filtro.getTipoVisaoRelatorioLiquidacao().equals(TipoVisaoRelatorioLiquidacao.SINTETICO)) {
            rel.setNomeModelo("relatorioLiquidacaoSintetico");
            rel.setNomeModeloExcel("relatorioLiquidacaoSintetico");
        } else {
            rel.setNomeModelo("relatorioliquidacao");
            rel.setNomeModeloExcel("relatorioliquidacao");
        }

        // Without movements the method returns null, though the template names and the title on
        // rel are still set.
        if (filtro.getDados() != null && filtro.getDados().size() > 0) {

            // Sums the juros, multa and outros acréscimos of every movement. For example, two
            // movements with 1.0+2.0+0.5 and 3.0+0+0 give 6.5.
            Double totalAcrescimos = 0.0;
            for (MovimentoDocumento mov : filtro.getDados()) {
            	totalAcrescimos = totalAcrescimos + (mov.getValorJuros() + mov.getValorMulta() + mov.getValorOutrosAcrescimos());
            }
            
            // Joins each selected filial's code with ", " and no trailing separator, so codes 1, 4
            // and 7 give "1, 4, 7" and a single code gives "1". getFiliais() must not be null
            // here.
            String codFiliais = "";
            for (int i = 0; i < filtro.getFiliais().length; i++) {
                if (i != filtro.getFiliais().length - 1) {
                    codFiliais = codFiliais + filtro.getFiliais()[i].getCodigoFilial() + ", ";
                } else {
                    codFiliais = codFiliais + filtro.getFiliais()[i].getCodigoFilial();
                }
            }

            // tipoCliente is true only for RECEBER. periodoPagamento is the start and end dates
            // joined with " a ".
            // o sintético imprime o total de cada forma de pagamento, não os movimentos
            boolean sintetico = "relatorioLiquidacaoSintetico".equals(rel.getNomeModelo());
            // sintetico is read back from the template name chosen above, so changing those names
            // requires changing this test too. The parameters need a non-null filial from
            // AcessoService and a non-null periodoLiquidacao.
            dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(sintetico ? totaisPorForma(filtro.getDados()) : filtro.getDados()), new MapBuilder().put("empresa", getAcessoService().getFilial().getNome()).put("tipoCliente", filtro.getTipoDocumentoConsulta().equals(TipoDocumentoConsulta.RECEBER)).put("filtro", filtro).put("codFiliais", codFiliais).put("periodoPagamento", DateUtil.dataParaString(filtro.getPeriodoLiquidacao().getDataInicio()) + " a " + DateUtil.dataParaString(filtro.getPeriodoLiquidacao().getDataFinal())).put("totalAcrescimos", totalAcrescimos).put("tiposFornecedor", tiposFornecedor(filtro)).getMap());

        }

        // This runs whether or not there were movements and calls equals on the document type, so
        // that type must be non-null. For any type other than RECEBER or PAGAR the title on rel is
        // left unchanged.
        if (filtro.getTipoDocumentoConsulta().equals(TipoDocumentoConsulta.RECEBER)) {
            rel.setTitulo("RELATÓRIO DE LIQUIDAÇÕES RECEBER");
        } else if (filtro.getTipoDocumentoConsulta().equals(TipoDocumentoConsulta.PAGAR)) {
            rel.setTitulo("Relatório de contas pagas");
        }

        return dadosRelatorio;
    }

    /**
     * {@inheritDoc}
     */
    public Collection<Relatorio> listaRelatorios(String nomeView) {
        // The single listed report carries the analytic templates and no title, and
        // montaDataSource replaces both according to the filter.
        Collection<Relatorio> colecao = new ArrayList<Relatorio>();
        Relatorio rel = new Relatorio();
        rel.setNomeModelo("relatorioliquidacao");
        rel.setNomeModeloExcel("relatorioliquidacao");
        colecao.add(rel);
        return colecao;
    }

    /**
     * O total de cada forma de pagamento nas liquidações dos movimentos (as da consulta de liquidações),
     * uma linha por forma.
     */
    private Collection<DetalheFormaPagamentoAux> totaisPorForma(Collection<MovimentoDocumento> movimentos) {
        Collection<DetalheFormaPagamentoAux> linhas = new ArrayList<DetalheFormaPagamentoAux>();
        // Makes one row per map entry, in the order the returned map iterates, with the key as the
        // forma's name and the value as its total.
        for (Map.Entry<String, Double> total : LiquidacaoConsultaFacadeImpl.totaisPorForma(movimentos).entrySet()) {
            DetalheFormaPagamentoAux linha = new DetalheFormaPagamentoAux();
            linha.setNomeForma(total.getKey());
            linha.setValorForma(total.getValue());
            linhas.add(linha);
        }
        return linhas;
    }

    /**
     * Maps each pessoa code to its supplier type name and keeps the first value seen for a code.
     * For document types other than PAGAR it returns an empty map. The type name is computed for
     * every movement, even when its code is already present.
     */
    private Map<String, String> constroiMapaTipoFornecedor(LiquidacaoRelatorioFilter filtro) {
        Map<String, String> map = new HashMap<String, String>();
        if (filtro.getTipoDocumentoConsulta() == TipoDocumentoConsulta.PAGAR) {
            for (MovimentoDocumento mov : filtro.getDados()) {
                String nomeTipoFornecedor = retornaTipoFornecedor(mov.getDocumento().getPessoa());
                if (!map.containsKey(mov.getDocumento().getPessoa().getCodigo())) {
                    map.put(mov.getDocumento().getPessoa().getCodigo(), nomeTipoFornecedor);
                }
            }
            return map;
        } else {
            return map;
        }
    }

    /**
     * The layouts print the suppliers' types, each once and in order ("" when none), not the map.
     */
    private String tiposFornecedor(LiquidacaoRelatorioFilter filtro) {
        // The TreeSet drops repeated names and sorts them, and the empty name is removed before
        // joining. For example, the values Serviço, "", Material and Serviço give "Material,
        // Serviço".
        Set<String> tipos = new TreeSet<String>(constroiMapaTipoFornecedor(filtro).values());
        tipos.remove("");
        return StringUtil.join(tipos, ", ");
    }

    private String retornaTipoFornecedor(Pessoa pessoa) {
        // isFornecedor tests the object that deproxy returns, not the reference held by the
        // documento.
        pessoa = PersistentUtil.deproxy(pessoa, Pessoa.class);
        return isFornecedor(pessoa) ? nomeTipoFornecedor(pessoa) : "";
    }

    private Boolean isFornecedor(Pessoa pessoa) {
        // A null pessoa counts as not a supplier, so it maps to an empty name.
        if (pessoa != null && pessoa instanceof Fornecedor) {
            return true;
        } else {
            return false;
        }
    }

    private String nomeTipoFornecedor(Pessoa pessoa) {
        TipoFornecedor tipo = ((Fornecedor) pessoa).getTipoFornecedor();
        // A Fornecedor without a TipoFornecedor also yields an empty name, which tiposFornecedor
        // discards.
        return tipo != null ? tipo.getNome() : "";
    }

    /**
     * @param acessoService com uma instância de {@link AcessoService}.
     */
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    /**
     * Returns the field as set, and there is no check here for an unset service.
     */
    public AcessoService<Permissao> getAcessoService() {
        return acessoService;
    }
}
