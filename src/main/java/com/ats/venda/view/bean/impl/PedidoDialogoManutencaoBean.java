package com.ats.venda.view.bean.impl;

import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.framework.util.enumeration.MotivoLiberacao;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.venda.model.facade.PedidoCadastroFacade;
import com.ats.venda.model.pojo.Pedido;

/**
 * Diálogo do pedido: além da manutenção, gera o DAV do pedido e uma pré-venda, regrava a
 * rentabilidade do pedido gravado e cancela ou exclui a sua liberação do motivo escolhido, pela
 * fachada do pedido.
 */
public class PedidoDialogoManutencaoBean<Pojo extends Pedido>
        extends GenericDialogoManutencaoBean<Pojo, PedidoCadastroFacade<Pojo>,
        FormHelper<StandardDialogoManutencaoBean, Pojo>> {

    private static final long serialVersionUID = 1L;

    private MotivoLiberacao motivoLiberacao;

    public String gerarDAV() {
        try {
            getHelper().processaParaGravacao();
            // a validação do pedido faz os totais dos itens, que o log do DAV lê
            if (!getFacade().valida(getPojo())) {
                return null;
            }
            setPojo(getFacade().criaDAV(getPojo()));
            if (getPojo().getNumeroDAV() != null) {
                // o pedido do DAV está gravado: o Confirmar o altera
                setModo("alteracao");
                getMsgService().info("DAV " + getPojo().getNumeroDAV() + " gerado.");
            }
        } catch (Exception e) {
            trataExcecao(e);
        }
        return null;
    }

    public String gerarPreVenda() {
        try {
            // a pré-venda nova, já gravada, é alterada pelo diálogo, com a sua tabela de itens (não a do pedido de antes)
            setPojo(getFacade().criaPreVenda());
            setModo("alteracao");
            ((LimpavelHelper) getHelper()).limpa();
            getMsgService().info("Pré-venda " + getPojo().getNumeroPreVenda() + " gerada.");
        } catch (Exception e) {
            trataExcecao(e);
        }
        return null;
    }

    public String regravarRentabilidade() {
        try {
            getFacade().regravaRentabilidade(getPojo());
            getMsgService().info("Rentabilidade regravada.");
        } catch (Exception e) {
            trataExcecao(e);
        }
        return null;
    }

    public String cancelarLiberacao() {
        try {
            Liberacao liberacao = getFacade().buscaLiberacao(getPojo(), motivoLiberacao);
            getFacade().preencheDadosCancelamentoLiberacao(liberacao);
            getFacade().salvaCancelamento(liberacao);
            getMsgService().info("Liberação cancelada.");
        } catch (Exception e) {
            trataExcecao(e);
        }
        return null;
    }

    /**
     * A liberação sai do pedido, que é gravado sem ela, antes de ser excluída.
     */
    public String excluirLiberacao() {
        try {
            Liberacao liberacao = getFacade().buscaLiberacao(getPojo(), motivoLiberacao);
            Pojo pedido = getPojo();
            if (liberacao != null) {
                if (liberacao.equals(pedido.getLiberacao())) {
                    pedido.setLiberacao(null);
                }
                if (liberacao.equals(pedido.getLiberacaoDesconto())) {
                    pedido.setLiberacaoDesconto(null);
                }
                if (liberacao.equals(pedido.getLiberacaoParcelas())) {
                    pedido.setLiberacaoParcelas(null);
                }
                if (liberacao.equals(pedido.getLiberacaoRentabilidade())) {
                    pedido.setLiberacaoRentabilidade(null);
                }
                if (liberacao.equals(pedido.getLiberacaoPagChequeReceber())) {
                    pedido.setLiberacaoPagChequeReceber(null);
                }
                getFacade().alteracaoDireta(pedido);
            }
            getFacade().excluiLiberacao(liberacao);
            getMsgService().info("Liberação excluída.");
        } catch (Exception e) {
            trataExcecao(e);
        }
        return null;
    }

    public MotivoLiberacao getMotivoLiberacao() {
        return motivoLiberacao;
    }

    public void setMotivoLiberacao(MotivoLiberacao motivoLiberacao) {
        this.motivoLiberacao = motivoLiberacao;
    }
}
