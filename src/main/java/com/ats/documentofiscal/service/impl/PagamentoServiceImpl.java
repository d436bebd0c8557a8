package com.ats.documentofiscal.service.impl;

import com.ats.documentofiscal.service.PagamentoService;
import com.ats.financeiro.model.bo.CondicaoPagamentoBO;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.ListaMensagens;

import java.util.ArrayList;
import java.util.Date;

import org.hibernate.collection.PersistentBag;

/**
 * Validates the payment data of a document, which may use a registered payment condition or loose
 * installments but not both. While validating, it changes the object in place: it fills the date,
 * blanks null installment documents, links installments to the payment and clears whichever option
 * is not used.
 */
public class PagamentoServiceImpl<Pojo extends Pagamento> extends AbstractValidationService<Pojo> implements PagamentoService<Pojo> {

    private static final long serialVersionUID = -5619347657111747132L;
    /** BO de condições de pagamento. */
    private CondicaoPagamentoBO<CondicaoPagamento> condicaoPagamentoBO;

    public CondicaoPagamentoBO<CondicaoPagamento> getCondicaoPagamentoBO() {
        if (condicaoPagamentoBO == null) {
            throw new ConfigurationException("O BO de condições de pagamento não foi setado corretamente");
        }
        return condicaoPagamentoBO;
    }

    public void setCondicaoPagamentoBO(CondicaoPagamentoBO<CondicaoPagamento> condicaoPagamentoBO) {
        this.condicaoPagamentoBO = condicaoPagamentoBO;
    }

    /**
     * Adds checks against the movement operation and the total to the basic checks. These
     * operation rules apply only when the operation and its geraCaixa flag are both set. A null
     * pojo is replaced by a default only inside this method.
     */
    @Override
    public boolean valida(Pojo pojo, String descricao, ListaMensagens msg, OperacaoMovimentacao operacao, Double total) {
        boolean validacao = true;
        pojo = preenchePojoDefault(pojo);
        validacao = valida(pojo, descricao, msg);
        if ((operacao != null) && (operacao.getGeraCaixa() != null)) {
            // geraFinanceiro is unboxed below, so it must not be null whenever geraCaixa is set.
            if (total == null) {
                if ((pojo.getCondicaoPagamento() != null) || (pojo.getParcelas() != null)) {
                    msg.adicionarErro("Para cadastrar uma condição de pagamento, você deve ter um total válido configurado");
                    validacao = false;
                }
                if (operacao.getGeraCaixa()) {
                    msg.adicionarErro("A operação selecionada gera caixa e precisa ter um valor válido associado");
                    validacao = false;
                }
                if (operacao.getGeraFinanceiro()) {
                    msg.adicionarErro("A operação selecionada gera caixa e precisa ter um valor válido associado");
                    validacao = false;
                }
            } else {
                // A zero or negative total is treated like a missing one for operations that
                // create cash or payables.
                if (total <= 0.0d) {
                    if (operacao.getGeraCaixa()) {
                        msg.adicionarErro("A operação selecionada gera caixa, portanto, deve ter um total maior que 0.00 associado");
                        validacao = false;
                    }
                    if (operacao.getGeraFinanceiro()) {
                        msg.adicionarErro("O valor total da nota deve ser informado para gerar as contas a pagar.");
                        validacao = false;
                    }
                } else {
                    // A positive total with neither a condition nor installments is rejected only
                    // when the operation creates payables.
                    if ((pojo.getCondicaoPagamento() == null) && (pojo.getParcelas() == null)) { // se a operação gerar financeiro, o usuário deve informar uma condição
                                                                                                 // de pagamento válida para cadastrar o documento
                        if (operacao.getGeraFinanceiro()) {
                            
                            msg.adicionarErro("A operação selecionada gera contas a pagar e portanto deve ter uma condição de pagamento válida associada");
                            validacao = false;
                        }
                    }

                }
            }
        }
        // Valida se o somatório das parcelas está igual ao valor total do documento a pagar
        if (pojo.getParcelas() != null) {
            // The installment sum and the total are compared after rounding both to cents. Any
            // installment with a null total always fails this check.
            if (pojo.getParcelas().size() > 0) {
                Double somatorioParcelas = 0.0d;
                for (Parcela parcela : pojo.getParcelas()) {
                    if ((parcela.getDocumento() == null)) {
                        parcela.setDocumento("");
                    }
                    somatorioParcelas += parcela.getValorParcela();
                }
                if ((total == null) || (Math.round(somatorioParcelas * 100) != Math.round(total * 100))) {
                    msg.adicionarErro("O valor total deste documento é diferente do somatório dos valores das parcelas.");
                    validacao = false;
                    // Returns at once, so nothing after the sum check can still run.
                    return validacao;
                }
            }
        }
        return validacao;
    }

