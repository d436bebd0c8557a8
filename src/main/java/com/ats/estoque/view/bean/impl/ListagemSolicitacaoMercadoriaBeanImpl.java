package com.ats.estoque.view.bean.impl;

import com.ats.estoque.model.facade.ListagemSolicitacaoMercadoriaFacade;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaMestre;
import com.ats.estoque.model.pojo.enumeration.StatusSolicitacaoItem;
import com.ats.estoque.model.pojo.filtro.ListagemSolicitacaoMercadoriaFilter;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.ConsultaDetalhavelBeanImpl;

import java.util.List;
import java.util.Map;

/**
 * Listagem de solicitações de mercadoria: aprova (com a quantidade aprovada de cada item) ou reprova os itens marcados que
 * aguardam aprovação ou foram reprovados, e exclui a reserva de um item aprovado, pela fachada da tela; aprovar e reprovar
 * só para os usuários que a fachada deixa (possuiAcessoAprovacaoReprovacao).
 */
public class ListagemSolicitacaoMercadoriaBeanImpl extends ConsultaDetalhavelBeanImpl<ListagemSolicitacaoMercadoriaFilter, SolicitacaoRemessaMestre, SolicitacaoRemessaDetalhe> {

	private static final long serialVersionUID = 4412709385521896417L;

	public String aprovar() {
		return aprovaReprova(true);
	}

	public String reprovar() {
		return aprovaReprova(false);
	}

	public String excluirReserva(SolicitacaoRemessaDetalhe detalhe) {
		try {
			getFacade().excluiReserva(detalhe);
			efetuaFiltragem();
			getMsgService().info("Reserva excluída.");
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	/** Os itens que podem ser aprovados ou reprovados: os que aguardam aprovação e os reprovados. */
	public boolean selecionavel(SolicitacaoRemessaDetalhe detalhe) {
		return detalhe.getStatus() == StatusSolicitacaoItem.AGUARDANDO_APROVACAO || detalhe.getStatus() == StatusSolicitacaoItem.REPROVADO;
	}

	private String aprovaReprova(boolean aprova) {
		try {
			AcessoService<?> acesso = (AcessoService<?>) getAcessoService();
			new ValidationDSL().verdadeiro("Este usuário não possui permissão para aprovar ou reprovar solicitações nesta filial.",
				getFacade().possuiAcessoAprovacaoReprovacao(acesso.getFilial(), acesso.getUsuario())).valida();
			Map<SolicitacaoRemessaMestre, List<SolicitacaoRemessaDetalhe>> selecionados =
				detalhesPorMestre(detalhe -> NullUtil.booleanNotNull(detalhe.getSelecionado()) && selecionavel(detalhe));
			if (aprova) {
				getFacade().aprovaSolicitacoes(selecionados);
			} else {
				getFacade().reprovarItensSolicitacoes(selecionados);
			}
			efetuaFiltragem();
			if (!selecionados.isEmpty()) {
				getMsgService().info(aprova ? "Itens aprovados." : "Itens reprovados.");
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private ListagemSolicitacaoMercadoriaFacade<SolicitacaoRemessaMestre, SolicitacaoRemessaDetalhe, ListagemSolicitacaoMercadoriaFilter> getFacade() {
		return (ListagemSolicitacaoMercadoriaFacade<SolicitacaoRemessaMestre, SolicitacaoRemessaDetalhe, ListagemSolicitacaoMercadoriaFilter>) (Object) getFachada();
	}
}
