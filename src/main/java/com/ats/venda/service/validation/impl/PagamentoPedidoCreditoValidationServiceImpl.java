/*
 * Validates payment with customer credits. It finds the customer, asks CreditoBO for the available
 * credit, keeps only the credit items with a positive value, relinks them to the payment and uses
 * their sum as the payment value. The DSL then checks that the selected value is positive and not
 * above the available amount, and the base checks run last. CreditoBO and ParametroGeralFatura are
 * read through getters that throw ConfigurationException when unset.
 */
package com.ats.venda.service.validation.impl;

import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.pojo.ItemPagamentoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.auxiliar.DocumentoEncerramentoSaida;
import com.ats.venda.util.FaturamentoPedidoUtil;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;

public class PagamentoPedidoCreditoValidationServiceImpl<Pojo extends PagamentoPedidoCredito> extends FormaPagamentoPedidoValidationServiceImpl<Pojo> {

    private static final long serialVersionUID = 7360287494768403192L;

    private CreditoBO<Credito>           creditoBO;
    private ParametroGeralFatura         parametroGeralFatura;
    private AcessoService<Permissao>     acessoService;

    /*=========================================================
     * Métodos de CollectionValidationService
     *========================================================*/

    @Override
    public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
        // Cria o modelo de validação.
        ValidationDSL validation = new ValidationDSL();

        // With no closing document, doc is null and the person comes from the pojo itself.
        DocumentoEncerramentoSaida doc = FaturamentoPedidoUtil.documentoSaida(pojo.getEncerramento());

        Pessoa pessoa = (doc == null ? pojo.getPessoa() : doc.getPessoa());

        // A missing person is thrown as an exception rather than added as a message, which stops
        // the validation.
        if (pessoa == null) {
            throw new InvalidParameterException("Falha interna: não foi possível obter a pessoa.");
        }

        // Recupera o valor disponível em crédito para o cliente
        double disponivel = 0.0;

        // A null flag counts as false. When the flag is set, null is passed as the branch;
        // otherwise the current branch from the access service is used.
        if (NullUtil.booleanNotNull(getParametroGeralFatura().getUsarCreditosTodasFiliais())) {
            disponivel = this.getCreditoBO().valorDisponivel(null, pessoa);
        } else {
            disponivel = this.getCreditoBO().valorDisponivel(acessoService.getFilial(), pessoa);
        }

        // Without items, the payment's own value is kept and the item collection is set to null.
        if (NullUtil.isEmpty(pojo.getItens()) == false) {
            double selecionado = 0.0;

            // Recarrega os itens, desprezando qualquer valor definido como
            // pagamento de créditos que estejam zerados.
            Collection<ItemPagamentoCredito> itens = new ArrayList<ItemPagamentoCredito>();

            for (ItemPagamentoCredito item : pojo.getItens()) {
                // An item is kept only with a credit and a value above zero, and a null value
                // counts through doubleNotNull. Dropped items lose their back-reference. For
                // example, values 30, 0 and 20 keep two items and give a selected value of 50.
                if (item.getCredito() != null && NullUtil.doubleNotNull(item.getValor()) > 0) {
                    // Each kept credit is reloaded through CreditoBO before being linked to the
                    // payment.
                    item.setCredito(this.getCreditoBO().busca(item.getCredito()));

                    item.setPagamentoPedidoCredito(pojo);

                    itens.add(item);

                    selecionado += item.getValor();
                } else {
                	item.setPagamentoPedidoCredito(null);
                }
            }

            // The filtered list replaces the original collection, so dropped items no longer
            // belong to the payment.
            pojo.setItens(itens);

            // The payment value becomes the sum of the kept items, whatever value was entered
            // before.
            pojo.setValor(selecionado);

        } else {
            pojo.setItens(null);
        }

        // Aqui comparamos o valor disponível com o que foi definido para
        // usar, compensando arredondamentos de até meio centavo.
        validation.naoNulo("Usar Créditos: Valor selecionado", pojo.getValor())
            .maiorQueZero(null, "Valor selecionado", pojo.getValor())
            .menorIgualA(null, "Valor selecionado", "Valor disponível", pojo.getValor(), disponivel, 0.005, 2);

        // Executa as validações
        validation.valida();

        return super.valida(pojo, descricao, msg);
    }

    /*=========================================================
     *  Accessors & Mutators Methods
     *=========================================================*/

    public CreditoBO<Credito> getCreditoBO() {
        // Fails fast when CreditoBO was not injected.
        if (this.creditoBO == null) {
            throw new ConfigurationException("BO de créditos não informado.");
        }
        return this.creditoBO;
    }

    public void setCreditoBO(CreditoBO<Credito> creditoBO) {
        this.creditoBO = creditoBO;
    }


    public void setParametroGeralFatura(ParametroGeralFatura parametroGeralFatura) {
        this.parametroGeralFatura = parametroGeralFatura;
    }

    public ParametroGeralFatura getParametroGeralFatura() {
        // Fails fast when the billing parameters were not injected; valida reads the all-branches
        // flag from them.
        if (this.parametroGeralFatura == null) {
            throw new ConfigurationException("ParametroGeralFatura não configurado.");
        }
        return this.parametroGeralFatura;
    }

    public AcessoService<Permissao> getAcessoService() {
        // Fails fast when the access service was not injected.
        if (this.acessoService == null) {
            throw new ConfigurationException("Serviço de acesso não informado.");
        }
        return this.acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

}