    /**
     * Valida um Pojo: primeiro verifica se a data de emissão do documento não é maior que a data de vencimento da primeira parcela. Depois verifica se as parcelas e a condição de
     * pagamento estão sendo informadas corretamente: se a condição de pagamento não vier nula é preciso verificar se ela pode ser aplicada ao documento; se não houver parcelas nem
     * condição, ambas são anuladas.
     */
    @Override
    public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
        boolean validacao = true;
        // A missing emission date defaults to now before it is compared with the first due date.
        if (pojo.getData() == null) {
            pojo.setData(new Date());
        }
        // Only the first installment in list order is checked, and only when the list is not a
        // Hibernate PersistentBag. Any other kind of list must be an ArrayList, or the cast throws
        // ClassCastException.
        if ((pojo.getParcelas() != null) && (pojo.getParcelas().size() > 0) && (!pojo.getParcelas().getClass().equals(PersistentBag.class))) {
            Parcela teste = ((ArrayList<Parcela>) pojo.getParcelas()).get(0);
            Date dataPrimParcela = teste.getDataVencimento();
            if ((pojo.getData() != null) && (dataPrimParcela != null) && (pojo.getData().compareTo(dataPrimParcela) > 0)) {
                msg.adicionarErro("A data de emissão de um documento não pode ser maior que a data do pagamento da primeira parcela");
                validacao = false;
            }
        }
        // Choosing a registered condition that has an id and also giving installments is rejected.
        if ((pojo.getCondicaoPagamento() != null) && (pojo.getCondicaoPagamento().getId() != null) && (pojo.getParcelas() != null) && (pojo.getParcelas().size() > 0)) {
            	msg.adicionarErro("Você deve optar por selecionar uma condição previamente cadastrada ou criar parcelas avulsas");
            	validacao = false;
        } else if ((pojo.getParcelas() != null) && (pojo.getParcelas().size() > 0)) {
            validacao = preparaParcelasParaGravacao(pojo, msg) && validacao;
            pojo.setCondicaoPagamento(null);
        } else if ((pojo.getCondicaoPagamento() != null) && (pojo.getCondicaoPagamento().getId() != null)) {
            // A condition that the BO cannot find is treated as not applicable. A found one
            // replaces the given object, and the installments are cleared. A condition without an
            // id counts as no condition at all.
            CondicaoPagamento teste = getCondicaoPagamentoBO().busca(pojo.getCondicaoPagamento());
            if (teste == null) {
                msg.adicionarErro("A condição de pagamento informada não pode ser aplicada em um documento a pagar");
                validacao = false;
            } else {
                pojo.setCondicaoPagamento(teste);
                pojo.setParcelas(null);
            }
        } else {
            pojo.setCondicaoPagamento(null);
            pojo.setParcelas(null);
        }
        return validacao;
    }

    /**
     * Método que prepara um Pojo antes de ser gravado no banco Teste se a data de vencimento das parcelas está na sequência correta Teste se o documento da parcela é nulo.
     * @param pojo - o Pojo a ser gravado no banco, necessita de uma lista de Parcelas
     * @param msg - a lista de mensagens, necessária para no caso de algum erro, adicionar a mensagem.
     * @return booleano - caso retorne true, Pojo está sendo inserido corretamente, caso false, não está inserindo corretamente
     */
    public Boolean preparaParcelasParaGravacao(Pojo pojo, ListaMensagens msg) {
        // Due dates must strictly increase in list order, so two equal dates are rejected: 10/01
        // followed by 10/02 passes, but 10/02 followed by 10/01 fails. Every installment needs a
        // due date. If the check fails, installments before the failing one stay linked to the
        // payment.
        for (Parcela parcela : pojo.getParcelas()) {
            if (parcela.getDocumento() == null) {
                parcela.setDocumento("");
            }
        }
        // The installments are copied into an ArrayList so they can be read by index whatever
        // collection type was supplied.
        ArrayList<Parcela> parcelas = new ArrayList<Parcela>(pojo.getParcelas());
        for (int i = 0; i < (parcelas.size() - 1); i++) {
            for (int j = i + 1; j < parcelas.size(); j++) {
                if (parcelas.get(i).getDataVencimento().compareTo(parcelas.get(j).getDataVencimento()) >= 0) {
                    msg.adicionarErro("A sequência da data de vencimento das parcelas não foi informada corretamente!");
                    return false;
                }
            }
            parcelas.get(i).setPagamento(pojo);
        }
        // a última parcela não é percorrida pelo laço acima
        if (!parcelas.isEmpty()) {
            parcelas.get(parcelas.size() - 1).setPagamento(pojo);
        }
        return true;
    }

    /**
     * NOP.
     */
    @Override
    public void preencheValoresDefault(Pojo pojo) {
    }

    /**
     * Preenche um pojo padrão quando nenhum pojo é informado.
     */
    public Pojo preenchePojoDefault(Pojo pojo) {
        // The default is always a plain Pagamento, cast without a check to Pojo, with today's date
        // and no condition or installments.
        if (pojo == null) {
            pojo = (Pojo) new Pagamento();
            pojo.setCondicaoPagamento(null);
            pojo.setParcelas(null);
            pojo.setData(new Date());
        }
        return pojo;

    }
}
