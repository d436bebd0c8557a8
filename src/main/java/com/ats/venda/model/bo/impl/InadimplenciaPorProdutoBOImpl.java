/*
 * Builds a paged report of overdue customers per product. The DAO returns raw Object[] rows for a
 * filter and page window, and a Guava transform maps each row into an InadimplenciaPorProduto,
 * formatting the phone, the order type label, the group description and the currency amounts
 * through the private helpers. Nothing is fetched until a page is asked for.
 */
package com.ats.venda.model.bo.impl;

import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.venda.model.bo.InadimplenciaPorProdutoBO;
import com.ats.venda.model.dao.InadimplenciaPorProdutoDAO;
import com.ats.venda.model.pojo.caixa.auxiliar.InadimplenciaPorProduto;
import com.ats.venda.model.pojo.caixa.filtro.InadimplenciaPorProdutoRelatorioFilter;
import com.google.common.base.Function;
import com.google.common.collect.Iterators;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class InadimplenciaPorProdutoBOImpl<Pojo extends InadimplenciaPorProduto> extends GenericBO<Pojo, Long> implements InadimplenciaPorProdutoBO<Pojo> {

    @Override
    public Paginator<InadimplenciaPorProduto> buscaDadosConsultaInadimplencia(final InadimplenciaPorProdutoRelatorioFilter filtro) {

        // Maps one query row by fixed column position: 0 person code, 1 name, 2-3 area code and
        // phone, 4 order id, 5 order code, 6 order type, 7 total, 8 date, 9-10 product code and
        // description, 11 group, 12 quantity, 13 unit price, 14 overdue installments. Reordering
        // the DAO's select columns breaks this mapping.
        final Function<Object[], InadimplenciaPorProduto> montaInadimplenciaProduto = new Function<Object[], InadimplenciaPorProduto>() {
            @Override
            public InadimplenciaPorProduto apply(Object[] dado) {
                InadimplenciaPorProduto registro = new InadimplenciaPorProduto();
                registro.setCodigoPessoa(NullUtil.stringNotNull(dado[0]));
                registro.setNomePessoa(NullUtil.stringNotNull(dado[1]));
                registro.setTelefone(montaTelefone(dado));
                // Columns 4, 5 and 6 are read through toString, so a null in any of them throws
                // NullPointerException while the row is mapped.
                registro.setIdPedido(NullUtil.longNotNull(NumberUtil.parseLong(dado[4].toString())));
                registro.setCodigoPedido(NullUtil.integerNotNull(NumberUtil.parseInt(dado[5].toString())));

                Integer tipoPedido = NullUtil.integerNotNull(NumberUtil.parseInt(dado[6].toString()));
                registro.setTipoPedido(retornaTipoPedido(tipoPedido));

                BigDecimal total = converteBigDecimal(NullUtil.stringNotNull(dado[7]));
                registro.setTotalPedido(total);
                // Column 8 is cast straight to Date, so the DAO must return a java.util.Date (or
                // subclass) there.
                registro.setDataPedido((Date) dado[8]);
                registro.setCodigoProduto(NullUtil.stringNotNull(dado[9]));
                registro.setDescricaoProduto(NullUtil.stringNotNull(dado[10]));
                registro.setDescricaoGrupo(retornaDescricaoGrupo(NullUtil.stringNotNull(dado[11])));

                BigDecimal quantidade = converteBigDecimal(NullUtil.stringNotNull(dado[12]));
                registro.setQuantidade(quantidade);

                BigDecimal preco = converteBigDecimal(NullUtil.stringNotNull(dado[13]));
                registro.setPrecoUnitario(preco);

                BigDecimal qtdeDocumentos = converteBigDecimal(NullUtil.stringNotNull(dado[14]));
                registro.setParcelasEmAtraso(qtdeDocumentos);

                return registro;
            }
        };

        // Each call to page runs a new DAO query for that window; Iterators.transform is lazy, so
        // rows are mapped, and mapping errors surface, only as the caller advances the iterator.
        return new Paginator<InadimplenciaPorProduto>() {

            @Override
            public Iterator<InadimplenciaPorProduto> page(int posicaoInicial, int tamanhoPagina) {
                Collection<Object[]> dados = getInadimplenciaPorProdutoDAO().buscaDadosConsultaInadimplencia(filtro, posicaoInicial, tamanhoPagina);

                return Iterators.transform(dados.iterator(), montaInadimplenciaProduto);
            }

            // Returns -1 rather than a count, so no total query is run for this report.
            public int size() {
                return -1;
            }
        };
    }

    /**
     * An empty group name is shown as "---" so the report column is never blank.
     */
    private String retornaDescricaoGrupo(String grupo) {
        grupo = NullUtil.stringNotNull(grupo);

        String retorno = grupo;
        if (grupo.equals("")) {
            retorno = "---";
        }
        return retorno;
    }

    /**
     * Parses the text as a double and rounds it through BigDecimalUtil.currency before adding to
     * zero; text that is not a number makes Double.parseDouble throw NumberFormatException.
     */
    private BigDecimal converteBigDecimal(String dado) {
        BigDecimal total = BigDecimalUtil.ZERO;
        total = total.add(BigDecimalUtil.currency(Double.valueOf(Double.parseDouble(NullUtil.stringNotNull(dado)))));
        
        return total;
    }

    /**
     * Turns the numeric order type into a label, e.g. 55 becomes "55 - PDV"; any code other than
     * 51, 55, 56 or 65 yields an empty string.
     */
    private String retornaTipoPedido(Integer tipoPeido) {
        String retorno = "";
        
        switch (tipoPeido) {
            case 51:
                retorno = "51 - Nota fiscal";
                break;
            case 55:
                retorno = "55 - PDV";
                break;
            case 56:
                retorno = "56 - Cupom fiscal";
                break;
            case 65:
                retorno = "65 - Ordem de serviço";
                break;
            default:
                break;
        }
        
        return retorno;
    }

    /**
     * Combines the area code and number columns into a Telefone and lets TelefoneUtil produce the
     * display text.
     */
    private String montaTelefone(Object[] dado) {
        String ddd = NullUtil.stringNotNull(dado[2]);
        String fone = NullUtil.stringNotNull(dado[3]);
        
        Telefone telefone = new Telefone();
        telefone.setDdd(ddd);
        telefone.setFone(fone);
        
        return TelefoneUtil.toString(telefone);
    }

    /**
     * Casts the generic DAO from GenericBO; the configured DAO must implement
     * InadimplenciaPorProdutoDAO.
     */
    public InadimplenciaPorProdutoDAO<InadimplenciaPorProduto> getInadimplenciaPorProdutoDAO() {
        return (InadimplenciaPorProdutoDAO<InadimplenciaPorProduto>) getDao();
    }
}
